package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.display.DisplayManager;
import android.hardware.display.WifiDisplay;
import android.hardware.display.WifiDisplayStatus;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.dalvilia.mcm.TMCM;
import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.network.TMASNetwork;
import com.dalvilia.tmas.server.TMASServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtectModulesTest implements TMCMDefine {
    private final Application app = RuntimeEnvironment.getApplication();
    private TMCMCore core;

    /** Creates the module through TMCM and starts it behind start's package check. */
    private ProtectModule started(int type) {
        TMCM tmcm = new TMCM();
        tmcm.initProtect(app);
        tmcm.setAudioVolumeZero(true);
        tmcm.setProtect(type);
        core = TMCM.getCore(tmcm);
        core.state = OK_START;
        core.protects[type].startProtect();
        return core.protects[type];
    }

    /** The message ids of the TMCM status broadcasts sent so far. */
    public static List<Integer> messages() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        List<Integer> ids = new ArrayList<>();
        synchronized (sent) {
            for (Intent intent : sent) {
                if (RECEIVER.equals(intent.getAction())) ids.add(intent.getIntExtra(MESSAGE, 0));
            }
        }
        return ids;
    }

    public static int last() {
        List<Integer> ids = messages();
        return ids.isEmpty() ? 0 : ids.get(ids.size() - 1);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(int message) throws InterruptedException {
        for (int i = 0; i < 50 && !messages().contains(message); i++) Thread.sleep(100);
        assertTrue(messages().contains(message));
    }

    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    private void runningProcesses(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) list.add(new ActivityManager.RunningAppProcessInfo(name, 1000, null));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    @Test
    public void rootingFromTestKeysOrSuBinary() throws Exception {
        ShadowBuild.setTags("release-keys");
        RootingProtect rooting = (RootingProtect) started(TYPE_ROOTING);
        assertFalse(rooting.checkStatus());

        File bin = Files.createTempDirectory("bin").toFile();
        new File(bin, "su").createNewFile();
        rooting.suPaths = new String[] { bin.getPath() + "/" };
        rooting.startProtect();
        assertEquals(MESSAGE_ROOTING, last());

        ShadowBuild.setTags("test-keys");
        rooting.suPaths = new String[0];
        assertTrue(rooting.isRooted());
    }

    @Test
    public void emulatorFromBuildProperties() {
        assertFalse(((EmulatorProtect) started(TYPE_EMULATOR)).isEmulator());
        ShadowBuild.setHardware("ranchu");
        core.protects[TYPE_EMULATOR].startProtect();
        assertEquals(MESSAGE_EMULATOR, last());
    }

    @Test
    public void hdmiDisplayAndPlugBroadcast() {
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp", "HDMI Screen");
        started(TYPE_HDMI);
        assertEquals(MESSAGE_HDMI, last());

        send(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
        assertEquals(MESSAGE_READY, last());
    }

    @Test
    public void miracastDisplayStatus() {
        started(TYPE_MIRACAST);
        assertTrue(messages().isEmpty());

        WifiDisplayStatus status = new WifiDisplayStatus(WifiDisplayStatus.FEATURE_STATE_ON, WifiDisplayStatus.SCAN_STATE_NOT_SCANNING,
                WifiDisplayStatus.DISPLAY_STATE_CONNECTED, null, new WifiDisplay[0], null);
        send(new Intent(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED).putExtra(DisplayManager.EXTRA_WIFI_DISPLAY_STATUS, status));
        assertEquals(MESSAGE_MIRACAST, last());
    }

    @Test
    public void usbMassStorageAndStateBroadcast() {
        UsbInterface storage = new UsbInterface(0, 0, "storage", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80);
        storage.setEndpoints(new UsbEndpoint[0]);
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 100);
        configuration.setInterfaces(new UsbInterface[] { storage });
        UsbDevice stick = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0781, 0x5567, 0, 0, 0, "SanDisk", "Cruzer", "1.0",
                new UsbConfiguration[] { configuration }, "123", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "123";
                    }
                });
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(stick, true);

        started(TYPE_USB);
        assertEquals(MESSAGE_USB, last());

        shadowOf(usb).removeUsbDevice(stick);
        send(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        assertEquals(MESSAGE_READY, last());
    }

    @Test
    public void bluetoothNfcAndGpsSwitchedOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        started(TYPE_BLUETOOTH);
        assertEquals(MESSAGE_BLUETOOTH, last());
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(MESSAGE_READY, last());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        started(TYPE_NFC);
        assertEquals(MESSAGE_NFC, last());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        started(TYPE_GPS);
        assertEquals(MESSAGE_GPS, last());
    }

    @Test
    public void mobileDataAndTethering() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connected(ConnectivityManager.TYPE_MOBILE));
        started(TYPE_DATANET);
        assertEquals(MESSAGE_DATANET, last());

        started(TYPE_TETHERING);
        assertFalse(core.protects[TYPE_TETHERING].checkStatus());
        send(new Intent("android.net.conn.TETHER_STATE_CHANGED").putStringArrayListExtra("tetherArray", new ArrayList<>(Arrays.asList("rndis0"))));
        assertEquals(MESSAGE_TETHERING, last());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN, connected(ConnectivityManager.TYPE_MOBILE_DUN));
        send(new Intent("android.net.conn.TETHER_STATE_CHANGED").putStringArrayListExtra("tetherArray", new ArrayList<String>()));
        assertTrue(core.protects[TYPE_TETHERING].checkStatus());
    }

    @Test
    public void wifiWithPasswordAndSpecialApOptions() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        office.preSharedKey = "\"secret\"";
        office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setNetworkId(wifi.addNetwork(office));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI));

        started(TYPE_WIFI);
        assertEquals(MESSAGE_WIFI, last());
        assertEquals(0, core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_PWD_AP));
        assertEquals(MESSAGE_READY, last());

        core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_SPECIAL_AP, "Cafe", null);
        assertEquals(MESSAGE_WIFI, last());
        core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_SPECIAL_AP, "Office", "wrong");
        assertTrue(core.protects[TYPE_WIFI].checkStatus());
        core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_SPECIAL_AP, "Office", "secret");
        assertEquals(MESSAGE_READY, last());
    }

    @Test
    public void captureRemoteAndRecorderProcesses() throws Exception {
        runningProcesses("com.geeksoft.screenshot", "com.teamviewer.teamviewer.market.mobile", "com.kimcy929.screenrecorder");
        started(TYPE_PROCESS);
        core.checkProtect();
        assertEquals(MESSAGE_PROCESSCHECK, last());

        ProtectModule remote = started(TYPE_REMOTE);
        waitFor(MESSAGE_REMOTECHECK);
        remote.stopProtect();

        ProtectModule record = started(TYPE_RECORD);
        waitFor(MESSAGE_RECORD);
        record.stopProtect();
        Intent report = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.kimcy929.screenrecorder", report.getStringExtra(PACKAGE_NAME));
    }

    @Test
    public void captureProcessIsReportedOnce() throws Exception {
        TMASServer server = new TMASServer();
        TMASData.setDomain(app, server.start());
        try {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e9c0d7b3f2468");
            assertEquals(0, new TMASNetwork().sendRegisterApplication(app));
            runningProcesses("com.example.other", "com.geeksoft.screenshot");
            ((ProcessCheckProtect) started(TYPE_PROCESS)).checkProcesses();
            for (int i = 0; i < 50 && server.events.size() < 2; i++) Thread.sleep(20);
            assertEquals(1, server.events.size());
        } finally {
            server.stop();
        }
    }

    /** How many memo watcher threads run. */
    private static long memoWatchers() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(ProcessWatcher.class.getName()))).count();
    }

    @Test
    public void quickPauseAndResumeLeaveOneMemoWatcher() throws Exception {
        ShadowBuild.setModel("LG-F100S");
        ProtectModule process = started(TYPE_PROCESS);
        process.pauseProtect();
        process.resumeProtect();
        Thread.sleep(2000);
        assertEquals(1, memoWatchers());
        process.stopProtect();
    }

    /** A small image file outside the watched folders, to be moved into one. */
    private static File shot(String name) throws Exception {
        File shot = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) { out.write(new byte[] { 1, 2, 3 }); }
        return shot;
    }

    @Test
    public void screenshotInWatchedFolderAndScannedFile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File shots = new File(root, "Pictures/Screenshots");
        shots.mkdirs();
        new File(root, "DCIM").mkdirs();

        ScreenshotDetector detector = (ScreenshotDetector) started(TYPE_SHORTKEY);
        detector.setInBackground(true);
        detector.startProtect();

        File shot = shot("Screenshot_1");
        shot.setLastModified(System.currentTimeMillis() + 60000);
        File target = new File(shots, "Screenshot_1.png");
        Files.move(shot.toPath(), target.toPath());
        waitFor(MESSAGE_SHORTKEY);
        detector.stopProtect();

        // the media scanner's file goes through ScreenReceiver to deleteScreenshot
        File scanned = new File(root, "DCIM/Screenshots/Screenshot_2.png");
        try (FileOutputStream out = new FileOutputStream(scanned)) { out.write(new byte[] { 1, 2, 3 }); }
        started(TYPE_SHORTKEY);
        new ScreenReceiver((ScreenshotDetector) core.protects[TYPE_SHORTKEY])
                .onReceive(app, new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(scanned)));
        assertEquals(0, scanned.length());
        assertEquals(MESSAGE_SHORTKEY, last());
    }

    @Test
    public void subFolderWatchEndsWithTheMonitor() throws Exception {
        ScreenshotDetector detector = (ScreenshotDetector) started(TYPE_SHORTKEY);
        File root = Files.createTempDirectory("shots").toFile();
        File sub = new File(root, "sub");
        sub.mkdirs();
        FolderObserver monitor = new FolderObserver(detector, root.getPath(), new ArrayList<>(Arrays.asList(sub.getPath())), 0L);
        FolderObserver.watchFolder(monitor, sub.getPath());

        File first = new File(sub, "Screenshot_5.png");
        Files.move(shot("Screenshot_5").toPath(), first.toPath());
        for (int i = 0; i < 50 && first.exists(); i++) Thread.sleep(100);
        assertFalse(first.exists());

        monitor.stopMonitoring();
        File second = new File(sub, "Screenshot_6.png");
        Files.move(shot("Screenshot_6").toPath(), second.toPath());
        Thread.sleep(500);
        assertTrue(second.exists());
    }

    /** The media table: one row for the file at path. */
    public static class MediaRows extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { "shot.png", path, System.currentTimeMillis() / 1000 });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaChangeCatchesOnlyImagesSinceStart() throws Exception {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        ShadowBuild.setModel("LGM-G600");
        ScreenshotDetector detector = (ScreenshotDetector) started(TYPE_SHORTKEY);
        detector.setInBackground(true);
        detector.startProtect();
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/Screenshot_7.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) { out.write(new byte[] { 1, 2, 3 }); }
        MediaRows.path = shot.getPath();

        shot.setLastModified(System.currentTimeMillis() - 86400000L);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertEquals(3, shot.length());

        shot.setLastModified(System.currentTimeMillis() + 60000);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertEquals(0, shot.length());
        detector.stopProtect();
    }

    @Test
    public void adbEnabledAndMicrophone() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 1);
        started(TYPE_USBDEBUGING);
        core.checkProtect();
        assertEquals(MESSAGE_USBDEBUGING, last());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        shadowOf(audio).setActiveRecordingConfigurations(Collections.singletonList(
                shadowOf(audio).createActiveRecordingConfiguration(1, 1, "com.example.recorder")), false);
        ProtectModule mic = started(TYPE_AUDIO_RECODE);
        waitFor(MESSAGE_AUDIO_RECORD);
        for (int i = 0; i < 20 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) != 0; i++) Thread.sleep(100);
        mic.stopProtect();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void incomingCallHomeKeyAndSms() {
        started(TYPE_CALL);
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "01012345678"));
        assertEquals(MESSAGE_CALL, last());

        // the home key module is not paused, and its reports go out while the core is paused
        started(TYPE_HOMEKEY);
        core.pause();
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals(MESSAGE_HOMEKEY, last());
        core.resume(app);

        started(TYPE_SMS);
        send(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        assertEquals(MESSAGE_SMS, last());
    }
}
