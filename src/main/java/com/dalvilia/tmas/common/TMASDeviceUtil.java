package com.dalvilia.tmas.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalvilia.common.util.DalviliaUtil;
import com.dalvilia.common.util.DeviceUtil;
import com.dalvilia.common.util.NetworkUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * TMAS 요청에 들어가는 단말/앱 정보. 모델 명, OS 버전, WIFI MAC 은 DeviceUtil 의 값을 쓴다.
 */
public class TMASDeviceUtil extends DeviceUtil {

	public NetworkUtil networkUtil;
	public TelephonyManager telephonyManager;

	public TMASDeviceUtil(Context context) {
		super(context);
		networkUtil = new NetworkUtil(context);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getAndroidID() {
		return DalviliaUtil.getAndroidId(context);
	}

	@SuppressLint("HardwareIds")
	public String getSerialNumber() {
		return Build.SERIAL;
	}

	public String getPkgName() {
		return context.getPackageName();
	}

	public String getAppName() {
		PackageManager pm = context.getPackageManager();
		return String.valueOf(context.getApplicationInfo().loadLabel(pm));
	}

	public String getAppVersion() throws PackageManager.NameNotFoundException {
		return getPackageInfo().versionName;
	}

	public int getAppVersionCode() throws PackageManager.NameNotFoundException {
		return getPackageInfo().versionCode;
	}

	public PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public String getOSTYpe() {
		return "Android";
	}

	/**
	 * 단말 별칭 (설정의 기기 이름, 없으면 null)
	 */
	public String getNickName() {
		return Settings.Global.getString(context.getContentResolver(), "device_name");
	}

	/**
	 * IMEI (없으면 "")
	 */
	public String getDeviceID() {
		return networkUtil.getDeviceID();
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getPhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	public String getCarrierName() {
		return telephonyManager.getNetworkOperatorName();
	}

	/**
	 * 단말 현재 시각 (yyyy-MM-dd HH:mm:ss)
	 */
	public String getDeviceTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * loopback 이 아닌 첫 주소. type 1 은 IPv4, 그 외는 IPv6. 없으면 "".
	 */
	public String getLocalIpAddress(int type) throws Exception {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(ni.getInetAddresses())) {
				if (address.isLoopbackAddress()) continue;
				if (type == 1 && address instanceof Inet4Address) return address.getHostAddress();
				if (type != 1 && address instanceof Inet6Address) return address.getHostAddress();
			}
		}
		return "";
	}
}
