package kr.co.fensaza.hnmobileframework.log;

import android.content.Context;

import com.dalvilia.common.util.NetworkUtil;

/**
 * The connection state a log record reports, read through the app's NetworkUtil.
 */
public class NetworkUtility {

    public NetworkUtil networkUtil;

    public NetworkUtility(Context context) {
        networkUtil = new NetworkUtil(context);
    }

    public boolean isWifiConnected() {
        return networkUtil.isWiFiEnable();
    }

    public boolean isMobileConnected() {
        return networkUtil.isMobileEnable();
    }
}
