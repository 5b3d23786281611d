/*
 * Holds the watermark settings, such as text, image, angles, grid positions, alpha, visibility and
 * info-line flags, and forwards each change to the bound TMWService whenever `service` is set;
 * while it is null the fields alone keep the values. setPolicy and getPolicy map numeric right IDs
 * onto these fields, clamping incoming numbers, and buildInfoText assembles the overlay text from
 * free text plus account email, IP, MAC and a timestamp. startWatermark binds the service through
 * serviceConnection and may start a TimeTextThread that posts to `handler` once per second.
 * stopWatermark unbinds and stops that thread, and notifyActivityStatus shows or hides the overlay
 * on activity events.
 */
package com.dalvilia.tmw;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.TimeTextHandler;
import unnamed.WatermarkServiceConnection;

public class TMWCore extends TMWData {
    /**
     * Only setServiceRunning changes this to true here; startWatermark binds only while it is
     * false, and stopWatermark unbinds only while it is true.
     */
    public boolean serviceRunning = false;
    /**
     * Set to true on every notifyActivityStatus call, whatever the running or policy state.
     */
    public boolean activityNotified = false;
    public Intent serviceIntent = null;
    /**
     * Stays null until setService is called; every forwarding path checks it first, except
     * notifyActivityStatus, which relies on it being set whenever serviceRunning is true.
     */
    public TMWService service = null;
    public Context context = null;

    public String imageUri = "";
    /**
     * Opacity as a fraction; setPolicy case 0 stores value/100 clamped to 0..1, and getPolicy
     * reports the default 0.1 as "10".
     */
    public float alpha = 0.1F;
    /**
     * setPolicy clamps this to 50..10000, but the static setTextSpacing stores any value
     * unchanged.
     */
    public int textSpacing = 50;
    /**
     * A fraction reported times 100 by getPolicy; setPolicy case 2 keeps it within 0..1.
     */
    public float textSize = 0.3F;
    public String text = "";
    public String textColor = "#FFFFFF";
    /**
     * Degrees; setPolicy clamps both angles to -90..90.
     */
    public int textAngle = -45;
    public int imageAngle = -45;
    /**
     * Column and row on a 3x3 grid, each 0..2; the default 1,1 is the centre cell, reported as
     * slot 5.
     */
    public int textPositionX = 1;
    public int textPositionY = 1;
    public int imagePositionX = 1;
    public int imagePositionY = 1;
    public boolean showEmail = false;
    public boolean showIpAddress = false;
    public boolean textVisible = true;
    public boolean imageVisible = true;
    /**
     * While true, notifyActivityStatus neither shows nor hides the overlay and does not start or
     * stop the ticker.
     */
    public boolean policyFlag = false;
    public boolean repetitionMode = true;
    public boolean showTime = false;
    public boolean screenCapture = false;
    public boolean textBorder = true;
    public boolean showMacAddress = false;
    /**
     * 1 formats to minutes and 2 to seconds; any other value formats the date only, and a ticker
     * is started only for 1 or 2.
     */
    public int timeFormat = 0;
    /**
     * Non-null while a ticker is owned; both start paths check for null so a second thread is not
     * started.
     */
    public TimeTextThread timeTextThread;

    // Posts a refresh message to the handler once per second while running
    public static class TimeTextThread extends Thread {
        /**
         * The core whose handler receives the ticks.
         */
        public TMWCore core;
        public boolean running = true;

        public TimeTextThread(TMWCore core) {
            this.core = core;
        }

        public boolean isRunning() {
            return this.running;
        }

        /**
         * Any exception, including an interrupt during sleep, is swallowed, so only
         * setRunning(false) ends the loop, and it ends only after the current sleep finishes.
         */
        public void run() {
            while (running) {
                try {
                    core.handler.sendEmptyMessage(1);
                    sleep(1000);
                } catch (Exception e) {
                }
            }
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }

    public TMWCore(Context context) {
        // The context is later used by buildInfoText for the AccountManager lookup.
        this.context = context;
    }

    /**
     * The same instance has to be passed to both bindService and unbindService for the unbind to
     * match the bind.
     */
    public WatermarkServiceConnection serviceConnection = new WatermarkServiceConnection(this);

    public TimeTextHandler handler = new TimeTextHandler(this);

    /**
     * The static accessors and setters take the core explicitly; each setter stores the value
     * first and then forwards it only if a service is bound.
     */
    public static int timeFormatOf(TMWCore core) {
        return core.timeFormat;
    }

    public static boolean showIpAddressOf(TMWCore core) {
        return core.showIpAddress;
    }

    public static boolean showMacAddressOf(TMWCore core) {
        return core.showMacAddress;
    }

    public static int imageAngleOf(TMWCore core) {
        return core.imageAngle;
    }

    public static String imageUriOf(TMWCore core) {
        return core.imageUri;
    }

    public static int textAngleOf(TMWCore core) {
        return core.textAngle;
    }

    public static int textPositionXOf(TMWCore core) {
        return core.textPositionX;
    }

    public static int textPositionYOf(TMWCore core) {
        return core.textPositionY;
    }

    public static boolean textVisibleOf(TMWCore core) {
        return core.textVisible;
    }

    public static int imagePositionYOf(TMWCore core) {
        return core.imagePositionY;
    }

    public static int imagePositionXOf(TMWCore core) {
        return core.imagePositionX;
    }

    public static boolean imageVisibleOf(TMWCore core) {
        return core.imageVisible;
    }

    public static String textColorOf(TMWCore core) {
        return core.textColor;
    }

    public static TMWService serviceOf(TMWCore core) {
        return core.service;
    }

    public static boolean activityNotifiedOf(TMWCore core) {
        return core.activityNotified;
    }

    public static boolean textBorderOf(TMWCore core) {
        return core.textBorder;
    }

    public static float textSizeOf(TMWCore core) {
        return core.textSize;
    }

    /**
     * Unlike setPolicy case 1, this applies no 50..10000 clamp.
     */
    public static void setTextSpacing(TMWCore core, int spacing) {
        core.textSpacing = spacing;
        TMWService service = core.service;
        if (service != null) {
            service.setTextSpacing(spacing);
        }
    }

    public static void setTextPosition(TMWCore core, int x, int y) {
        core.textPositionX = x;
        core.textPositionY = y;
        TMWService service = core.service;
        if (service != null) {
            service.setTextPosition(x, y);
        }
    }

    /**
     * All flags and the format are stored even when the time flag is off, and the rebuilt text is
     * pushed only when bound.
     */
    public static void setInfoText(TMWCore core, String text, boolean email, boolean ip, boolean time, boolean mac, int format) {
        core.text = text;
        core.showEmail = email;
        core.showIpAddress = ip;
        core.showTime = time;
        core.showMacAddress = mac;
        core.timeFormat = format;
        TMWService service = core.service;
        if (service != null) {
            service.setText(core.buildInfoText(text, email, ip, time, mac, format));
        }
    }

    /**
     * Returns its argument, so a caller can use the call as an expression.
     */
    public static boolean setServiceRunning(TMWCore core, boolean running) {
        core.serviceRunning = running;
        return running;
    }

    public static float alphaOf(TMWCore core) {
        return core.alpha;
    }

    public static void setTextAngle(TMWCore core, int angle) {
        core.textAngle = angle;
        TMWService service = core.service;
        if (service != null) {
            service.setTextAngle(angle);
        }
    }

    public static void setTextVisibility(TMWCore core, boolean visible) {
        core.textVisible = visible;
        TMWService service = core.service;
        if (service != null) {
            service.setTextVisibility(visible);
        }
    }

    /**
     * Returns the service it stored; passing null makes later setters update the fields only.
     */
    public static TMWService setService(TMWCore core, TMWService service) {
        core.service = service;
        return service;
    }

    public static String textOf(TMWCore core) {
        return core.text;
    }

    public static String buildInfoTextFor(TMWCore core, String text, boolean email, boolean ip, boolean time, boolean mac, int format) {
        return core.buildInfoText(text, email, ip, time, mac, format);
    }

    /**
     * Delegates to the instance method, which ignores a null or empty URI.
     */
    public static void setImageUri(TMWCore core, String uri) {
        core.setImageUri(uri);
    }

    public static void setRepetitionMode(TMWCore core, boolean mode) {
        core.repetitionMode = mode;
        TMWService service = core.service;
        if (service != null) {
            service.setRepetitionMode(mode);
        }
    }

    public static void setTextSize(TMWCore core, float size) {
        core.textSize = size;
        TMWService service = core.service;
        if (service != null) {
            service.setTextSize(size);
        }
    }

    public static void setImageAngle(TMWCore core, int angle) {
        core.imageAngle = angle;
        TMWService service = core.service;
        if (service != null) {
            service.setImageAngle(angle);
        }
    }

    public static void setImagePosition(TMWCore core, int x, int y) {
        core.imagePositionX = x;
        core.imagePositionY = y;
        TMWService service = core.service;
        if (service != null) {
            service.setImagePosition(x, y);
        }
    }

    public static void setImageVisibility(TMWCore core, boolean visible) {
        core.imageVisible = visible;
        TMWService service = core.service;
        if (service != null) {
            service.setImageVisibility(visible);
        }
    }

    public static boolean showEmailOf(TMWCore core) {
        return core.showEmail;
    }

    public static int textSpacingOf(TMWCore core) {
        return core.textSpacing;
    }

    public static void setAlpha(TMWCore core, float alpha) {
        core.alpha = alpha;
        TMWService service = core.service;
        if (service != null) {
            service.setAlpha(alpha);
        }
    }

    public static boolean showTimeOf(TMWCore core) {
        return core.showTime;
    }

    public static boolean repetitionModeOf(TMWCore core) {
        return core.repetitionMode;
    }

    public final void setImageUri(String uri) {
        // A null or empty URI leaves the previous image in place and sends nothing to the service.
        if (uri != null && uri.length() > 0) {
            imageUri = uri;
            if (service != null) service.setImageUri(imageUri);
        }
    }

    /**
     * Looks only at an interface named wlan0, ignoring case, and joins each byte as two uppercase
     * hex digits with colons; six bytes give a 17-character string. Returns "" when there is no
     * wlan0, no hardware address or any exception.
     */
    public static String getMacAddress() {
        String macAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] address = nif.getHardwareAddress();
                if (address == null) return "";

                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < address.length; j++) {
                    builder.append(String.format("%02X:", address[j]));
                }

                // Drops the trailing colon left by the format loop.
                if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
                macAddress = builder.toString();

                break;
            }
        } catch (Exception e) {}

        return macAddress;
    }

    /**
     * Returns the first non-loopback address of the requested family, in the order the interfaces
     * and their addresses are enumerated, and returns "" when none is found or on any exception.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = interfaces.iterator();
            while (iterator.hasNext()) {
                List addrs = Collections.list(((NetworkInterface) iterator.next()).getInetAddresses());
                Iterator addrIterator = addrs.iterator();
                while (true) {
                    if (!addrIterator.hasNext()) {
                        break;
                    }
                    InetAddress addr = (InetAddress) addrIterator.next();
                    if (!addr.isLoopbackAddress()) {
                        String addrString = addr.getHostAddress();
                        // A textual address without ':' is treated as IPv4.
                        boolean isIPv4 = addrString.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4) return addrString;
                        } else if (!isIPv4) {
                            // The zone suffix after '%' is cut off before uppercasing, so
                            // "fe80::1%wlan0" becomes "FE80::1".
                            int end = addrString.indexOf('%');
                            if (end < 0) return addrString.toUpperCase();
                            else return addrString.substring(0, end).toUpperCase();
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Configuration changes reach the overlay only while a service is bound.
     */
    public void configurationChanged(Configuration newConfig) {
        if (service != null) {
            service.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Reports a setting as a string. For alpha, spacing, size and both angles the bound service's
     * value wins over the field; numeric IDs with no case, including 21..24, return null.
     */
    public String getPolicy(int rightId) {
        String ret = null;
        switch (rightId) {
            case 0: // alpha
                float alpha = this.alpha;
                if (service != null) alpha = service.getAlpha();
                // The cast truncates toward zero, so an alpha of 0.379 is reported as "37".
                ret = String.valueOf((int)(alpha * 100));
                break;
            case 1: // text spacing
                int xStep = textSpacing;
                if (service != null) xStep = service.getTextSpacing();
                ret = String.valueOf(xStep);
                break;
            case 2: // text size
                float textSize = this.textSize;
                if (service != null) textSize = service.getTextSize();
                ret = String.valueOf((int)(textSize * 100));
                break;
            case 3: // text
                ret = text;
                break;
            case 4: // image
                ret = String.valueOf(imageUri.toString());
                break;
            case 5:
                ret = String.valueOf(policyFlag);
                break;
            case 6: // repetition mode
                ret = String.valueOf(repetitionMode);
                break;
            case 7: // text angle
                int angle = textAngle;
                if (service != null) angle = service.getTextAngle();
                ret = String.valueOf(angle);
                break;
            case 8: // image angle
                int angle1 = imageAngle;
                if (service != null) angle1 = service.getImageAngle();
                ret = String.valueOf(angle1);
                break;
            case 9: // text position
                // The inverse of setPolicy case 9, in the same 1..9 slots. For example, x=1, y=1
                // gives 5.
                ret = String.valueOf(textPositionY * 3 + textPositionX + 1);
                break;
            case 10: // image position
                // The same slot formula as for the text; x=2, y=0 gives 3.
                ret = String.valueOf(imagePositionY * 3 + imagePositionX + 1);
                break;
            case 11: // text visibility
                ret = String.valueOf(textVisible);
                break;
            case 12: // image visibility
                ret = String.valueOf(imageVisible);
                break;
            case 13: // show e-mail
                ret = String.valueOf(showEmail);
                break;
            case 14: // show IP
                ret = String.valueOf(showIpAddress);
                break;
            case 15: // show time
                ret = String.valueOf(showTime);
                break;
            case 16: // screen capture
                ret = String.valueOf(screenCapture);
                break;
            case 17: // text color
                ret = textColor;
                break;
            case 18: // text border
                ret = String.valueOf(textBorder);
                break;
            case 19: // show MAC
                ret = String.valueOf(showMacAddress);
                break;
            case 20: // time format
                ret = String.valueOf(timeFormat);
                break;
            default:
                break;
        }

        return ret;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }

    public boolean isTextBorder() {
        return textBorder;
    }

    /**
     * Rebuilds the text from the stored fields and does nothing while unbound, so changed flags
     * show up at the next refresh after binding.
     */
    public final void refreshText() {
        if (service != null) service.setText(buildInfoText(text, showEmail, showIpAddress, showTime, showMacAddress, timeFormat));
    }

    /**
     * id 1 shows the overlay and starts the ticker if time is shown with format 1 or 2; id 2 hides
     * the overlay and stops the ticker. Other ids, and any id while not running or while
     * policyFlag is set, only mark activityNotified.
     */
    public void notifyActivityStatus(int id) {
        if (serviceRunning && !policyFlag) {
            switch (id) {
                case 1:
                    service.showWatermark();
                    if (showTime && timeFormat > 0 && timeFormat <= 2) {
                        if (timeTextThread == null) {
                            timeTextThread = new TimeTextThread(this);
                            timeTextThread.start();
                        }
                    }

                    break;
                case 2:
                    service.hideWatermark();
                    if (timeTextThread != null) {
                        // Only the reference is dropped; the old thread may post one more tick
                        // after its sleep, even if a later id 1 has already created a new thread.
                        timeTextThread.setRunning(false);
                        timeTextThread = null;
                    }

                    break;
            }
        }

        // activity started & paused
        activityNotified = true;
    }

    public final String buildInfoText(String text, boolean email, boolean ip, boolean time, boolean mac, int format) {
        StringBuilder builder = new StringBuilder();
        if (text.length() > 0) builder.append(text + "\n");
        if (email) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            AccountManager am = AccountManager.get(context);
            Account[] accounts = am.getAccounts();
            if (accounts.length > 0) {
                // Only the first account whose name matches the email pattern is used; if none
                // matches, no email line is added.
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        builder.append(account.name + "\n");
                        break;
                    }
                }
            }
        }

        if (ip) {
            String ipStr = getIPAddress(true);
            // getIPAddress returns "" rather than null, so an unavailable address still adds a
            // blank line; the MAC line below behaves the same way.
            if (ipStr != null) builder.append(ipStr + "\n");
        }

        if (mac) {
            String macStr = getMacAddress();
            if (macStr != null) builder.append(macStr + "\n");
        }

        if (time) {
            long now = System.currentTimeMillis();
            // java.sql.Date is a java.util.Date subclass, so SimpleDateFormat formats it with the
            // full time. HH is the 24-hour clock.
            java.util.Date date = new java.sql.Date(now);
            SimpleDateFormat dateFormat;
            // Each call builds a new SimpleDateFormat, which uses the default locale and time
            // zone.
            switch (format) {
                case 1:
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    break;
                case 2:
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
                default:
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    break;
            }

            String value = dateFormat.format(date);
            builder.append(value + "\n");
        }

        return builder.toString();
    }

    /**
     * Returns 0 on every path, so the result carries no status. Numbers are clamped before
     * storing, and cases 5 and 16 only store the flag without forwarding anything.
     */
    public int setPolicy(int rightId, boolean flag, int value, String stringValue) {
        switch (rightId) {
            case 0: // alpha
                // For example, 150 stores 1.0, -5 stores 0.0 and 37 stores 0.37.
                alpha = (float)(value < 0 ? 0 : (value > 100 ? 100 : value)) / 100;
                if (service != null) service.setAlpha(alpha);
                break;
            case 1: // text spacing
                // For example, 20 becomes 50 and 20000 becomes 10000.
                textSpacing = value < 50 ? 50 : (value > 10000 ? 10000 : value);
                if (service != null) service.setTextSpacing(textSpacing);
                break;
            case 2: // text size
                textSize = (float)(value < 0 ? 0 : (value > 100 ? 100 : value)) / 100;
                if (service != null) service.setTextSize(textSize);
                break;
            case 3: // text
                text = stringValue;
                refreshText();
                break;
            case 4: // image
                setImageUri(stringValue);
                break;
            case 5:
                policyFlag = flag;
                return 0;
            case 6: // repetition mode
                repetitionMode = flag;
                if (service != null) service.setRepetitionMode(repetitionMode);
                break;
            case 7: // text angle
                // Both realValue and value end up as the clamped angle; 120 becomes 90.
                int realValue = value < -90 ? -90 : (value > 90 ? 90 : value);
                value = value < -90 ? -90 : (value > 90 ? 90 : value);
                textAngle = value;
                // without repetition, the angle must not push text off the top or bottom row
                if (!repetitionMode && 
                    ((textPositionY == 0 && realValue < 0) || 
                     (textPositionY == 2 && realValue > 0))) {
                    // For example, row 0 with -45 stores 0 and sends 0, and the requested angle is
                    // not remembered.
                    textAngle = 0;
                    if (service != null) service.setTextAngle(0);
                } else {
                    textAngle = realValue;
                    if (service != null) service.setTextAngle(textAngle);
                }
                break;
            case 8: // image angle
                imageAngle = (value < -90 ? -90 : (value > 90 ? 90 : value));
                if (service != null) service.setImageAngle(imageAngle);
                break;
            case 9: // text position, 1..9 on a 3x3 grid
                // Slots 1..9 become 0..8 before the split; slot 6 gives value 5, so x=2 and y=1.
                // Slots outside 1..9 are not checked.
                value--;
                int x = value % 3;
                int y = value / 3;
                textPositionX = x;
                textPositionY = y;
                if (service != null) service.setTextPosition(x, y);
                // The stored angle is checked against the new row, and once it is zeroed it stays
                // 0 after moving to another row until it is set again.
                if (!repetitionMode && 
                    ((textPositionY == 0 && textAngle < 0) || 
                     (textPositionY == 2 && textAngle > 0))) {
                    textAngle = 0;
                    if (service != null) service.setTextAngle(0);
                } else {
                    // The unchanged angle is sent again after every position change.
                    if (service != null) service.setTextAngle(textAngle);
                }
                break;
            case 10: // image position, 1..9 on a 3x3 grid
                value--;
                int x2 = value % 3;
                int y2 = value / 3;
                imagePositionX = x2;
                imagePositionY = y2;
                if (service != null) service.setImagePosition(x2, y2);
                break;
            case 11: // text visibility
                textVisible = flag;
                if (service != null) service.setTextVisibility(flag);
                break;
            case 12: // image visibility
                imageVisible = flag;
                if (service != null) service.setImageVisibility(flag);
                break;
            case 13: // show e-mail
                showEmail = flag;
                refreshText();
                break;
            case 14: // show IP
                showIpAddress = flag;
                refreshText();
                break;
            case 15: // show time
                showTime = flag;
                refreshText();
                break;
            case 16: // screen capture
                screenCapture = flag;
                return 0;
            case 17: // text color
                textColor = stringValue;
                setTextColor(stringValue);
                return 0;
            // IDs 21..24 store nothing and only rebuild the text.
            case 21:
            case 22:
            case 23:
            case 24:
                refreshText();
                return 0;
            case 18: // text border
                textBorder = flag;
                setTextBorder(flag);
                return 0;
            case 19: // show MAC
                showMacAddress = flag;
                refreshText();
                break;
            case 20: // time format
                // Not clamped; refreshText here neither starts nor stops the ticker, which only
                // happens in startWatermark and notifyActivityStatus.
                timeFormat = value;
                refreshText();
                break;
            default:
                return 0;
        }

        return 0;
    }

    public void setTextBorder(boolean f) {
        textBorder = f;
        if (service != null) service.setTextBorder(textBorder);
    }

    public void setTextColor(String color) {
        textColor = color;
        if (service != null) service.setTextColor(color);
    }

    /**
     * Returns -1000 when today's date, formatted yyyy/MM/dd, sorts at or after the fixed limit
     * string, which works because zero-padding makes string order match date order. Returns -1001
     * below API level FROYO, and otherwise 0. The ticker may start before binding, and
     * serviceRunning is not changed here.
     */
    public int startWatermark(Context context) {
        long now = System.currentTimeMillis();
        java.util.Date date = new java.sql.Date(now);
        String limit = "2022/01/01";
        String date_str = new SimpleDateFormat("yyyy/MM/dd").format(date);
        boolean flag = date_str.compareToIgnoreCase(limit) >= 0;
        if (flag) return -1000;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return -1001;
        }
        if (showTime && timeFormat > 0 && timeFormat <= 2) {
            if (timeTextThread == null) {
                timeTextThread = new TimeTextThread(this);
                timeTextThread.start();
            }
        }

        if (!serviceRunning) {
            serviceIntent = new Intent(context, TMWService.class);
            // The screenCapture setting reaches the service only through this extra, read when it
            // is bound.
            serviceIntent.putExtra("TMW_screenCapture", screenCapture);

            // Binds through the application context; stopWatermark unbinds through the same
            // application context.
            context.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        return 0;
    }

    /**
     * Unbinds only while serviceRunning is true, but stops the ticker in either case; the service
     * field is not cleared here.
     */
    public void stopWatermark(Context context) {
        if (serviceRunning) {
            context.getApplicationContext().unbindService(serviceConnection);
            serviceRunning = false;
        }

        if (timeTextThread != null) {
            timeTextThread.setRunning(false);
            timeTextThread = null;
        }
    }
}
