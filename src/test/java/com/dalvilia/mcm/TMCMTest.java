package com.dalvilia.mcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.mcm.module.TMCMUsbDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.EmulatorProtect;
import unnamed.GpsProtect;
import unnamed.ProtectModule;
import unnamed.ProtectModulesTest;
import unnamed.ScreenshotDetector;
import unnamed.SmsProtect;

@RunWith(RobolectricTestRunner.class)
public class TMCMTest implements TMCMDefine {
    private final Application app = RuntimeEnvironment.getApplication();

    private TMCM startedBehindCheck() {
        TMCM tmcm = new TMCM();
        assertEquals(OK_INIT, tmcm.initProtect(app));
        assertEquals(OK_SET, tmcm.setProtect(TYPE_EMULATOR));
        assertEquals(OK_SET, tmcm.setProtect(CMD_GPS, true));
        assertEquals(OK_SET, tmcm.setProtect(CMD_SMS, true));
        assertEquals(OK_SET, tmcm.setProtect(TYPE_USBDEBUGING));

        // start's package check refuses this app, and the state stays configured
        assertEquals(-1, tmcm.start(app));
        assertEquals(OK_SET, TMCM.getCore(tmcm).state);

        // behind the check: what start does once it passes
        TMCMCore core = TMCM.getCore(tmcm);
        for (ProtectModule module : core.protects) {
            if (module != null) module.startProtect();
        }
        core.state = OK_START;
        return tmcm;
    }

    @Test
    public void lifecycleReportsThroughStatusBroadcasts() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        TMCM tmcm = startedBehindCheck();
        TMCMCore core = TMCM.getCore(tmcm);
        assertTrue(core.protects[TYPE_EMULATOR] instanceof EmulatorProtect);
        assertTrue(core.protects[TYPE_GPS] instanceof GpsProtect);
        assertTrue(core.protects[TYPE_SMS] instanceof SmsProtect);
        assertTrue(core.protects[TYPE_USBDEBUGING] instanceof TMCMUsbDebug);

        tmcm.checkProtect();
        assertEquals(MESSAGE_EMULATOR, ProtectModulesTest.last());
        assertEquals(TYPE_EMULATOR, tmcm.checkStatus());

        tmcm.pause();
        assertTrue(core.paused);
        assertFalse(core.protects[TYPE_GPS].isEnable());

        tmcm.resume(app);
        assertFalse(core.paused);
        assertTrue(core.protects[TYPE_GPS].isEnable());

        tmcm.stop();
        assertEquals(OK_STOP, core.state);
        assertFalse(core.protects[TYPE_EMULATOR].isEnable());

        tmcm.finalProtect();
        assertEquals(ERR_INIT, core.state);
        assertNull(core.protects[TYPE_EMULATOR]);
    }

    @Test
    public void pauseWaiterResumesWhenSystemUiComesOverTheApp() throws Exception {
        TMCM tmcm = startedBehindCheck();
        TMCMCore core = TMCM.getCore(tmcm);
        // the usage stats are set before the waiter thread reads them
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.android.systemui").setFirstTimeStamp(now).setLastTimeStamp(now + 5000)
                .setLastTimeUsed(now + 5000).build());
        tmcm.pause();
        assertTrue(core.paused);

        for (int i = 0; i < 50 && core.paused; i++) Thread.sleep(100);
        assertFalse(core.paused);
        assertTrue(core.protects[TYPE_GPS].isEnable());
    }

    @Test
    public void backgroundScreenshotModuleCatchesAScannedScreenshot() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Pictures").mkdirs();
        File scanned = new File(root, "DCIM/Screenshots/Screenshot_3.png");
        scanned.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(scanned)) { out.write(new byte[] { 1, 2, 3 }); }
        TMCM tmcm = new TMCM();
        tmcm.initProtect(app);
        tmcm.setBackGround(true);
        assertEquals(OK_SET, tmcm.setProtect(TYPE_SHORTKEY));
        assertEquals(-1, tmcm.start(app));

        // behind the check: start hands the core's background flag to the detector and starts it
        TMCMCore core = TMCM.getCore(tmcm);
        ((ScreenshotDetector) core.protects[TYPE_SHORTKEY]).setInBackground(core.gIsBackGround);
        core.protects[TYPE_SHORTKEY].startProtect();
        core.state = OK_START;

        app.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(scanned)));
        assertEquals(MESSAGE_SHORTKEY, ProtectModulesTest.last());
        assertEquals(0, scanned.length());
    }

    @Test
    public void uniqueKeyTopActivityAndBackground() {
        TMCM tmcm = new TMCM();
        tmcm.initProtect(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", tmcm.getUniqueKey(FLAG_ANDROID_UNIQUE_KEY_ID));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.other", "com.example.other.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertEquals("com.example.other.MainActivity", tmcm.getTopActivityClassName());

        // this app is not one of the packages that run the exception-process check
        tmcm.setBackGround(true);
        TMCMCore core = TMCM.getCore(tmcm);
        assertTrue(TMCMCore.isBackground(core));
        assertNull(TMCMCore.getExceptionProcessList(core));

        // behind that package list: the check thread matches the list against "ps"
        core.exceptionProcessList = new ArrayList();
        core.exceptionProcessList.add(new ProcessData("com.rsupport.rs.activity.sf"));
        new TMCMCore.ExeptionAppCheckThread(core, false).run();
        assertFalse(TMCMCore.isBackground(core));
        assertFalse(core.gExceptionCheckPending);

        core.exceptionProcessList.add(new ProcessData("ps"));
        new TMCMCore.ExeptionAppCheckThread(core, false).run();
        assertTrue(TMCMCore.isBackground(core));
    }
}
