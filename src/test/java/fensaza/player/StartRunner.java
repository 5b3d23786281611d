package fensaza.player;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.android.tmamcontrol.request.ServerSender;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.server.TMASServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command (see README): runs StartActivity in Robolectric through create, resume, pause
 * and destroy, with the TMAS server stand-in on loopback, and prints the log on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    /**
     * The host's part: the server stand-in with the app's tamper hash registered by its admin, the
     * domain setting pointed at it, the device's Android ID, and the native library where the
     * installer puts it.
     */
    static TMASServer host(Application app) throws Exception {
        TMASServer server = new TMASServer();
        TMASData.setDomain(app, server.start());
        server.hashes.put(StartActivity.TMAM_KEY, new ServerSender(app).computeApkHash(StartActivity.TMAM_KEY.getBytes()));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1d5e7b4680");
        installLibrary(app);
        return server;
    }

    /** The installer's part: the native library next to the app's private dir. */
    public static void installLibrary(Context app) throws Exception {
        File lib = new File(app.getDir("lib", 0).getAbsolutePath().replace("app_lib", "lib/libTMAMEnc.so"));
        lib.getParentFile().mkdirs();
        Files.copy(new File("target/libTMAMEnc.so").toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        TMASServer server = host(RuntimeEnvironment.getApplication());
        try {
            Robolectric.buildActivity(StartActivity.class).setup().pause().resume().pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
