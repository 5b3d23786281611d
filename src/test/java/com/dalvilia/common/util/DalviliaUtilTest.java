package com.dalvilia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DalviliaUtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void uniqueKeysOneToFive() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DalviliaUtil.getUniqueKey(1, context));
        String deviceId = UUID.nameUUIDFromBytes("a1b2c3".getBytes("utf8")).toString();
        assertEquals(deviceId, DalviliaUtil.getUniqueKey(2, context));

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", DalviliaUtil.getUniqueKey(3, context));

        assertTrue(DalviliaUtil.getUniqueKey(4, context).matches("|([0-9A-F]{2}:){5}[0-9A-F]{2}"));

        assertEquals("", DalviliaUtil.getUniqueKey(5, context));
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@example.com", "com.google"));
        assertEquals("user@example.com", DalviliaUtil.getUniqueKey(5, context));
        assertEquals("", DalviliaUtil.getUniqueKey(6, context));
    }

    @Test
    public void deviceIdIsCachedAndFixedAndroidIdFallsBack() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DalviliaUtil.getOrCreateDeviceId(context);
        assertEquals(id, UUID.fromString(id).toString());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(id, DalviliaUtil.getOrCreateDeviceId(context));
    }

    @Test
    public void remoteStatusPropertiesWriteAndRead() throws Exception {
        long before = System.currentTimeMillis();
        DalviliaUtil.WriteToProperty(context);
        File written = new File(Environment.getExternalStorageDirectory(), "remote_status_monitor.properties");
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(written)) {
            prop.load(in);
        }
        long modified = Long.parseLong(prop.getProperty("modifyTimeMillis"));
        assertTrue(modified <= before - 50000 + 1000 && modified >= before - 50000 - 1000);
        assertEquals("4", prop.getProperty("duration"));

        // the reader looks in the remote-support app's monitor folder, not at the root
        assertEquals(DalviliaUtil.NOT_EXIST_PROPERTIES_FILE, DalviliaUtil.samsungFireRemoteReadToProperty(context));
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.ahranta.android.arc.samsungfire/files/monitor");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "remote_status_monitor.properties"))) {
            prop.store(out, null);
        }
        assertEquals(String.valueOf(modified), DalviliaUtil.samsungFireRemoteReadToProperty(context));
    }

    @Test
    public void deviceAndNetworkState() {
        ShadowBuild.setModel("SM-T1");
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DeviceUtil device = new DeviceUtil(context);
        assertEquals("SM-T1", device.getModelName());
        assertEquals(Build.VERSION.SDK_INT, device.getOSSdkInt());

        NetworkUtil network = new NetworkUtil(context);
        wifi.setWifiEnabled(false);
        network.getCurrentMacAddress();
        assertFalse(wifi.isWifiEnabled());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(network.isNetworkEnable());
        assertFalse(network.isMobileDUNEnable());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN,
                networkInfo(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE_DUN));
        assertTrue(network.isMobileDUNEnable());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                networkInfo(DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE));
        assertFalse(network.isNetworkEnable());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                networkInfo(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI));
        assertTrue(network.isWiFiEnable());
        assertTrue(network.isNetworkEnable());
    }

    private static NetworkInfo networkInfo(DetailedState state, int type) {
        return ShadowNetworkInfo.newInstance(state, type, 0, true, state == DetailedState.CONNECTED);
    }

    @Test
    public void timeAndLogs() {
        TimeUtil time = new TimeUtil(context);
        long noon = new java.util.GregorianCalendar(2020, 4, 1, 12, 0).getTimeInMillis();
        assertTrue(time.isSameDate(noon, noon + 11 * 3600 * 1000L));
        assertFalse(time.isSameDate(noon, noon + 12 * 3600 * 1000L));
        assertEquals("2020-05-01", TimeUtil.changeDate(noon));
        assertFalse(time.isTimeOut());

        assertFalse(time.isAutoTime());
        Settings.System.putInt(context.getContentResolver(), Settings.System.AUTO_TIME, 1);
        assertTrue(time.isAutoTime());

        ShadowLog.clear();
        LogMsg.w("visible");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("TMCM").get(0);
        assertEquals(Log.WARN, item.type);
        assertTrue(item.msg.startsWith("[DalviliaUtilTest.java:"));
        assertTrue(item.msg.contains("[timeAndLogs()]") && item.msg.endsWith("#[visible]#"));
        LogMsg.switchLogONOFF(false);
        LogMsg.e("hidden");
        LogMsg.switchLogONOFF(true);
        assertEquals(1, ShadowLog.getLogsForTag("TMCM").size());
    }
}
