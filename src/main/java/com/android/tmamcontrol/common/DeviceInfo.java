package com.android.tmamcontrol.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.android.tmamcontrol.reg.TMAMEnc;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Holds device details cached in static fields, so every caller in the process shares one copy.
 */
public final class DeviceInfo extends AppConfig {
	public static boolean enabled = true;

	public static String cachedVersion = null;
	public static String cachedDomain = null;
	public static String cachedIp = null;
	public static String cachedPhone = null;
	public static String cachedLanguage = null;
	public static String cachedDeviceId = null;

	public static int saveDomain(Context context, String domain) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("TMAMDomain", domain);
		edit.commit();
		return 0;
	}

	public static String getTag() {
		return "NetWork";
	}

	/**
	 * Reads the saved domain only once; later saveDomain calls do not refresh this cached value,
	 * and a missing entry is cached as an empty string.
	 */
	public static String getDomain(Context context) {
		if (cachedDomain == null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			cachedDomain = pref.getString("TMAMDomain", "");
		}
		return cachedDomain;
	}

	public static boolean isTestMode() {
		return false;
	}

	/**
	 * Returns the first non-loopback address without a colon, so IPv6 addresses are skipped;
	 * returns the text "null" rather than a null reference when none is found.
	 */
	public static String getLocalIpAddress() {
		try {
			String ipv4;
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress mInetAddress = enumIpAddr.nextElement();

					if (mInetAddress.isLoopbackAddress()) {
						continue;
					}

					ipv4 = mInetAddress.getHostAddress();
					if (!ipv4.contains(":")) {
						return ipv4;
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "null";
	}

	// Derived from the phone number (or the Wi-Fi MAC address), the device model and the package name.
	public static String getDeviceId(Context context) {
		String deviceid = null;

		if (cachedDeviceId != null && cachedDeviceId.length() > 0) {
			return cachedDeviceId;
		}

		try {
			byte[] salt = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
			String pkgName = context.getPackageName();
			String deviceModel = Build.MODEL;

			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String phoneNum = phoneMgr.getLine1Number();
			// A missing line number, or one that reads "null" in any letter case, falls back to
			// the Wi-Fi MAC address.
			if (phoneNum == null || phoneNum.compareToIgnoreCase("null") == 0) {
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo winfo = wifiMgr.getConnectionInfo();
				String macAddr = winfo.getMacAddress();
				// With neither a phone number nor a MAC address the id stays null and nothing is
				// cached.
				if (macAddr == null) {
					cachedDeviceId = null;
					return null;
				}

				deviceid = macAddr + deviceModel + pkgName;
			} else {
				deviceid = phoneNum + deviceModel + pkgName;
			}

			deviceid += "ABCDEFGHIJKLMNOP";
			byte[] hash = TMAMEnc.computeHash(context, salt, deviceid.getBytes());
			// The hash bytes are decoded with the platform default charset, so the id string
			// depends on that charset.
			cachedDeviceId = new String(hash);

		} catch (Exception e) {
			cachedDeviceId = null;
			e.printStackTrace();
		}

		return cachedDeviceId;
	}

	public static String getLanguage(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to "asp" when no language has been saved.
		return pref.getString("TMAMLanguage", "asp");
	}
}
