/*
 * Formats log messages that name the calling file, line and method, and writes them to
 * android.util.Log through overloads named after the log priorities. Each overload compares its
 * priority with the shared static threshold logLevel and returns early when the priority is lower.
 * It then captures a stack trace with a new Throwable, so that buildLogMessage can name the
 * caller. The one-argument overloads use the fixed tag "Dalvilia", and the others take the tag,
 * and optionally a Throwable, from the caller. NoLog and switchLogONOFF change logLevel for all
 * later calls.
 */
package com.dalvilia.tmas.common;

import android.util.Log;

public final class TMASLogMsg {

    /**
     * The lowest priority that is written: an overload skips logging when its priority is below
     * this value. With the default Log.VERBOSE (2) every overload logs, and with Log.WARN (5) only
     * w and e log.
     */
    public static int logLevel = Log.VERBOSE;

    public static void NoLog()
    {
        // 999 is above every android.util.Log priority constant, so all overloads return before
        // logging.
        logLevel = 999;
    }

    public static String buildLogMessage(String log, StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder("[");
        sb.append(stackTrace[1].getFileName()).append(":").append(stackTrace[1].getLineNumber());
        sb.append("][").append(stackTrace[1].getMethodName()).append("()]");

        sb.append("\n #[").append(log).append("]#");
        return sb.toString();
    }

    public static void d(String msg) {
        if ( Log.DEBUG < logLevel ) return;

        final String TAG = "Dalvilia";
        // The Throwable is created here, not in a helper, so that index 1 of its trace is the code
        // that called d.
        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.d(TAG, logMsg);
    }

    public static void d(String tag , String msg)
    {
        if ( Log.DEBUG < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.d(tag, logMsg);
    }

    public static void d(String tag , String msg , Throwable tr)
    {
        if ( Log.DEBUG < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.d(tag, logMsg,tr);
    }

    public static void e(String msg)
    {
        if ( Log.ERROR < logLevel ) return;

        final String TAG = "Dalvilia";
        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.e(TAG, logMsg);
    }

    public static void e(String tag , String msg)
    {
        if ( Log.ERROR < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.e(tag, logMsg);
    }

    public static void e(String tag , String msg , Throwable tr)
    {
        if ( Log.ERROR < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.e(tag, logMsg,tr);
    }

    public static void i(String msg) {

        if ( Log.INFO < logLevel ) return;

        final String TAG = "Dalvilia";
        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.i(TAG, logMsg);
    }

    public static void i(String tag , String msg){

        if ( Log.INFO < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.i(tag, logMsg);

    }

    public static void i(String tag , String msg , Throwable tr){

        if ( Log.INFO < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.i(tag, logMsg,tr);

    }


    /**
     * true restores Log.VERBOSE so every priority logs, and false sets the same 999 as NoLog.
     */
    public static void switchLogONOFF(boolean showON) {
        logLevel = ( showON )
                ? Log.VERBOSE
                : 999;
    }

    public static void v(String msg)
    {
        if ( Log.VERBOSE < logLevel ) return;

        final String TAG = "Dalvilia";
        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.v(TAG, logMsg);
    }

    public static void v(String tag , String msg){

        if ( Log.VERBOSE < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.v(tag, logMsg);

    }

    public static void v(String tag , String msg , Throwable tr){

        if ( Log.VERBOSE < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.v(tag, logMsg,tr);

    }

    public static void w(String msg) {

        if ( Log.WARN < logLevel ) return;

        final String TAG = "Dalvilia";
        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.w(TAG, logMsg);
    }

    public static void w(String tag, String msg){

        if ( Log.WARN < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.w(tag, logMsg);

    }

    public static void w(String tag, String msg , Throwable tr){

        if ( Log.WARN < logLevel ) return;

        Throwable t = new Throwable();
        String logMsg = buildLogMessage(msg,t.getStackTrace());

        Log.w(tag, logMsg,tr);

    }

}
