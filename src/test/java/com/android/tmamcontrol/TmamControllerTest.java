package com.android.tmamcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.tmamcontrol.common.AppConfig;
import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.request.ServerSender;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.network.TMASNetwork;
import com.dalvilia.tmas.server.TMASServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import fensaza.player.StartRunner;

@RunWith(RobolectricTestRunner.class)
public class TmamControllerTest {

    static final String KEY = "RedirectKey12345";
    static final String ACCOUNT = "user@example.com";

    Context context;
    TMASServer server;
    String domain;
    File apk;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e9c0d7b3f2468");
        server = new TMASServer();
        domain = server.start();
        TMASData.setDomain(context, domain);
        // the installed APK: under Robolectric, the resource apk that the build made
        apk = new File(context.getApplicationInfo().publicSourceDir);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initNeedsADomain() {
        TmamController controller = new TmamController();
        assertEquals(100, controller.init(context, "", KEY));
        assertEquals(100, controller.verify());
        assertEquals(0, controller.init(context, domain, KEY));
    }

    @Test
    public void verifyHasServerCheckApkHashUnderSentKey() throws Exception {
        new TMASNetwork().sendRegisterApplication(context);
        // the admin registered the app's hash under the key the app is given
        server.hashes.put(KEY, new ServerSender(context).computeApkHash(KEY.getBytes()));
        TmamController controller = new TmamController();
        assertEquals(0, controller.init(context, domain, KEY));
        // app modify check not enabled: nothing checked
        assertEquals(0, controller.verify());
        assertNull(controller.getEncryptedResult());

        assertEquals(0, controller.enableAppModifyCheck(0, true));
        assertEquals(0, controller.verify());
        assertEquals("0", TMASServer.decryptTmam(controller.getEncryptedResult()));

        // a hash under another key (init's unsent aesKey, say) differs: the server refuses, reason 201
        server.hashes.put(KEY, new ServerSender(context).computeApkHash(controller.aesKey));
        assertEquals(-2002, controller.verify());

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(204, controller.verify());
    }

    @Test
    public void submitApplicationRegistersApkHash() throws Exception {
        String path = apk.getPath();
        // mode 1, as before any init in the process: InsertHashRunnable posts to url/InsertHesh_Info.jsp
        AppConfig.mode = 1;
        assertEquals(0, TmamController.submitApplication(context, domain, path, "id", "14", "Pixel", "user", ACCOUNT));
        assertTrue(server.hashes.isEmpty());

        shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.example"));
        assertEquals(302, TmamController.submitApplication(context, domain, path + ".missing", "id", "14", "Pixel", "user", ACCOUNT));
        assertEquals(0, TmamController.submitApplication(context, domain, path, "id", "14", "Pixel", "user", ACCOUNT));
        assertEquals(1, server.hashes.size());

        // after init: through TMASNetwork's createApplication
        assertEquals(0, new TmamController().init(context, domain, KEY));
        assertEquals(0, TmamController.submitApplication(context, domain, path, "id", "14", "Pixel", "user", ACCOUNT));
        assertEquals(2, server.hashes.size());
        ServerSender sender = new ServerSender(context);
        for (Map.Entry<String, String> entry : server.hashes.entrySet()) {
            assertEquals(sender.computeApkHash(entry.getKey().getBytes()), entry.getValue());
        }
    }

    @Test
    public void deviceIdFromPhoneNumberOrMacAddress() throws Exception {
        StartRunner.installLibrary(context);

        DeviceInfo.cachedDeviceId = null;
        String byMac = DeviceInfo.getDeviceId(context);
        assertNotNull(byMac);

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        DeviceInfo.cachedDeviceId = null;
        String byPhone = DeviceInfo.getDeviceId(context);
        assertNotNull(byPhone);
        assertNotEquals(byMac, byPhone);
        DeviceInfo.cachedDeviceId = null;
        assertEquals(byPhone, DeviceInfo.getDeviceId(context));
    }
}
