/*
 * Builds one log record as a nested map for the HN logging framework. buildLogData calls the
 * section builders in turn (app, user, network, device, OS), adds a generated log id, the level,
 * the message, the event name and a device timestamp, and then merges HNLogMgr's required log. The
 * caller's extra data, plus WebView history when a WebView is given, is cleaned by sanitize and
 * stored as a single string. The context passed to the constructor backs the package, Wi-Fi and
 * network lookups.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kr.co.fensaza.hnmobileframework.log.HNLogMgr;
import kr.co.fensaza.hnmobileframework.log.NetworkUtility;
import kr.co.fensaza.hnmobileframework.utils.HNLogUtils;

public class LogDataCollector {

    public Context context;

    public LogDataCollector(Context context) {
        this.context = context;
    }

    /**
     * If either package lookup throws, both id and version are replaced by fallbacks. This happens
     * even when id was already set, because the catch writes both keys. The state comes from
     * HNLogMgr's shared background flag.
     */
    public final Map getAppInfo() {
        Map appMap = new HashMap();
        try {
            appMap.put("id", context.getPackageName());
            appMap.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            appMap.put("id", "Unknown");
            appMap.put("version", "1.0.0");
        }
        appMap.put("name", HNLogUtils.checkValidate(getAppName()));
        appMap.put("state", HNLogMgr.isBackground ? "background" : "foreground");
        return appMap;
    }

    public final String getAppName() {

        // Stays empty when the package is not found, so callers get "" rather than null.
        String appName = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            // Concatenating "" turns the CharSequence label into a String.
            appName = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(packageManager) + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    public final Map getDeviceInfo() {
        Map deviceMap = new HashMap();
        deviceMap.put("model", Build.MODEL);
        deviceMap.put("name", Build.PRODUCT);
        return deviceMap;
    }

    /**
     * message must not be null, because replaceAll is called on it. A caller's additionalLog map
     * is changed in place: a WebView entry may be added and its string values are cleaned.
     */
    public  Map<String, Object> buildLogData(String level, String message, String eventName, Map additionalLog, WebView webView) {

        Map logData = new HashMap();

        logData.put("App", getAppInfo());

        logData.put("User", getUserInfo());

        logData.put("Network", getNetworkInfo());

        logData.put("Device", getDeviceInfo());

        logData.put("OS", getOsInfo());

        String logId = createLogId();
        logData.put("LOGID_", logId);

        logData.put("LEVEL_", level);

        // Spaces become underscores, e.g. "load failed" becomes "load_failed".
        logData.put("MESSAGE_", message.replaceAll(" ", "_"));

        logData.put("EVENTNAME_", eventName);

        // With level "ERROR" this gives "ERROR AND " followed by the same id stored under LOGID_.
        logData.put("QUERY_", level + " AND " + logId);

        Calendar calendar = Calendar.getInstance();
        // Formats in the device's default time zone; the Korean locale affects only the formatting
        // symbols.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        String timestamp = format.format(calendar.getTime());
        logData.put("TIME_DEVICE", timestamp);

        // These entries are merged after the fixed keys, so a required key with the same name,
        // such as LEVEL_, replaces the value set above.
        Map requiredLog = HNLogMgr.getInstance().getRequiredLog();
        if(requiredLog != null) {
            sanitize(requiredLog);
            logData.putAll(requiredLog);
        }

        // A null map is allowed and becomes an empty one, so the WebView entry can still be added.
        if(additionalLog == null) additionalLog = new HashMap();

        if(webView != null) {
            additionalLog.put("WebView", getWebViewInfo(webView));
        }
        sanitize(additionalLog);
        // Only top-level string values were cleaned; the nested WebView map goes into toString
        // unchanged.
        logData.put("additionalLog", HNLogUtils.checkValidate(additionalLog.toString()));

        return logData;
    }

    /**
     * Null, empty and "guest" all count as no user. For example, "user-1" becomes "user1_" plus
     * the current millis. Without a user, a random UUID loses its dashes, giving 32 hex characters
     * plus "_" and the millis, so the id is new on every call.
     */
    public final String createLogId() {
        // Uses the user id when a real one is set, otherwise a random UUID
        String userId = HNLogMgr.getUserId();
        String logId;
        if (userId != null && !"".equals(userId) && !"guest".equals(userId)) {
            logId = userId + "_" + System.currentTimeMillis();
            logId = logId.replaceAll("-", "");
        } else {
            userId = UUID.randomUUID().toString();
            logId = userId + "_" + System.currentTimeMillis();
            logId = logId.replaceAll("-", "");
        }
        return logId;
    }

    /**
     * Wi-Fi wins over mobile when both report connected, and a mobile connection is labelled
     * "WLan". Signal strength is added only on Wi-Fi; the carrier fields are always the fixed
     * placeholder.
     */
    public final Map getNetworkInfo() {
        NetworkUtility networkUtility = new NetworkUtility(context);
        boolean isWifi = networkUtility.isWifiConnected();
        boolean isMobile = networkUtility.isMobileConnected();

        String status = "Not available";
        if (isWifi) {
            status = "WiFi";
        } else if (isMobile) {
            status = "WLan";
        }

        Map networkMap = new HashMap();
        networkMap.put("status", status);

        if ("WiFi".equals(status)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    networkMap.put("rssi", String.valueOf(info.getRssi()));
                }
            }
        }

        networkMap.put("carrierName", "unKnown");
        networkMap.put("mobileCountryCode", "unKnown");
        networkMap.put("mobileNetworkCode", "unKnown");
        return networkMap;
    }

    public final Map getOsInfo() {
        Map osMap = new HashMap();
        osMap.put("version", Build.VERSION.RELEASE);
        osMap.put("name", "Android");
        return osMap;
    }

    public final Map getUserInfo() {
        Map userMap = new HashMap();
        // The id may be null when HNLogMgr has none set.
        userMap.put("id", HNLogMgr.getUserId());
        return userMap;
    }

    /**
     * Returns the decoded history URLs of the WebView, newest first.
     * @param webView the WebView whose back/forward list is read
     * @return history URL list from the WebBackForwardList
     */
    public final ArrayList<String> getHistoryUrls(WebView webView) {
        ArrayList<String> historyUrls = new ArrayList<>();
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();

        // Walks from the last index down to 0, so the newest entries come first.
        for (int i = webBackForwardList.getSize() - 1; i >= 0; i--) {
            try {
                historyUrls.add(URLDecoder.decode(webBackForwardList.getItemAtIndex(i).getUrl(), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
                // Malformed percent-encoding such as a lone "%" falls back to the raw URL.
                historyUrls.add(webBackForwardList.getItemAtIndex(i).getUrl());
            }
            // The check runs after each add, so the list stops at 101 entries, not 100.
            if (historyUrls.size() > 100) break;
        }
        return historyUrls;
    }

    /**
     * Returns a map with the WebView's history URLs and their count.
     * @param webView the WebView whose history is read
     * @return map holding the history URL list and its size
     */
    public final Map getWebViewInfo(WebView webView) {
        Map webViewMap = new HashMap();
        ArrayList<String> historyList = getHistoryUrls(webView);
        webViewMap.put("historyUrl", historyList);
        webViewMap.put("historyUrlSize", historyList.size());
        return webViewMap;
    }

    /**
     * Removes \b, \f, \r, \n, \t, \\, " and ' from the map's string values.
     * @param param map whose string values are cleaned
     * @return the same map
     */
    public final Map<String, Object> sanitize(Map<String, Object> param) {
        // Only existing keys are re-put, which changes no structure, so iterating keySet while
        // writing is allowed. Example: "a\tb'c" becomes "abc".
        for (String key : param.keySet()) {
            if(param.get(key) == null) continue;
            if(param.get(key) instanceof String) {
                String value = (String) param.get(key);
                value = value.replaceAll("\b", "");
                value = value.replaceAll("\f", "");
                value = value.replaceAll("\r", "");
                value = value.replaceAll("\n", "");
                value = value.replaceAll("\t", "");
                value = value.replaceAll("'", "");
                value = value.replaceAll("\"", "");
                value = value.replaceAll("\\\"", "");
                // As a regex, this string matches a single backslash, which is then removed.
                value = value.replaceAll("\\\\", "");
                param.put(key, value);
            }
        }
        return param;
    }
}
