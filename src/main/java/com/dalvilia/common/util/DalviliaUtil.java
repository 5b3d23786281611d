/*
 * Static helpers that read device identifiers and exchange timing values through Java properties
 * files on external storage. getUniqueKey chooses an identifier source by number: the Android ID,
 * a stored derived ID, the IMEI, the wlan0 MAC address or the first Google account name.
 * getOrCreateDeviceId keeps its derived ID in private shared preferences, so later calls return
 * the same value. WriteToProperty writes a properties file holding start and modify times, and
 * samsungFireRemoteReadToProperty reads the modify time back from a properties file under another
 * application's external data folder.
 */
package com.dalvilia.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class DalviliaUtil {

    /**
     * Returned by samsungFireRemoteReadToProperty only when the file is absent, so callers can
     * tell that case apart from the empty string returned on a read error or a missing key.
     */
    public static final String NOT_EXIST_PROPERTIES_FILE = "not exist";

    /**
     * Property값 추가 처리 demo
     */
    public static void WriteToProperty(Context context) {
        Log.d("test", "Environment.getExternalStorageDirectory() : " + Environment.getExternalStorageDirectory());
        // Despite the variable name, this is the properties file itself, placed in the external
        // storage root; FileOutputStream below replaces any earlier content.
        File newDirectory = new File(Environment.getExternalStorageDirectory(), "remote_status_monitor.properties");

        try {

            if (!newDirectory.exists()) {
                newDirectory.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(newDirectory);
            // Both stored times are set 50 000 ms before now, so a reader sees start and modify
            // times that are already 50 seconds old; for example, now = 1 000 000 stores 950 000.
            long currentMillis = System.currentTimeMillis() - 50000;
            String currentMillisStr = String.valueOf(currentMillis);
            Log.d("test", "Write 현재시간 : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentMillis));
            Properties prop = new Properties();
            prop.setProperty("test", "Property에서\u00a0데이터를\u00a0저장");
            prop.setProperty("duration", "4");
            prop.setProperty("startTimeMillis", currentMillisStr);
            prop.setProperty("modifyTimeMillis", currentMillisStr);

            prop.store(out, "Property\u00a0Test");

            Log.d("prop", "write\u00a0success");

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    @SuppressLint("MissingPermission")
    public static String getOrCreateDeviceId(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        // The ID is cached under key device_id, so only the first call computes it; later calls
        // return the stored string even if the underlying identifiers change.
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            // Create new deviceId from the Android ID, the IMEI or a random UUID
            String androidId = getAndroidId(context);

            UUID uuid;
            try {
                // A type 3 (MD5) name-based UUID is built from the Android ID's UTF-8 bytes unless
                // the ID equals this fixed value. In that case the IMEI is hashed the same way, or
                // a random UUID is used when there is no IMEI; the random one stays stable only
                // because it is saved below.
                if (!"9774d56d682e549c".equals(androidId)) {
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    final String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    uuid = imei != null ? UUID.nameUUIDFromBytes(imei.getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // The standard 36-character hyphenated UUID text is what gets stored and returned.
            deviceId = uuid.toString();

            // apply를 호출에 의해서 값이 commit 된다.
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getWlanMacAddress() {
        String address = "";
        try {
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                // Only an interface named wlan0, in any letter case, counts; if there is none, the
                // result stays the empty string.
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = ni.getHardwareAddress();

                    if (mac == null) return "";

                    StringBuilder buf = new StringBuilder();
                    for (int i = 0; i < mac.length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon, and Formatter
                        // treats a negative byte as unsigned, so -1 prints FF. Six bytes give 18
                        // characters, and 17 once the trailing colon is removed below.
                        buf.append(String.format("%02X:", mac[i]));
                    }
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    address = buf.toString();
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the address found so far, usually empty, is returned.
            e.printStackTrace();
        }
        return address;
    }

    public static String getAndroidId(Context context) {
        // Returns null when the setting does not exist.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI 구하기
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; without it the call throws
        // SecurityException, which getUniqueKey catches.
        return telManager.getDeviceId();
    }

    /**
     * 유니크 키 얻기
     *
     * @param gubun 종류 설정
     */
    public static String getUniqueKey(int gubun, Context context) {

        Log.d("EMAILtest","DalviliaUtil getUniqueKey start");
        String keyValue = "";
        try {
            // Values 1 to 5 select the Android ID, the stored device ID, the IMEI, the wlan0 MAC
            // address or the first Google account name; any other value leaves the empty string.
            switch (gubun) {
                case 1:
                    keyValue = getAndroidId(context);
                    break;
                case 2:
                    keyValue = getOrCreateDeviceId(context);
                    break;
                case 3:
                    keyValue = getIMEI(context);
                    break;
                case 4:
                    keyValue = getWlanMacAddress();
                    break;
                case 5:
                    // Only accounts of type com.google are read, and the first one's name is used;
                    // if none are found, the key stays empty.
                    Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                    Account account = accounts.length > 0 ? accounts[0] : null;
                    if (account != null) {
                        keyValue = account.name;
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception from any case, not only a permission denial, yields this same fixed
            // text.
            keyValue = "READ_PHONE_STATE PERMISSION NOT GRANTED";
        }
        Log.d("EMAILtest","DalviliaUtil getUniqueKey key : "+keyValue);
        return keyValue;
    }

    /**
     * RemoteStatusMonitor를 이용해 호출되어있을떄 클라이언트의 remote_status_monitor.properties를
     * 읽어들여서 정상시간정보를 얻는다.
     */
    public static String samsungFireRemoteReadToProperty(Context context) {
        String modifyTimeMillis = "";

        try {
            // The file is looked up in the files/monitor folder under another package's external
            // data directory.
            File file =
                    new File(Environment.getExternalStorageDirectory() + File.separator + "Android/data" + File
                            .separator + "com.ahranta.android.arc.samsungfire" + File.separator +
                            "files" + File.separator + "monitor", "remote_status_monitor.properties");
            Log.d("DALVILIA", "remote_status_monitor.properties exists : " + file.exists());
            if (!file.exists()) {
                return NOT_EXIST_PROPERTIES_FILE;
            }

            FileInputStream is = new FileInputStream(file);

            Properties prop = new Properties();

            prop.load(is);

            prop.getProperty("duration", "");

            prop.getProperty("startTimeMillis", "");

            // Only modifyTimeMillis is returned; a missing key gives the empty string, as does a
            // failed read below.
            modifyTimeMillis = prop.getProperty("modifyTimeMillis", "");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return modifyTimeMillis;
    }

}
