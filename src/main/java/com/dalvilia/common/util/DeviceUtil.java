package com.dalvilia.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceUtil {
	public Context context;

	public WifiManager wifiManager;

	public int osSdkInt;
	public String osVersion;
	public String modelName;
	public String wifiMacAddress;

	public DeviceUtil(Context context) {
		this.context = context;

		// Requires a Context that provides the Wi-Fi service; a null manager fails on the next
		// call.
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

		osSdkInt = android.os.Build.VERSION.SDK_INT; // SDK 버전
		modelName = android.os.Build.MODEL; // 단말 모델 명
		osVersion = android.os.Build.VERSION.RELEASE; // OS Version 
		
		// 단말의 WIFI MAC Address
		wifiMacAddress = wifiManager.getConnectionInfo().getMacAddress();
		// Null or single-character addresses are normalized to an empty string, so
		// getWifiMacAddress never returns null.
		if (wifiMacAddress == null || wifiMacAddress.length() <= 1) {
			wifiMacAddress = "";
		}
	}

	/**
	 * Bluetooth 사용 기기명을 출력
	 */
	public static String getLocalBluetoothName() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Returns null on devices without a Bluetooth adapter.
		if (mBluetoothAdapter == null) return null;
		return mBluetoothAdapter.getName();
	}

	/**
	 * @return 단말의 모델 명을 출력한다.
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @return Android 버전에 따른 sdk Int 를 출력한다. 예) 14
	 */
	public int getOSSdkInt() {
		return osSdkInt;
	}

	/**
	 * @return String type / Android 버전에 따른 버전 명칭 출력. 예) 4.1.2
	 */
	public String getOSVersion() {
		return osVersion;
	}

	/**
	 * @return 단말의 wifi MAC Address 출력
	 */
	public String getWifiMacAddress() {
		return wifiMacAddress;
	}
}
