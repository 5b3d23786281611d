package com.dalvilia.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtil
{
	public Context context;
	public ConnectivityManager connectivityManager;
	public TelephonyManager telephonyManager;
	public WifiManager wifiManager;


	public NetworkUtil(Context context)
	{
		this.context = context;
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Wi-Fi 의 장치의 Mac Address 를 속임수를 써서 얻어오는 방법. <br>
	 * Wi-fi가 켜져 있지 않을 경우 장치를 켰다가 끄는 방식을 사용함.
	 * 
	 *
	 * @return Wi-Fi MAC Address.
	 */
	public String getCurrentMacAddress()
	{

		// Tracks whether Wi-Fi was turned on here so only that case is switched back off.
		boolean isReset = false;
		if (!wifiManager.isWifiEnabled())
		{
			wifiManager.setWifiEnabled(true);
			isReset = true;
		}
		
		WifiInfo info = wifiManager.getConnectionInfo();
		// May be null; unlike getMacAddress, no normalization or colon removal is done.
		String macAddress = info.getMacAddress();

		if (isReset)
		{
			wifiManager.setWifiEnabled(false);
		}
		return macAddress;
	}

	/**
	 * 단말의 Device ID로 IMEI를 반환한다.
	 */
	public String getDeviceID()
	{
		return getDeviceIMEI();
	}

	/**
	 * 전화기의 imei를 구한다.
	 *
	 * @return IMEI.
	 */
	public String getDeviceIMEI()
	{
		String deviceId = telephonyManager.getDeviceId();
		// Null or one-character IDs become an empty string.
		if (deviceId != null && deviceId.length() > 1)
		{
			return deviceId;
		} else
			return "";
	}

	/**
	 * Wi-Fi 의 장치의 Mac Address 를 구하는 방법.
	 *
	 * @return Wi-Fi MAC Address.
	 */
	public String getMacAddress()
	{
		WifiInfo info = wifiManager.getConnectionInfo();
		String macAddress = info.getMacAddress();
		if (macAddress != null && macAddress.length() > 1)
		{

			// Colons are stripped, e.g. "00:11:22:33:44:55" becomes "001122334455".
			return macAddress.replaceAll(":", "");
		} else
			return "";
	}

	// / 네트워크 타입 확인 메소드
	public void getNetworkType()
	{

		NetworkInfo info[] = connectivityManager.getAllNetworkInfo();

		for (int i = 0; i < info.length; i++)
		{
			if (info[i] != null)
			{
				if (info[i].isConnected())
				{
					LogMsg.w("<" + i + ">" + " Type:" + info[i].getType() + ", State:"
							+ info[i].getDetailedState());
				}
			}
		}
	}

	/**
	 * bluetooth가 connected 되어있는지 확인한다.
	 *
	 * @return bluetooth가 오픈되어 있으면 true, 그렇지 않은 경우 false.
	 */
	public boolean isBluetoothEnable()
	{
		// Returns false on SDK levels below 13 without querying the Bluetooth network type.
		if (Build.VERSION.SDK_INT < 13)
			return false;

		NetworkInfo mWimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		if (mWimax != null)
		{
			if (mWimax.getDetailedState() == DetailedState.CONNECTED)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 3G DUN 상태 여부 확인한다.
	 * 
	 * @return 3G 통신중이면 true, 그렇지 않은 경우 false.
	 */
	public boolean isMobileDUNEnable()
	{
		NetworkInfo mWimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN);
	

		if (mWimax != null)
		{
			if (mWimax.getDetailedState() == DetailedState.CONNECTED)
			{
								return true;
			}
		}
		return false;
	}

	/**
	 * 3G 가 enable 되어 있는지 확인한다.
	 * 
	 * @return 3G 가 on 되어 있으면 true, 그렇지 않은 경우 false.
	 */
	public boolean isMobileEnable()
	{
		NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMobile != null)
		{
			if (mMobile.getDetailedState() == DetailedState.CONNECTED)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 전화기의 네트워크가 연결되어 있는지 확인한다.
	 * 
	 * @return 네트워크가 연결되어 있으면 true, 그렇지 않은 경우 false.
	 */
	public boolean isNetworkEnable()
	{
		// DUN and Bluetooth connections are not counted here.
		return isWiFiEnable() || isMobileEnable();
	}

	/**
	 * WIFI가 enable 되어 있는지 확인한다.
	 * 
	 * @return WIFI가 on 되어 있으면 true, 그렇지 않은 경우 false.
	 */
	public boolean isWiFiEnable()
	{
		NetworkInfo mWimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWimax != null)
		{
			if (mWimax.getDetailedState() == DetailedState.CONNECTED)
			{
				return true;
			}
		}
		return false;
	}
}
