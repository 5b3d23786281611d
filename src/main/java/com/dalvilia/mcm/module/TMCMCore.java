/*
 * Coordinates up to twenty protection modules kept in one array by type, through a life cycle of
 * initProtect, then createProtect or setProtect, then start, pause and resume, stop, and
 * finalProtect. The state field gates each step, and catchType holds the type currently being
 * reported. dispatchCatch is the static entry that feeds a module's report into handleDetection,
 * which keeps the lowest active type and broadcasts an intent whose message id is MESSAGE_NONE
 * plus that type. A background flag decides how pausing and capture handling behave. That flag is
 * set from the host component, from the caller, or from a scan of ps output and the running
 * process list.
 */
package com.dalvilia.mcm.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.dalvilia.common.shell.Shell;
import com.dalvilia.common.util.LogMsg;
import com.dalvilia.common.util.DalviliaUtil;
import com.dalvilia.common.util.TimeUtil;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.tmas.TMASCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.EmulatorProtect;
import unnamed.SmsProtect;
import unnamed.HomeKeyProtect;
import unnamed.UsbProtect;
import unnamed.TetheringProtect;
import unnamed.HdmiProtect;
import unnamed.NfcProtect;
import unnamed.WifiProtect;
import unnamed.ProcessCheckProtect;
import unnamed.MiracastProtect;
import unnamed.ProtectModule;
import unnamed.BluetoothProtect;
import unnamed.CallProtect;
import unnamed.AudioRecordProtect;
import unnamed.PauseWaiter;
import unnamed.CoreInitializer;
import unnamed.RootingProtect;
import unnamed.ProtectHandler;
import unnamed.RemoteCheckProtect;
import unnamed.ScreenshotDetector;
import unnamed.DataNetProtect;
import unnamed.GpsProtect;

public class TMCMCore implements TMCMDefine {
    /**
     * Display names, one per slot of the protects array, with index 0 left empty. getFeatureNames
     * returns this array. Some spellings differ from the names setProtect(String, boolean)
     * accepts, such as PROCESS here and PROCESS_CHECK there.
     */
    public static String[] featureNames = {
            "", "ROOTING", "EMULATOR", "HDMI", "MIRACAST", "USB", "BLUETOOTH", "NFC", "DATANET", "TETHERING", "WIFI",
            "GPS", "PROCESS", "REMOTE", "SHORTKEY", "RECORD", "USB_DEBUG", "AUDIO_RECODE", "CALL", "HOME_KEY", "SMS"
    };

    public Context context = null;
    /**
     * Life-cycle state: ERR_INIT until initProtect succeeds, then OK_INIT, OK_SET after the first
     * createProtect, OK_START after start and OK_STOP after stop. -107 marks an expired time
     * limit.
     */
    public int state = ERR_INIT;
    /**
     * True only between a pause that actually paused the modules and the next resume or stop.
     */
    public boolean paused = false;
    /**
     * Slot i holds the module created for type i. Slot 0 is never filled, and every loop walks
     * slots 1 to 20.
     */
    public ProtectModule[] protects = new ProtectModule[21];
    /**
     * Type currently reported to the app, or 0 for none. A lower type has priority:
     * handleDetection replaces it only with a smaller active type, and recomputes it through
     * checkStatus when that type clears.
     */
    public int catchType = 0;
    /**
     * Set when the saved context is a Service or when setBackGround decides so. In background
     * mode, start and pause handle the capture detector differently.
     */
    public boolean gIsBackGround = false;
    /**
     * Volatile handshake with ExeptionAppCheckThread. setBackGround sets it true, the thread
     * clears it when done, and setBackGround's wait loop reads it from another thread.
     */
    public volatile boolean gExceptionCheckPending = true;
    /**
     * putEventLog forwards events to tmasCore only while this is true.
     */
    public boolean mIsTMASInput = false;

    public TimeUtil timeUtil;
    public ProtectHandler protectHandler;
    public TMASCore tmasCore;

    /**
     * This field and previousPackageName form the pair that captureScreenCheck compares. resume
     * empties both and sets firstScreenCheck again.
     */
    public String currentPackageName = "";
    public String previousPackageName = "";
    public boolean firstScreenCheck = true;
    /**
     * Latest foreground package seen by captureScreenCheck. It keeps its old value when the usage
     * query returns nothing.
     */
    public String topScreenPackageName = "";

    /**
     * Fixed-order list filled by initLogPolicyKeyList and used only to seed logPolicyMap.
     */
    public ArrayList logPolicyKeys = new ArrayList();
    /**
     * Maps each key to the Boolean flag passed to a module constructor in createProtect. A key
     * missing from the map gives null.
     */
    public HashMap logPolicyMap = new HashMap();
    /**
     * For these host packages, checkProtect reads the elapsed-time property, and pause and resume
     * toggle the secure window flag.
     */
    public String[] partnerApps = { "com.dalvilia.mcm.sample", "sfmi.android.smart.asbizmobile", "com.b2b.app.bootes", "sfmi.android.smart.sfandroidmarket",
            "sfmi.android.smart.sfbizmobile", "sfmi.android.media.eSignViewer", "sfmi.android.media.eSignOZViewer" };

    /**
     * start returns -1 unless the host package equals one of these exactly.
     */
    public final String[] validPackages = {
            "com.example.testapp",
            "com.dalvilia.mcm.sample",
            "kr.co.fensaza.MobileLearningCenterForCoway",
            "com.project.mcmtestapp"
    };

    /**
     * Copied into AudioRecordProtect only when that module is created, so setAudioVolumZeroFlag
     * must be called first.
     */
    public boolean audioVolumeZero = false;
    /**
     * Last foreground package found by isTopPackageInList. It stays as before when a query returns
     * no stats.
     */
    public String currentTopPackage = "";

    /**
     * 스크린 캡처 프로세스리스트 check
     * */
    public ArrayList exceptionProcessList;

    /**
     * Runs after the field initializers above, so CoreInitializer receives the default state, the
     * empty lists and the 21-slot array.
     */
    public TMCMCore() {
        new CoreInitializer(this);
    }

    /**
     * Returns false on every call, so start never leaves through its -107 branch. Expiry is
     * checked through timeUtil in initProtect and isTimeOut instead.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean checkTimeOut() {
        return false;
    }

    public static String[] getFeatureNames() {
        return featureNames;
    }

    /**
     * Static accessors like this one let ExeptionAppCheckThread and other holders of a core reach
     * its fields. This one returns the flag it stored.
     */
    public static boolean setBackgroundFlag(TMCMCore tmcmCore, boolean flag) {
        tmcmCore.gIsBackGround = flag;
        return flag;
    }

    /**
     * Ignores its flag argument: it always clears the pending flag and returns false, which ends
     * the wait loop in setBackGround.
     */
    public static boolean clearExceptionCheckPending(TMCMCore tmcmCore, boolean flag) {
        tmcmCore.gExceptionCheckPending = false;
        return false;
    }

    /**
     * Ignores flag. After this call, captureScreenCheck compares previous and current foreground
     * packages instead of resetting them.
     */
    public static boolean clearFirstScreenCheck(TMCMCore tmcmCore, boolean flag) {
        tmcmCore.firstScreenCheck = false;
        return false;
    }

    /**
     * Null until setBackGround builds the list for one of its listed hosts on API 23 or later.
     */
    public static ArrayList getExceptionProcessList(TMCMCore tmcmCore) {
        return tmcmCore.exceptionProcessList;
    }

    public static boolean isBackground(TMCMCore tmcmCore) {
        return tmcmCore.gIsBackGround;
    }

    public static Context getContext(TMCMCore tmcmCore) {
        return tmcmCore.context;
    }

    public static ProtectModule[] getProtects(TMCMCore tmcmCore) {
        return tmcmCore.protects;
    }

    /**
     * Routes a report into handleDetection with its type, whether the condition is on, and an
     * optional package name.
     */
    public static void dispatchCatch(TMCMCore tmcmCore, int type, boolean status, String packageName) {
        tmcmCore.handleDetection(type, status, packageName);
    }

    /**
     * Turns a type into a broadcast. 0 sends MESSAGE_READY, and types 1 to 20 send MESSAGE_NONE
     * plus the type only while their module still reports active. Any other value, such as 21 or a
     * negative one, sends nothing. Example: if protects[3] reports active, type 3 is sent as
     * MESSAGE_NONE + 3; if it has already cleared, the call is silent.
     */
    public final void notifyProtectType(int type, String packageName) {
        int msgId = MESSAGE_NONE;

        LogMsg.w("==> type:" + type);

        if (type == 0) {
            msgId = MESSAGE_READY;
        } else if ((type > 0) && type < 21) {
            // Type 12 counts as active only when its check result is 105, not through checkStatus.
            // Only type 15 passes packageName on as the package extra.
            if (TYPE_PROCESS == type) {
                if (protects[TYPE_PROCESS] != null
                        && (ERR_PROCESS_EXCUTE == ((ProcessCheckProtect) protects[TYPE_PROCESS]).checkProcesses())) {
                    msgId = (type + MESSAGE_NONE);
                }
            } else if (protects[type] != null && protects[type].checkStatus()) {
                msgId = (type + MESSAGE_NONE);
            }
        }

        if (MESSAGE_NONE != msgId) {
            LogMsg.d(">>>");

            if (TYPE_RECORD == type) {
                sendBroadcastMessage(msgId, packageName);
            } else {
                sendBroadcastMessage(msgId, null);
            }
        }
    }

    /**
     * HOMEKEY and SMS are forwarded before the state check, so they can broadcast even when the
     * core is not started or is paused. They may be sent a second time by the priority logic
     * below. While not started or while paused, every other report is dropped. An active SHORTKEY
     * or AUDIO_RECODE report is broadcast without touching catchType.
     */
    public final void handleDetection(int type, boolean status, String packageName) {
        if (TYPE_HOMEKEY == type || TYPE_SMS == type) {
            notifyProtectType(type, null);
        }

        if ((OK_START != state) || (true == paused)) {
            return;
        }

        if (TYPE_SHORTKEY == type && status) {
            notifyProtectType(type, null);
            return;
        }

        if (TYPE_AUDIO_RECODE == type && status) {
            notifyProtectType(type, null);
            return;
        }

        if (TYPE_SHORTKEY == type) {
            // CATCH_CLASS_SHORTKEY 체크 무시
            return;
        }

        LogMsg.i("type:" + type + ", mCatchType:" + catchType + ", status (" + status + ")");

        // Example with catchType 5: an active report of 3 replaces it and is broadcast, while an
        // active report of 7 is ignored. When 3 later clears, checkStatus picks the lowest
        // still-active slot, or 0, and 0 broadcasts MESSAGE_READY.
        if (status) {
            if ((catchType == 0) || (catchType > type)) {
                catchType = type;
                notifyProtectType(type, packageName);
            }
        } else {
            // A cleared type matters only if it is the one being reported; any other cleared type
            // is ignored.
            if (catchType == type) {
                catchType = checkStatus();
                notifyProtectType(catchType, packageName);
            }
        }
    }

    /**
     * Clears the list first, so repeated calls do not duplicate keys.
     */
    public void initLogPolicyKeyList(){
        Log.i("test", "initLogPolicyKeyList start");
        logPolicyKeys.clear();
        logPolicyKeys.add("LPUSE");
        logPolicyKeys.add("LP300"); //ROOTING
        logPolicyKeys.add("LP301"); //EMULATOR
        logPolicyKeys.add("LP302"); //HDMI
        logPolicyKeys.add("LP303"); //MIRACAST
        logPolicyKeys.add("LP304"); //USB
        logPolicyKeys.add("LP305"); //BLUETOOTH
        logPolicyKeys.add("LP306"); //NFC
        logPolicyKeys.add("LP307"); //DATA_NET
        logPolicyKeys.add("LP308"); //TETHERING
        logPolicyKeys.add("LP309"); //WIFI
        logPolicyKeys.add("LP310"); //GPS
        logPolicyKeys.add("LP311"); //PROCESS_CHECK
        logPolicyKeys.add("LP312"); //REMOTE_CHECK
        logPolicyKeys.add("LP313"); //SCREEN_CAPTURE_CHECK
        logPolicyKeys.add("LP314");
        logPolicyKeys.add("LP315");
        logPolicyKeys.add("LP316");
        logPolicyKeys.add("LP317"); //RECORD
        logPolicyKeys.add("LP318"); //AUDIO_RECORD
        logPolicyKeys.add("LP319"); //CALL
        logPolicyKeys.add("LP320"); //HOME_KEY, SMS
    }

    /**
     * Puts false for every key into the current map object. If setLogPolicyValue already installed
     * a caller's map, that map is overwritten too, so policy values must be set after initProtect.
     */
    public void initLogPolicyMap(){
        Iterator logPolicyKeyiterator = logPolicyKeys.iterator();
        String key = "";
        while(logPolicyKeyiterator.hasNext()){
            key = (String)logPolicyKeyiterator.next();
            logPolicyMap.put(key, false);
        }
        Log.i("test", "initLogPolicyMap logPolicyMap.size() : "+logPolicyMap.size());
    }

    /**
     * Replaces the map reference instead of copying it. Later createProtect calls read whatever
     * values this map holds at that time.
     */
    public void setLogPolicyValue(HashMap map){
        logPolicyMap = map;
    }


    /**
     * Uses the default locale and no extra argument.
     */
    public int initProtect(Context context) {
        return initProtect(context, null);
    }

    public int initProtect(Context context, String arg1) {
        Locale locale = Locale.getDefault();

        // Passes the first two characters of the locale string as the language, for example ko
        // from ko_KR. SubKey is passed as null and debug as false.
        return initProtect(context, locale.toString().substring(0, 2), null, arg1, false);
    }

    /**
     * Tears down any previous setup first, so earlier modules are stopped and dropped and state is
     * ERR_INIT before the checks. The result is ERR_INIT for a null context and -107 when timeUtil
     * reports expiry. Otherwise it is OK_INIT, with every log policy key seeded to false.
     */
    public int initProtect(Context context, String lang, String SubKey, String arg1, boolean debug) {
        finalProtect();

        timeUtil = new TimeUtil(context);
        this.context = context;

        if (context == null) {
            LogMsg.e("[ERR_INIT(-100)] : Init Fail");
            state = ERR_INIT;
        } else if (timeUtil.isTimeOut()) {
            LogMsg.e("[ERR_TIMEOUT(-107)] : Timeout Expired");
            state = -107;
        } else {
            if (lang.equalsIgnoreCase("JA")) {
            } else if (lang.equalsIgnoreCase("EN")) {
            } else if (lang.equalsIgnoreCase("KO")) {
            }

            state = OK_INIT;

            initLogPolicyKeyList();
            initLogPolicyMap();

        }

        return state;
    }

    /**
     * Checks the host package against validPackages and returns -1 on no match without changing
     * state. When state is OK_SET or OK_STOP it starts every created module. In any other state no
     * module is started and the current state is returned unchanged.
     */
    public int start(Context context) {
        String TAG = "DEBUG";
        // Local variable that shadows the field of the same name used by captureScreenCheck.
        String currentPackageName = context.getPackageName();
        boolean matched = false;

        // Package 일치여부 Check
        for (String pkg : validPackages) {
            if (!currentPackageName.equals(pkg)) {
                continue;
            }

            Log.e(TAG, "[MCMCORE] package name is valid");
            matched = true;
            break;
        }

        if (!matched) {
            return -1;
        }

        if (checkTimeOut()) {
            return -107;
        }

        int activeType;

        Log.d("MCMCORE", "---- coreStart start ----------");

        // Tests the context saved by initProtect, not the argument. Background mode is only
        // switched on here, never off.
        if (this.context instanceof Service) {
            Log.d("MCMCORE", "---- mIsBackGround chang true ----------");
            gIsBackGround = true;
        }

        activeType = -1;

        if ((OK_SET == state) || (OK_STOP == state)) {
            for (int type = 1; type <= 20; type++) {
                if (protects[type] == null) {
                    continue;
                }

                // Gives the detector the current background mode before its startProtect call.
                if (type == TYPE_SHORTKEY) ((ScreenshotDetector) protects[TYPE_SHORTKEY]).setInBackground(gIsBackGround);
                protects[type].startProtect();

                if (type == TYPE_SHORTKEY) {
                    // Uses the argument context here, while the secure-flag step after the branch
                    // uses the saved context.
                    if (context instanceof Activity) {
                        ((ScreenshotDetector) protects[TYPE_SHORTKEY]).addSecureFlag((Activity) context);
                    }
                }
            }

            // In foreground, an Activity that has no capture detector gets FLAG_SECURE cleared on
            // its window, on JB_VERSION_CODE or newer.
            if (!gIsBackGround) {
                if (protects[TYPE_SHORTKEY] == null && this.context != null && (this.context instanceof Activity)) {
                    if (Build.VERSION.SDK_INT >= JB_VERSION_CODE) {
                        ((Activity) this.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }

            // Set before checkStatus so the handleDetection call below passes its OK_START gate.
            state = OK_START;
            paused = false;
            LogMsg.w(System.identityHashCode(this) + " STATE_START");

            activeType = checkStatus();

            // handleDetection broadcasts only when catchType is 0 or larger than the active type.
            // stop keeps catchType, so restarting while the same detection is active stays silent.
            if (activeType != 0) {
                handleDetection(activeType, true, null);
            }
        }

        // Runs whether or not the state branch above was taken.
        if (!gIsBackGround && ((this.context instanceof Activity) && protects[TYPE_SHORTKEY] != null)) {
            ((ScreenshotDetector) protects[TYPE_SHORTKEY]).addSecureFlag((Activity) this.context);
        }
        Log.i("MCMCORE", "----------------------------");

        return state;
    }

    /**
     * Modules can only be created in state 1 or 2, which means after initProtect and before start.
     * The first call moves the state to 2. Type 0 and values above 20 create nothing.
     */
    public final int createProtect(int type) {

        // All modules share one ProtectHandler, created on first use and dropped by
        // coreFinalProtect. Creating a type again replaces the module held in its slot.
        if (OK_INIT == state || OK_SET == state) {
            LogMsg.i("setProtect - CMD:[" + type + "]");
            if (protectHandler == null) {
                protectHandler = new ProtectHandler(this);
            }

            state = OK_SET;

            switch(type){
                case TYPE_ROOTING:
                    // Each constructor receives the saved context, this core, the shared handler
                    // and its log policy flag, read from logPolicyMap at this moment.
                    protects[TYPE_ROOTING] = new RootingProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP300"));
                    break;
                case TYPE_EMULATOR:
                    protects[TYPE_EMULATOR] = new EmulatorProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP301"));
                    break;
                case TYPE_HDMI:
                    protects[TYPE_HDMI] = new HdmiProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP302"));
                    break;
                case TYPE_MIRACAST:
                    protects[TYPE_MIRACAST] = new MiracastProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP303"));
                    break;
                case TYPE_USB:
                    protects[TYPE_USB] = new UsbProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP304"));
                    break;
                case TYPE_BLUETOOTH:
                    protects[TYPE_BLUETOOTH] = new BluetoothProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP305"));
                    break;
                case TYPE_NFC:
                    protects[TYPE_NFC] = new NfcProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP306"));
                    break;
                case TYPE_DATANET:
                    protects[TYPE_DATANET] = new DataNetProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP307"));
                    break;
                case TYPE_TETHERING:
                    protects[TYPE_TETHERING] = new TetheringProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP308"));
                    break;
                case TYPE_WIFI:
                    protects[TYPE_WIFI] = new WifiProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP309"));
                    break;
                case TYPE_GPS:
                    protects[TYPE_GPS] = new GpsProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP310"));
                    break;
                case TYPE_PROCESS:
                    protects[TYPE_PROCESS] = new ProcessCheckProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP311"));
                    break;
                case TYPE_REMOTE:
                    protects[TYPE_REMOTE] = new RemoteCheckProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP312"));
                    break;
                case TYPE_SHORTKEY:
                    protects[TYPE_SHORTKEY] = new ScreenshotDetector(context, this, protectHandler, (Boolean)logPolicyMap.get("LP313"));
                    break;
                case TYPE_RECORD:
                    protects[TYPE_RECORD] = new TMCMRecord(context, this, protectHandler, (Boolean)logPolicyMap.get("LP317"));
                    break;
                case TYPE_USBDEBUGING:
                    // USB_DEBUG has no log policy key of its own and reads USB's LP304.
                    protects[TYPE_USBDEBUGING] = new TMCMUsbDebug(context, this, protectHandler, (Boolean)logPolicyMap.get("LP304"));
                    break;
                case TYPE_AUDIO_RECODE:
                    // The volume flag is copied right after creation, so a later change does not
                    // reach this module.
                    protects[TYPE_AUDIO_RECODE] = new AudioRecordProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP318"));
                    ((AudioRecordProtect)protects[TYPE_AUDIO_RECODE]).setVolumeZero(audioVolumeZero);
                    break;
                case TYPE_CALL:
                    protects[TYPE_CALL] = new CallProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP319"));
                    break;
                case TYPE_HOMEKEY:
                    protects[TYPE_HOMEKEY] = new HomeKeyProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP320"));
                    break;
                case TYPE_SMS:
                    protects[TYPE_SMS] = new SmsProtect(context, this, protectHandler, (Boolean)logPolicyMap.get("LP320"));
                    break;
            }
        }

        return state;
    }

    public int setProtect(int type) {
        return createProtect(type);
    }

    /**
     * Maps a feature name, matched case-insensitively, to a type. With enable false or an unknown
     * name, nothing is created and the current state is returned. USB debug has no name here and
     * can only be created through setProtect(int).
     */
    public int setProtect(String feature, boolean enable) {
        int type;

        if (feature.compareToIgnoreCase("ROOTING") == 0 && enable) {
            type = TYPE_ROOTING;
        } else if (feature.compareToIgnoreCase("EMULATOR") == 0 && enable) {
            type = TYPE_EMULATOR;
        } else if (feature.compareToIgnoreCase("HDMI") == 0 && enable) {
            type = TYPE_HDMI;
        } else if (feature.compareToIgnoreCase("MIRACAST") == 0 && enable) {
            type = TYPE_MIRACAST;
        } else if (feature.compareToIgnoreCase("USB") == 0 && enable) {
            type = TYPE_USB;
        } else if (feature.compareToIgnoreCase("BLUETOOTH") == 0 && enable) {
            type = TYPE_BLUETOOTH;
        } else if (feature.compareToIgnoreCase("NFC") == 0 && enable) {
            type = TYPE_NFC;
        } else if (feature.compareToIgnoreCase("DATANET") == 0 && enable) {
            type = TYPE_DATANET;
        } else if (feature.compareToIgnoreCase("TETHERING") == 0 && enable) {
            type = TYPE_TETHERING;
        } else if (feature.compareToIgnoreCase("WIFI") == 0 && enable) {
            type = TYPE_WIFI;
        } else if (feature.compareToIgnoreCase("GPS") == 0 && enable) {
            type = TYPE_GPS;
        } else if (feature.compareToIgnoreCase("PROCESS_CHECK") == 0 && enable) {
            type = TYPE_PROCESS;
        } else if (feature.compareToIgnoreCase("REMOTE_CHECK") == 0 && enable) {
            type = TYPE_REMOTE;
        } else if (feature.compareToIgnoreCase("CAPTURE_KEY") == 0 && enable) {
            type = TYPE_SHORTKEY;
        } else if (feature.compareToIgnoreCase("RECORD_CHECK") == 0 && enable) {
            type = TYPE_RECORD;
        } else if (feature.compareToIgnoreCase("AUDIO_RECORD_CHECK") == 0 && enable) {
            type = TYPE_AUDIO_RECODE;
        } else if (feature.compareToIgnoreCase("CALL") == 0 && enable) {
            type = TYPE_CALL;
        } else if (feature.compareToIgnoreCase("HOME_KEY") == 0 && enable) {
            type = TYPE_HOMEKEY;
        } else if (feature.compareToIgnoreCase("SMS") == 0 && enable) {
            type = TYPE_SMS;
        } else if (feature.compareToIgnoreCase("PROCESS_CHECK_CAPTURE_KEY") == 0 && enable) {
            // Creates the process, remote and capture modules. Type 21 marks the combined case so
            // the single-type step below skips it, and 0 means a creation was refused.
            if (OK_SET == createProtect(TYPE_PROCESS) && OK_SET == createProtect(TYPE_REMOTE) && OK_SET == createProtect(TYPE_SHORTKEY)) {
                state = OK_SET;
                type = 21;
            } else {
                type = 0;
            }
        } else if (feature.compareToIgnoreCase("ALL") == 0 && enable
                && OK_SET == createProtect(TYPE_ROOTING) && OK_SET == createProtect(TYPE_EMULATOR) && OK_SET == createProtect(TYPE_HDMI)
                && OK_SET == createProtect(TYPE_MIRACAST) && OK_SET == createProtect(TYPE_USB) && OK_SET == createProtect(TYPE_BLUETOOTH)
                && OK_SET == createProtect(TYPE_NFC) && OK_SET == createProtect(TYPE_DATANET) && OK_SET == createProtect(TYPE_TETHERING)
                && OK_SET == createProtect(TYPE_WIFI) && OK_SET == createProtect(TYPE_GPS) && OK_SET == createProtect(TYPE_PROCESS)
                && OK_SET == createProtect(TYPE_REMOTE) && OK_SET == createProtect(TYPE_SHORTKEY) && OK_SET == createProtect(TYPE_RECORD)
                && OK_SET == createProtect(TYPE_AUDIO_RECODE) && OK_SET == createProtect(TYPE_CALL) && OK_SET == createProtect(TYPE_HOMEKEY)
                && OK_SET == createProtect(TYPE_SMS)) {
            // Reached only if all 19 creations returned OK_SET. A refusal can only come from the
            // first call, when state was neither OK_INIT nor OK_SET. The && chain then stops and
            // ALL falls through to type 0.
            state = OK_SET;
            type = 21;
        } else {
            type = 0;
        }

        // Single features, types 1 to 20, are created here
        if (type > 0 && type <= 20) {
            state = createProtect(type);
        }

        return state;
    }

    /**
     * Forwards with no ssid or key.
     */
    public int setProtectOption(int type, int cmd) {
        return setProtectOption(type, cmd, null, null);
    }

    /**
     * Only WifiProtect accepts options: 200 for password APs, 201 for network with ssid and key.
     * Anything else returns -300.
     */
    public int setProtectOption(int type, int cmd, String ssid, String secKey) {
        // cmd is passed unchanged to the WifiProtect method it selects.
        if (TYPE_WIFI == type && protects[TYPE_WIFI] != null) {
            WifiProtect wp = (WifiProtect) protects[TYPE_WIFI];

            switch (cmd) {
                case TYPE_WIFI_OPT_PWD_AP:
                    return wp.setPasswordApOption(cmd);

                case TYPE_WIFI_OPT_SPECIAL_AP:
                    return wp.setNetworkOption(cmd, ssid, secKey);
            }
        }

        return ERR_INVALID;
    }

    /**
     * Requires initProtect to have run, since timeUtil is created there.
     */
    public boolean isTimeOut() {
        return timeUtil.isTimeOut();
    }

    /**
     * A null context ends the search with false. Otherwise the result is true when the host
     * package equals any entry of partnerApps.
     */
    public final boolean isPartnerApp() {
        Log.i("MCMCORE", "---- isPartnerApp start ----");
        boolean result = false;

        for (String pkg : partnerApps) {
            if (context == null) {
                Log.e("MCMCORE", "mContext is null");
                break;
            }
            if (TextUtils.equals(context.getPackageName(), pkg)) {
                result = true;
                break;
            }
        }

        Log.i("MCMCORE", "---- isPartnerApp result : " + result);
        return result;
    }

    /**
     * Reports whether the foreground package is one the capture detector targets. It requires the
     * SHORTKEY module to exist, which pause checks before calling. The caller blocks for about 600
     * ms: two passes each sleep 300 ms, and only the second pass's answer is returned.
     */
    @SuppressLint("NewApi")
    public final boolean isTopPackageInList() {
        String currentTopActivity;
        boolean result = false;

        for (int idx = 0; idx < 2; idx++) {
            try {
                Thread.sleep(300);

                if (Build.VERSION.SDK_INT >= 21) {
                    UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                    long endTime = System.currentTimeMillis();

                    // Queries usage over the last 2000 ms and keys each entry by last-used time,
                    // so the TreeMap's last key is the most recently used package. Entries with
                    // equal times overwrite one another, and the later one wins.
                    List<UsageStats> stats = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, endTime - 2000, endTime);
                    if (stats != null) {
                        SortedMap<Long, UsageStats> runningTask = new TreeMap<>();
                        for (UsageStats usageStats : stats) {
                            runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                        }
                        if (!runningTask.isEmpty()) {
                            currentTopActivity = runningTask.get(runningTask.lastKey()).getPackageName();
                            currentTopPackage = currentTopActivity;
                        }
                    }
                } else {
                    // Before API 21, the top task's activity gives the package directly.
                    ComponentName cn = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
                    currentTopActivity = cn.getPackageName();

                    currentTopPackage = currentTopActivity;
                }

                Log.d("mcmcoreScreenException", "currentTopActivity : " + currentTopPackage);

                // If no query found a package, the value from an earlier call is tested again.
                result = ((ScreenshotDetector) protects[TYPE_SHORTKEY]).isTargetPackage(currentTopPackage);
                Log.d("mcmcoreScreenException", "isContainTopActivity : " + result);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Detects a memo or system UI window that came to the foreground over this app since the previous check.
     * */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean captureScreenCheck(){
        // Uses the same 2000 ms usage window and last-used ordering as isTopPackageInList.
        Log.i("CAPTURE", "captureScreenCheck  start !!!!!");
        boolean result = false;
        UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();

        List<UsageStats> stats = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, endTime - 2000, endTime);
        if (stats != null) {
            SortedMap<Long, UsageStats> runningTask = new TreeMap<>();
            for (UsageStats usageStats : stats) {
                runningTask.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!runningTask.isEmpty()) {
                topScreenPackageName = runningTask.get(runningTask.lastKey()).getPackageName();
            }
        }

        Log.i("CAPTURE", "topScreenPackageName : "+topScreenPackageName);
        // While firstScreenCheck is true, every call resets the pair to empty and the host
        // package, so nothing is reported. Only after clearFirstScreenCheck does each call shift
        // current into previous.
        if(firstScreenCheck == true){
            previousPackageName = "";
            currentPackageName = context.getPackageName();
        }else{
            previousPackageName = currentPackageName;
            currentPackageName = topScreenPackageName;
        }

        // Example with host com.x: a call that sees com.x on top, then one that sees
        // com.android.systemui, gives previous com.x and current systemui, so the result is true.
        // A third call that sees systemui again has previous systemui and returns false.
        if (((currentPackageName.contains("com.lge.qmemoplus") || currentPackageName.contains("com.android.systemui")) && previousPackageName.contains(context.getPackageName()))) {
            result = true;
        }
        Log.i("CAPTURE", "result : "+result);
        return result;
    }

    /**
     * For partner apps, the property value is read as milliseconds since the epoch. If it is
     * younger than 61000 ms, the core broadcasts its state and then pauses; in every other case it
     * only broadcasts. Example: a value 50000 ms before now gives 50000 < 61000, so the core
     * pauses. A value that is not a number makes parseLong throw out of this method.
     */
    public void checkProtect() {
        if (isPartnerApp()) {
            String readToPropertyValue = DalviliaUtil.samsungFireRemoteReadToProperty(context);
            Log.d("MCMCORE", "--------readToProperty : " + readToPropertyValue);

            if (!TextUtils.isEmpty(readToPropertyValue)) {
                if(!TextUtils.equals("not exist", readToPropertyValue)){
                    long result = System.currentTimeMillis() - Long.parseLong(readToPropertyValue);

                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Log.d("MCMCORE","resume 현재시간 : " + formatDate.format(System.currentTimeMillis()) );
                    Log.d("MCMCORE","readToProperty 현재시간 : " + formatDate.format(Long.parseLong(readToPropertyValue)) );

                    Log.i("MCMCORE", "System.currentTimeMillis() : "+System.currentTimeMillis()+" , readToProperty : "+readToPropertyValue);
                    Log.i("MCMCORE", "elapsedTime : "+result);
                    if (result < 61000) {
                        notifyState();
                        pause();
                        return;
                    }
                }
            }
        }

        notifyState();
    }

    /**
     * When started, broadcasts MESSAGE_READY or MESSAGE_NONE plus the lowest active type, and
     * brings catchType in line with it. When not started but paused, it broadcasts a message for
     * the state. In any other case MESSAGE_NONE itself is still broadcast.
     */
    public final void notifyState() {
        int msgId = MESSAGE_NONE;

        if (OK_START == state) {
            int type = checkStatus();

            if (type == 0) {
                msgId = MESSAGE_READY;
            } else {
                msgId += type;

                if (catchType != type) {
                    LogMsg.i("!!!!! mCatchType:" + catchType + ", type:" + type);
                    catchType = type;
                }
            }
        } else if (paused) {
            if (state == ERR_TIMEOUT) {
                msgId = MESSAGE_TIMEOUT;
            } else if (state == ERR_INIT) {
                msgId = MESSAGE_INIT;
            } else if (state == OK_INIT || state == OK_SET) {
                msgId = MESSAGE_START;
            }
        }

        LogMsg.d(">>>");

        sendBroadcastMessage(msgId, null);
    }

    /**
     * Only a RECORD detection passes a package name, so every other caller sets the package extra
     * to null. With no context, as after finalProtect, nothing is sent.
     */
    public final void sendBroadcastMessage(int msgId, String packageName) {

        Intent intent;

        LogMsg.e("--> sendBroadcast (" + msgId + ")");
        if (this.context != null) {
            intent = new Intent("com.dalvilia.mcm.receiver");
            intent.putExtra("dalvilia.mcm.message", msgId);
            intent.putExtra("dalvilia.mcm.packageName", packageName);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Runs only when started and not already paused. In background, if the foreground package is a
     * capture target, the modules keep running and paused stays false. The PauseWaiter thread is
     * started in both cases.
     */
    public void pause() {
        Log.d("MCMCORE", "---- corePause start ----");
        LogMsg.i("corePause start mState : " + state + " , mIsPause : " + paused);

        if ((OK_START == state) && !paused) {
            boolean cont = true;

            if (protects[TYPE_SHORTKEY] != null) {
                if (gIsBackGround && isTopPackageInList()) {
                    cont = false;
                } else {
                    cont = true;
                }
            } else {
                LogMsg.i("tmcmShortKey null : ");
                cont = true;
            }

            if (cont) {
                for (int type = 1; type <= 20; type++) {
                    if (protects[type] != null) {
                        // CALL is fully stopped here and started again by resume, while HOMEKEY
                        // keeps running through the pause.
                        if (type == TYPE_CALL) {
                            protects[type].stopProtect();
                        } else if (type != TYPE_HOMEKEY) {
                            protects[type].pauseProtect();

                            if (TYPE_AUDIO_RECODE == type) {
                                ((AudioRecordProtect) protects[TYPE_AUDIO_RECODE]).pauseMonitor();
                            }
                        }
                    }

                    // For partner apps, the secure flag is removed from an Activity while paused.
                    if (isPartnerApp()) {
                        if (type == TYPE_SHORTKEY) {
                            if (protects[TYPE_SHORTKEY] != null && this.context instanceof Activity) {
                                ((ScreenshotDetector) protects[TYPE_SHORTKEY]).removeSecureFlag((Activity) this.context);
                            }
                        }
                    }
                }

                // Set only when the modules were paused, so resume acts only after a real pause.
                paused = true;
            }

            new Thread(new PauseWaiter(this)).start();
        }
    }

    /**
     * Mirrors pause: CALL gets startProtect because pause stopped it, and every other module,
     * HOMEKEY included, gets resumeProtect. Partner apps get the secure flag back on the saved
     * Activity.
     */
    public void resume(Context context) {
        Log.d("MCMCORE", "---------coreResume start---------");
        if ((OK_START == state) && (true == paused)) {

            for (int type = 1; type <= 20; type++) {
                if (protects[type] != null) {
                    if (type == TYPE_CALL) {
                        protects[type].startProtect();
                    } else {
                        protects[type].resumeProtect();
                    }

                    if (isPartnerApp()) {
                        if (type == TYPE_SHORTKEY) {
                            if (this.context instanceof Activity) {
                                ((ScreenshotDetector) protects[TYPE_SHORTKEY]).addSecureFlag((Activity) this.context);
                            }
                        }
                    }
                }
            }

            state = OK_START;
            paused = false;
            LogMsg.w("STATE_RESUME");

            // Broadcasts only when the lowest active type differs from the one reported before the
            // pause. A change to 0 sends MESSAGE_READY.
            int type = checkStatus();
            if (catchType != type) {
                catchType = type;

                notifyProtectType(type, null);
            }

            // Resets capture tracking so the next captureScreenCheck starts over from the host
            // package.
            this.currentPackageName = "";
            this.previousPackageName = "";
            this.firstScreenCheck = true;

        }
    }

    /**
     * Only a started core is stopped. OK_STOP lets start run the modules again, and catchType is
     * kept.
     */
    public int stop() {
        if (OK_START == state) {
            for (int type = 1; type <= 20; type++) {
                if (protects[type] != null) {
                    protects[type].stopProtect();
                }
            }

            state = OK_STOP;
            paused = false;
            LogMsg.w("STATE_STOP");
        }

        return state;
    }

    /**
     * Returns the type reported by the first active module in slot order 1 to 20, so the lowest
     * slot wins. Returns 0 when no module is active or none exist.
     */
    public int checkStatus() {
        for (int i = 1; i < 21; i++) {
            if (protects[i] != null && protects[i].checkStatus()) {
                return protects[i].getType();
            }
            // ProtectModule(base class)>>public boolean checkStatus() 이것을
            //        함수로 만들어둬서 sub class 를 up class 로 인스턴스 함으로 sup 의 checkStatus 를
            // 호출하게 됌 하지만 sub 에 해당 함수가 구현되어 있다면 sub 의 checkStatus 가 호출됌.
            //        이상은 java 다형성.
        }

        return 0;
    }

    public boolean isTMASInputFlag() {
        return mIsTMASInput;
    }

    public void setIsTMASInputFlag(boolean inputFlag) {
        mIsTMASInput = inputFlag;
    }

    public void setTMASCore(TMASCore tmasCore) {
        this.tmasCore = tmasCore;
    }

    /**
     * Returns ERR_LOG without forwarding unless the input flag is set and a TMASCore was given.
     */
    public int putEventLog(String data) {
        if (mIsTMASInput && null != tmasCore) {
            return tmasCore.putEventLog(data);
        }
        return ERR_LOG;
    }

    public TMASCore getTmasCore() {
        return tmasCore;
    }

    public String getUniqueKey(int subCode) {
        return DalviliaUtil.getUniqueKey(subCode, context);
    }

    public void setLogoImagePath(String imagePath) {
        LogMsg.d("setLogoImagePath : [" + imagePath + "]");

    }

    public void setAudioVolumZeroFlag(boolean volumeZero) {
        this.audioVolumeZero = volumeZero;
    }

    /**
     * Decides gIsBackGround. For three host packages it looks for any listed process and sets
     * background true if one is running. On API 23 or later ExeptionAppCheckThread does this while
     * the caller waits; before that, getRunningAppProcesses is scanned here. Every other host, or
     * a null context, simply stores the given flag.
     */
    public void setBackGround(boolean isBackGround) {
        if (context != null) {
            String packageName = context.getPackageName();

            if (packageName.compareToIgnoreCase("sfmi.android.media.eSignViewer") == 0
                    || packageName.compareToIgnoreCase("kr.co.morpheus.geps") == 0
                    || packageName.compareToIgnoreCase("com.dalvilia.mcm.sample") == 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    exceptionProcessList = new ArrayList();
                    exceptionProcessList.add(new ProcessData("com.rsupport.rs.activity.rsupport"));
                    exceptionProcessList.add(new ProcessData("com.rsupport.rs.activity.rsupport.sec"));
                    exceptionProcessList.add(new ProcessData("com.rsupport.rs.helper.rsupport"));
                    exceptionProcessList.add(new ProcessData("com.rsupport.rs.activity.sf"));
                    exceptionProcessList.add(new ProcessData("com.rsupport.rs.activity.sf.sec"));
                    exceptionProcessList.add(new ProcessData("com.ahranta.android.arc.samsungfire.integration.samsung"));
                    exceptionProcessList.add(new ProcessData("com.ahranta.android.arc.samsungfire"));
                    exceptionProcessList.add(new ProcessData("com.ahranta.android.arc.core.lg"));
                    exceptionProcessList.add(new ProcessData("com.ahranta.android.arc.core.pantech.m1"));
                    exceptionProcessList.add(new ProcessData("com.ahranta.android.arc.core.pantech.m2"));
                    exceptionProcessList.add(new ProcessData("com.ahranta.android.arc.core.pantech.m3"));

                    // Must be set before the thread starts, or the wait loop below could end at
                    // once.
                    gExceptionCheckPending = true;
                    new ExeptionAppCheckThread(this, isBackGround).start();

                    // Wait up to about two seconds for the process check thread
                    int waitCount = 0;
                    // Polls every 100 ms. After 20 polls (about 2 s) it gives up and uses the
                    // caller's flag. If the thread finishes in time, the flag it stored stays.
                    while (gExceptionCheckPending) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Example: if the thread needs 3 s, the check reaches waitCount 20 after
                        // 21 sleeps, about 2.1 s. It then stores the caller's flag and returns.
                        // The thread still overwrites that flag when it finishes.
                        if (waitCount >= 20) {
                            gIsBackGround = isBackGround;
                            return;
                        }
                        waitCount++;
                    }

                    // Reached when the thread cleared the pending flag in time, so the value it
                    // stored stays.
                    return;
                }

                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

                // Before API 23 the names are compared case-insensitively, and the first match
                // sets background and returns.
                for (int i = 0; i < runningAppProcesses.size(); i++) {
                    ActivityManager.RunningAppProcessInfo info = runningAppProcesses.get(i);

                    if (info.processName.equalsIgnoreCase("com.rsupport.rs.activity.sf")
                            || info.processName.equalsIgnoreCase("com.rsupport.rs.activity.sf.sec")
                            || info.processName.equalsIgnoreCase("com.rsupport.rs.activity.rsupport")
                            || info.processName.equalsIgnoreCase("com.rsupport.rs.activity.rsupport.sec")
                            || info.processName.equalsIgnoreCase("com.rsupport.rs.helper.rsupport")
                            || info.processName.equalsIgnoreCase("com.ahranta.android.arc.samsungfire.integration.samsung")
                            || info.processName.equalsIgnoreCase("com.ahranta.android.arc.samsungfire")
                            || info.processName.equalsIgnoreCase("com.ahranta.android.arc.core.lg")
                            || info.processName.equalsIgnoreCase("com.ahranta.android.arc.core.pantech.m1")
                            || info.processName.equalsIgnoreCase("com.ahranta.android.arc.core.pantech.m2")
                            || info.processName.equalsIgnoreCase("com.ahranta.android.arc.core.pantech.m3")) {
                        gIsBackGround = true;
                        return;
                    }
                }

                // No listed process was found, so the caller's flag stands.
                gIsBackGround = isBackGround;
                return;
            }
        }

        gIsBackGround = isBackGround;
    }

    /**
     * Reads the top task's activity through getRunningTasks(1). An empty task list makes get(0)
     * throw.
     */
    public String getTopActivityClassName() {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topTask = tasks.get(0);

        ComponentName cn = topTask.topActivity;
        String packageName = cn.getPackageName();
        String className = cn.getClassName();

        LogMsg.e("package:[" + packageName + "], class:[" + className + "]");

        return className;
    }

    /**
     * Stops each module before clearing its slot, and resets state to ERR_INIT and catchType to 0.
     * paused, gIsBackGround and the log policy map are left as they are.
     */
    public void coreFinalProtect() {
        context = null;

        state = ERR_INIT;

        for (int i = 1; i < 21; i++) {
            if (protects[i] != null) {
                protects[i].stopProtect();
            }

            protects[i] = null;
        }

        catchType = 0;

        protectHandler = null;
        LogMsg.w(System.identityHashCode(this) + " STATE_NONE");
    }

    /**
     * initProtect calls this first on every run.
     */
    public void finalProtect() {
        coreFinalProtect();
    }

    /**
     * Requires initProtect to have run. Returns the date from timeUtil, or Not Limit when that
     * date is empty.
     */
    public String getTimeLimit() {
        if (!TextUtils.isEmpty(timeUtil.getTimeOutDate()))
            return timeUtil.getTimeOutDate();
        else
            return "Not Limit";
    }

    /**
     * Scans ps output for any name in the core's exception list and stores the result as the
     * background flag. It then clears the pending flag that setBackGround waits on.
     */
    public static class ExeptionAppCheckThread extends Thread {
        public TMCMCore core;
        /**
         * Starts as the caller's flag. Any match sets it true, and nothing sets it back to false.
         */
        public boolean found;

        public ExeptionAppCheckThread(TMCMCore core, boolean found) {
            this.core = core;
            this.found = found;
        }

        @Override
        public void run() {
            try {
                List<?> procList = Shell.SH.run("ps");

                List<String> rawProcessList = new ArrayList<>();

                // Last column of each "ps" line is the process name
                for (Object proc : procList) {
                    String[] token = ((String) proc).split("\\s+");
                    // Example: a line ending in com.rsupport.rs.helper.rsupport:svc yields
                    // com.rsupport.rs.helper.rsupport, so a process with a colon suffix matches
                    // its base name.
                    rawProcessList.add(token[token.length - 1].split(":")[0]);
                }

                ActivityManager am = (ActivityManager) TMCMCore.getContext(core).getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

                // Reads the list setBackGround built before starting this thread.
                for (ProcessData process : (ArrayList<ProcessData>) TMCMCore.getExceptionProcessList(core)) {
                    String procName = process.getProcessName();

                    for (int i = 0; i < rawProcessList.size(); i++) {
                        String rawProcessName = rawProcessList.get(i);

                        if (TextUtils.equals(rawProcessName, procName)) {
                            found = true;
                        }
                    }
                }

                // Not reached if the ps call or the scan throws. The background flag then stays as
                // it was, while the pending flag below is still cleared.
                TMCMCore.setBackgroundFlag(core, found);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must run after setBackgroundFlag. setBackGround stops waiting as soon as this flag
            // is false and keeps the flag stored here.
            TMCMCore.clearExceptionCheckPending(core, false);
        }
    }
}
