package com.android.tmamcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.tmamcontrol.common.AesCipher;
import com.android.tmamcontrol.common.AppConfig;
import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.KeyGenerator;
import com.android.tmamcontrol.reg.NetworkChecker;
import com.android.tmamcontrol.reg.TMAMEnc;
import com.android.tmamcontrol.request.ApkVerifier;
import com.android.tmamcontrol.request.ServerSender;
import com.android.tmamcontrol.request.TmamRequest;
import com.android.tmamcontrol.startup.Initializer;

import java.io.IOException;
import java.io.InputStream;

public final class TmamController {
    public static boolean checkTamper = false;
    public Context context = null;
    public boolean initialized = false;
    public boolean appModifyEnabled = false;
    public boolean dataModifyEnabled = false;
    public boolean rootingEnabled = false;
    public boolean serverCheckEnabled = false;
    public boolean emulatorEnabled = false;
    public boolean usbEnabled = false;
    public String serverResponse = "";
    public String encryptedResult = null;
    public byte[] aesKey = null;
    public byte[] redirectKey = null;

    public static int submitApplication(Context context, String url, String path, String processName, String versionCode, String versionName, String packageName, String accountName) {
        ServerSender sender = new ServerSender(context);
        return sender.submitApplication(path, url, processName, versionCode, versionName, packageName, accountName);
    }

    public final int enableAppModifyCheck(int i, boolean flag) {
        if (context == null) {
            return 100;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (!initialized) {
            return 100;
        }
        if (appModifyEnabled) {
            editor.putBoolean("TMAMAppModify", true);
            editor.commit();
            return 0;
        } else {
            return 213;
        }
    }

    public final int init(Context context, String domain, String key) {
        redirectKey = key.getBytes();
        KeyGenerator generator = new KeyGenerator(16);
        aesKey = generator.generate().getBytes();
        AppConfig.mode = 2;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("TMAMAppModify", false);
        editor.putBoolean("TMAMDataModify", false);
        editor.putBoolean("TMMRooting", false);
        editor.putBoolean("TMAMEmulator", false);
        editor.putBoolean("TMAMUSB", false);
        editor.commit();
        rootingEnabled = false;
        emulatorEnabled = false;
        encryptedResult = null;
        initialized = false;
        checkTamper = false;
        this.context = null;
        if (context == null) {
            return 100;
        }
        if (domain.length() <= 0) {
            return 100;
        }
        this.context = context;
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putString("TMAMLanguage", "jsp");
        e.commit();
        if (AppConfig.mode == 1) {
            int result = ApkVerifier.getNetworkCode(context);
            if (result == 200) {
                return 204;
            }
            if (DeviceInfo.saveDomain(context, domain) == 102) {
                return 102;
            }
            int code = loadSettings();
            if (code != 0) {
                return code;
            }
            DeviceInfo.cachedIp = null;
            DeviceInfo.cachedLanguage = null;
            DeviceInfo.cachedPhone = null;
            DeviceInfo.cachedVersion = null;
            if (serverCheckEnabled) {
                NetworkChecker checker = new NetworkChecker();
                code = checker.checkNetwork(this.context);
                if (code != 0) {
                    return code;
                }
                serverResponse = checker.getResult();
                if (serverResponse == null) {
                    return 207;
                }
                // Fields are separated by "||": two keys, six setting values, then five check flags.
                int end = serverResponse.indexOf("||");
                aesKey = serverResponse.substring(0, end).getBytes();
                int start = end + 2;
                end = serverResponse.indexOf("||", start);
                redirectKey = serverResponse.substring(start, end).getBytes();
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                serverResponse.substring(start, end);
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                Integer.parseInt(serverResponse.substring(start, end));
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                Integer.parseInt(serverResponse.substring(start, end));
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                serverResponse.substring(start, end);
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                Integer.parseInt(serverResponse.substring(start, end));
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                Integer.parseInt(serverResponse.substring(start, end));
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                boolean appModify = Integer.parseInt(serverResponse.substring(start, end)) == 1;
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                boolean dataModify = Integer.parseInt(serverResponse.substring(start, end)) == 1;
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                boolean rooting = Integer.parseInt(serverResponse.substring(start, end)) == 1;
                start = end + 2;
                end = serverResponse.indexOf("||", start);
                boolean emulator = Integer.parseInt(serverResponse.substring(start, end)) == 1;
                start = end + 2;
                boolean usb = Integer.parseInt(serverResponse.substring(start, serverResponse.length())) == 1;
                if (!appModifyEnabled) {
                    appModify = false;
                }
                if (!dataModifyEnabled) {
                    dataModify = false;
                }
                if (!rootingEnabled) {
                    rooting = false;
                }
                if (!emulatorEnabled) {
                    emulator = false;
                }
                if (!usbEnabled) {
                    usb = false;
                }
                SharedPreferences.Editor editBool = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                editBool.putBoolean("TMAMAppModify", appModify);
                editBool.putBoolean("TMAMDataModify", dataModify);
                editBool.putBoolean("TMMRooting", rooting);
                editBool.putBoolean("TMAMEmulator", emulator);
                editBool.putBoolean("TMAMUSB", usb);
                editBool.commit();
            }
        } else {
            appModifyEnabled = true;
            dataModifyEnabled = true;
        }
        initialized = true;
        return 0;
    }

    public final String getEncryptedResult() {
        try {
            if (encryptedResult == null) {
                return null;
            }
            AesCipher cipher = new AesCipher();
            return cipher.encryptToHex(encryptedResult.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final int loadSettings() {
        InputStream istr = null;
        byte[] buf = new byte[51];
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String str;
        try {
            istr = context.getResources().getAssets().open("Setting.dat");
            istr.read(buf);
            istr.close();
            buf = TMAMEnc.decrypt(context, buf);
            str = new String(buf);
        } catch (IOException e) {
            e.printStackTrace();
            return 212;
        }
        if (str.charAt(0) == '1') {
            serverCheckEnabled = true;
        }
        if (str.charAt(4) == '1') {
            appModifyEnabled = true;
        }
        if (str.charAt(6) == '1') {
            dataModifyEnabled = true;
        }
        if (str.charAt(10) == '1') {
            checkTamper = true;
        }
        if (str.charAt(12) == '1') {
            DeviceInfo.enabled = true;
        }
        if (str.charAt(26) == '1') {
            rootingEnabled = true;
        }
        if (str.charAt(28) == '1') {
            usbEnabled = true;
        }
        if (str.charAt(30) == '1') {
            emulatorEnabled = true;
        }
        if (checkTamper) {
            Initializer.initialize(context);
        }
        editor.putBoolean("TMAMAppModify", appModifyEnabled);
        editor.putBoolean("TMAMDataModify", dataModifyEnabled);
        editor.putBoolean("TMMRooting", rootingEnabled);
        editor.putBoolean("TMAMEmulator", emulatorEnabled);
        editor.putBoolean("TMAMUSB", usbEnabled);
        editor.commit();
        return 0;
    }

    public final int verify() {
        String token;
        if (this.context == null) {
            return 100;
        }
        if (!initialized) {
            return 100;
        }
        int result = 0;
        if (appModifyEnabled) {
            boolean appModify = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TMAMAppModify", false);
            ApkVerifier verifier;
            if (AppConfig.mode == 1) {
                if (!appModify) {
                    TmamRequest request = new TmamRequest();
                    result = request.execute(context, "1", null);
                    if (result != 0) {
                        return result;
                    } else {
                        token = request.getToken();
                    }
                } else {
                    verifier = new ApkVerifier();
                    result = verifier.verify(context, aesKey, redirectKey);
                    if (result != 0) {
                        return result;
                    } else {
                        token = verifier.getToken();
                    }
                }
            } else if (appModify) {
                verifier = new ApkVerifier();
                result = verifier.verify(context, aesKey, redirectKey);
                if (result != 0) {
                    return result;
                } else {
                    token = verifier.getToken();
                }
            } else {
                return result;
            }
        } else {
            return result;
        }
        encryptedResult = token;
        return result;
    }

    public final void reset() {
        rootingEnabled = false;
        emulatorEnabled = false;
        encryptedResult = null;
    }
}
