/*
 * Formats the current moment and compares days as yyyy-MM-dd text with SimpleDateFormat in the
 * device's default time zone, and reports whether the system time is set automatically. The
 * Context given to the constructor is used only by isAutoTime; the two current-time formatters log
 * their result through LogMsg before returning it.
 */
package com.dalvilia.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    public Context context;

    public TimeUtil(Context context) {
        this.context = context;
    }

    public String getCurrentDate() {

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String CurrentDate = dateFormat.format(now);

        LogMsg.d("CurrentDate-> " + CurrentDate);
        return CurrentDate;
    }

    public String getCurrentTime() {

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String CurrentTime = dateFormat.format(now);

        LogMsg.d("CurrentTime-> " + CurrentTime);
        return CurrentTime;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public boolean isTimeOut() {
        return false;
    }

    public String getTimeOutDate() {
        return null;
    }

    public boolean isAutoTime() {
        boolean auto = false;

        try {
            // AUTO_TIME is 1 when network-provided time is on; a missing setting or any other
            // error leaves the result false.
            if (Settings.System.getInt(this.context.getContentResolver(), Settings.System.AUTO_TIME) == 1) {
                auto = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return auto;
    }

    /**
     * Both instants are reduced to local calendar dates, so the time of day is ignored: 00:00 and
     * 23:59 of the same local day match, while 23:59 and 00:00 of the next day do not.
     */
    public boolean isSameDate(long reqTime, long secTime) {

        String date1 = changeDate(reqTime);
        String date2 = changeDate(secTime);
        LogMsg.w("date1: " + date1);
        LogMsg.w("date2: " + date2);

        return date1.equals(date2);
    }

    /**
     * A new formatter is created on every call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    public static String changeDate(long changeDate) {
        Date now = new Date(changeDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(now);
    }

}
