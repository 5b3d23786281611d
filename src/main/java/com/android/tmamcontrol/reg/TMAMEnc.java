/*
 * Wraps two native routines, a keyed hash over bytes and a byte decryption, behind static methods
 * that load the shared library on first use. Both entry points share the static loaded flag, so
 * whichever runs first does the load.
 */
package com.android.tmamcontrol.reg;

import android.content.Context;

import java.io.File;

public class TMAMEnc {
    public static boolean loaded = false;

    public static native byte[] MakeHashData(byte[] bytes,byte[] secret,
            int secretLen);
    public static native byte[] SettingDecrypt(byte[] inputdata, int len);


    public static byte[] computeHash(Context ctx, byte[] bytes,byte[] secret) {
        if (!loaded) loadNativeLibrary(ctx);
        return MakeHashData(bytes,secret,secret.length);
    }
    public static void loadNativeLibrary(Context ctx) {
        if (!loaded) {
            File libPath = ctx.getDir("lib", Context.MODE_PRIVATE);
            // The library path is built from the app's private lib directory by replacing its
            // app_lib segment with lib/libTMAMEnc.so.
            String libPathStr = libPath.getAbsolutePath().replace("app_lib", "lib/libTMAMEnc.so");
            System.load(libPathStr);
            loaded = true;
        }
    }

    public static byte[] decrypt(Context ctx, byte[] bytes) {
        if (!loaded) loadNativeLibrary(ctx);
        byte[] decrypt_data = SettingDecrypt(bytes,51);
        return decrypt_data;
    }

}
