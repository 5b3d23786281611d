package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.common.util.NetworkUtil;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

import java.util.List;

/**
 * Catches a Wi-Fi connection, checked on start, on each Wi-Fi or connectivity change and when an
 * option is set. With no option every connection is caught. Option 200 allows access points with a
 * password, so only open ones are caught. Option 201 allows only the given SSID and, when a key is
 * given, only with that key.
 */
public final class WifiProtect extends ProtectModule {
	public NetworkUtil networkUtil;
	public WifiManager wifiManager;

	public int wifiOption = 0;
	public String allowedSsid = null;
	public String allowedKey = null;

	public WifiProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_WIFI, context, core, handler, eventLogEnabled);
		networkUtil = new NetworkUtil(context);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Option 200: access points with a password are allowed. Returns 0.
	 */
	public final int setPasswordApOption(int option) {
		wifiOption = option;
		if (protectEnabled) {
			changeStatus(isWifiCaught(), TMASParameter.LOG_MCM_POLICY_CODE_WIFI);
		}
		return 0;
	}

	/**
	 * Option 201: only the access point named ssid is allowed, and with a non-null key only when
	 * it is configured with that key. Returns 0.
	 */
	public final int setNetworkOption(int option, String ssid, String key) {
		wifiOption = option;
		allowedSsid = ssid;
		allowedKey = key;
		if (protectEnabled) {
			changeStatus(isWifiCaught(), TMASParameter.LOG_MCM_POLICY_CODE_WIFI);
		}
		return 0;
	}

	/**
	 * WifiInfo and WifiConfiguration give the SSID in double quotes.
	 */
	public static String unquote(String text) {
		if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
			return text.substring(1, text.length() - 1);
		}
		return text;
	}

	/**
	 * The saved configuration of the connected network, or null when there is none.
	 */
	public final WifiConfiguration getCurrentConfiguration(WifiInfo info) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (config.networkId == info.getNetworkId()) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * A network needs a password when its key management is other than none.
	 */
	public static boolean hasPassword(WifiConfiguration config) {
		return config != null && !config.allowedKeyManagement.isEmpty()
				&& !config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
	}

	public final boolean isWifiCaught() {
		if (!networkUtil.isWiFiEnable()) {
			return false;
		}

		WifiInfo info = wifiManager.getConnectionInfo();
		WifiConfiguration config = (info != null) ? getCurrentConfiguration(info) : null;
		LogMsg.d("wifi option " + wifiOption + ", ssid " + ((info != null) ? info.getSSID() : null));

		switch (wifiOption) {
			case TYPE_WIFI_OPT_PWD_AP:
				return !hasPassword(config);

			case TYPE_WIFI_OPT_SPECIAL_AP:
				if (info == null || allowedSsid == null || !allowedSsid.equals(unquote(info.getSSID()))) {
					return true;
				}
				return allowedKey != null && (config == null || !allowedKey.equals(unquote(config.preSharedKey)));

			default:
				return true;
		}
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(isWifiCaught(), TMASParameter.LOG_MCM_POLICY_CODE_WIFI);
			}
		}, filter);
		changeStatus(isWifiCaught(), TMASParameter.LOG_MCM_POLICY_CODE_WIFI);
	}
}
