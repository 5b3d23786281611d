package kr.co.fensaza.hnmobileframework.log;

import java.util.Map;

/**
 * Holds what every log record carries: the app's foreground state, the signed-in user and the
 * fields each record must have.
 */
public class HNLogMgr {

    // Set by the app when it goes to the background and when it comes back.
    public static boolean isBackground;

    // The signed-in user's id; null, "" or "guest" when no one is signed in.
    public static String userId;

    public static HNLogMgr instance;

    // Fields added to every record, or null for none.
    public Map requiredLog;

    public static synchronized HNLogMgr getInstance() {
        if (instance == null) {
            instance = new HNLogMgr();
        }
        return instance;
    }

    public static String getUserId() {
        return userId;
    }

    public Map getRequiredLog() {
        return requiredLog;
    }
}
