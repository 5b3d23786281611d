/*
 * Detects screenshots of the host app's screen and reacts to them. The constructor builds two
 * tables, then startProtect either returns early on ICS-or-newer foreground runs or picks one
 * detection path. On models matching "LGM-G600" that path is a content observer; on others it is a
 * pair of folder observers fed by initMonitorFolders, plus, in both cases, a receiver for
 * media-scan broadcasts. When a caller passes a new file to deleteScreenshot, a path under one of
 * the generic screenshot folders is deleted, reported and replaced by an empty file. stopProtect
 * tears down whichever path startProtect chose, and pause/resume simply map onto stop/start.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.data.ShortkeyData;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.mcm.module.TMCMScreenshotDetector;
import com.dalvilia.tmas.TMASCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * Rule lists are raw ArrayLists holding ShortkeyData or String entries, cast at each loop, so
 * adding an element of another type only fails at the cast. State lives in instance fields shared
 * between start, stop and the observers created in startProtect.
 */
@SuppressWarnings("rawtypes")
public final class ScreenshotDetector extends ProtectModule {
    /**
     * Set in startProtect to the runtime class name of the context that registered the receiver;
     * static, so it is shared by every instance and the last start wins.
     */
    public static String hostClassName;

    /**
     * Folder rules from initDeviceFolders. An entry with an empty device name is a generic folder
     * keyword that deleteScreenshot uses. An entry with a device name is a model-prefix rule that
     * initMonitorFolders uses.
     */
    public ArrayList folderRules;
    /**
     * Every directory found under the watch folders, plus each watch folder's parent; handed to
     * FolderProtector and sorted after building.
     */
    public ArrayList monitorFolders;
    /**
     * Package/class pairs checked by isTargetPackage; only the package half is compared.
     */
    public ArrayList targetActivities;
    /**
     * Non-null only between a non-content-observer startProtect and the next stopMonitorObserver.
     */
    public FolderObserver folderObserver;
    /**
     * Registered at most once per start cycle; the null check in startProtect and the reset in
     * stopProtect keep register and unregister paired.
     */
    public ScreenReceiver screenReceiver;
    /**
     * Used only on models whose upper-cased Build.MODEL contains "LGM-G600"; null otherwise.
     */
    public TMCMScreenshotDetector contentDetector;
    /**
     * Top-level folders handed to FolderObserver, kept free of duplicates by addWatchFolder; null
     * after stopMonitorObserver until initMonitorFolders recreates it.
     */
    public ArrayList watchFolders;
    /**
     * Created alongside folderObserver from monitorFolders and stopped through stopMonitor.
     */
    public FolderProtector mediaFileObserver;
    /**
     * Absolute path of external storage, prefixed to every rule folder; stays null if that lookup
     * throws in the constructor.
     */
    public String storageRoot;

    /**
     * When true, startProtect does not return early, and addSecureFlag/removeSecureFlag do
     * nothing.
     */
    public boolean inBackground = false;
    /**
     * Start time as a yyyyMMddHHmmss number, passed to each observer created in startProtect; 0
     * until the first start.
     */
    public long startTimestamp = 0L;

    /**
     * Passes TYPE_SHORTKEY and the other arguments to ProtectModule, then fills targetActivities
     * and folderRules. Exceptions are logged and swallowed, so a failure part way leaves later
     * fields unset: if the storage lookup throws, both lists stay null and later loops over them
     * fail.
     */
    public ScreenshotDetector(final Context context, TMCMCore core, final ProtectHandler handler, final boolean eventLogEnabled) {
        super(TYPE_SHORTKEY, context, core, handler, eventLogEnabled);
        contentDetector = null;

        // modelName, osSdkInt and osVersion are inherited and must already be set by the
        // superclass constructor for this log and for the model matching later.
        LogMsg.d("model[" + modelName + "] ver[" + osSdkInt + "] verStr[" + osVersion + "]");

        try {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

            // Two-argument ShortkeyData entries carry a package and an activity class;
            // isTargetPackage matches these case-insensitively by package.
            targetActivities = new ArrayList();
            targetActivities.add(new ShortkeyData("com.diotek.screen_capture", "com.diotek.screen_capture.CropImage"));
            targetActivities.add(new ShortkeyData("com.diotek.screen_capture2", "com.diotek.screen_capture2.CropImage"));
            targetActivities.add(new ShortkeyData("com.sec.spen.flashannotate", "com.sec.spen.flashannotate.FlashAnnotateActivity"));
            targetActivities.add(new ShortkeyData("com.lge.QuickClip", "com.lge.QuickClip.QuickClipActivity"));
            targetActivities.add(new ShortkeyData("com.lge.util", "com.lge.util.ScreencaptureActivity"));
            targetActivities.add(new ShortkeyData("com.lge.launcher2", "com.lge.launcher2.Launcher"));
            targetActivities.add(new ShortkeyData("com.pantech.app.skyquicknote", "com.pantech.app.skyquicknote.page.CaptureEdit"));
            targetActivities.add(new ShortkeyData("com.sonyericsson.screencapture", "com.sonyericsson.screencapture.DisplayScreenshot"));
            targetActivities.add(new ShortkeyData("jp.co.sharp.android.feeluxhome", "jp.co.sharp.android.feeluxhome.FeelUxActivity"));
            targetActivities.add(new ShortkeyData("com.nec.android.ncmc.unifiedapp.memo", "com.nec.android.ncmc.unifiedapp.memo.MemoActivity"));
            // Adds the host app itself, using the application package and the concrete class of
            // the given context, so a package check against the host's own package also succeeds.
            targetActivities.add(new ShortkeyData(this.context.getApplicationContext().getPackageName(), this.context.getClass().getCanonicalName()));

            // Must run after storageRoot is set only in the sense that both are needed before
            // startProtect; initMonitorFolders reads folderRules and would fail on null.
            initDeviceFolders();
        } catch (final NullPointerException nullpointerexception) {
            // A NullPointerException here is handled separately but logged the same way as any
            // other exception.
            LogMsg.e("error : " + nullpointerexception.getLocalizedMessage());
            nullpointerexception.printStackTrace();
        } catch (final Exception exception) {
            LogMsg.e("error : " + exception.getLocalizedMessage());
            exception.printStackTrace();
        }
    }

    // static access to deleteScreenshot
    public static boolean callDeleteScreenshot(ScreenshotDetector detector, String fileName) {
        // Forwards straight to the instance method; a null detector throws NullPointerException at
        // this call.
        return detector.deleteScreenshot(fileName);
    }

    /**
     * Rebuilds both folder lists from scratch, so it must run after stopMonitorObserver nulled
     * them and before the observers are created from them.
     */
    public final void initMonitorFolders() {
        watchFolders = new ArrayList();

        monitorFolders = new ArrayList();

        // On ICS or newer, the two standard screenshot folders are always watched, whatever the
        // model.
        if (osSdkInt >= ICS_VERSION_CODE) {
            String folder = storageRoot + File.separator + "Pictures/Screenshots";
            addWatchFolder(folder);
            scanFolderTree(folder);

            folder = storageRoot + File.separator + "DCIM" + File.separator + "Screenshots";
            addWatchFolder(folder);
            scanFolderTree(folder);
        }

        Log.w("ScreenshotDetector", "mModel : " + modelName);
        // Only model-specific rules count here. For modelName "sm-g955f" the six "sm-g955" rules
        // match by prefix, each joined to storageRoot and added; generic rules with an empty
        // device name are skipped.
        for (ShortkeyData info : (ArrayList<ShortkeyData>) folderRules) {
            // The length check matters because every string starts with the empty string, so
            // without it all generic rules would match every model.
            if (info.getDeviceName().length() > 0 &&
                    modelName.startsWith(info.getDeviceName())) {
                String folder = storageRoot + File.separator + info.getDeviceFolder();
                addWatchFolder(folder);
                scanFolderTree(folder);
            }
        }

        // Natural String order, which places each parent folder before its subfolders in the log
        // below.
        Collections.sort(monitorFolders);

        LogMsg.i("= mMonitorFolders =");
        for (final Object mMonitorFolder : monitorFolders) {
            LogMsg.i((String) mMonitorFolder);
        }
    }

    /**
     * Clears FLAG_SECURE on the activity window only when in the foreground and on ICS or newer.
     * Any exception, for example from a window not yet attached, is printed and ignored.
     */
    public final void removeSecureFlag(Activity activity) {
        try {
            // The instanceof test repeats the null check, since a non-null Activity parameter is
            // always an Activity.
            if ((!inBackground) && (activity != null) && (activity instanceof Activity) && osSdkInt >= ICS_VERSION_CODE) {
                Log.i("test", "removeSecureFlag start");
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates the file, or truncates an existing one, to zero bytes. deleteScreenshot relies on
     * this, because its length test skips zero-byte files and so the placeholder is not caught
     * again.
     */
    public final void writeFile(final String fileName) {
        Log.w("ScreenshotDetector", "writebmp filename : " + fileName);
        try {
            // FileOutputStream in its default mode truncates, so writing zero bytes still leaves
            // an empty file at the path.
            FileOutputStream outputstream = new FileOutputStream(fileName);
            byte[] buffer = {};
            outputstream.write(buffer, 0, 0);
            outputstream.close();
        } catch (final FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        } catch (final IOException ioexception) {
            ioexception.printStackTrace();
        }
        LogMsg.e("create file -> " + fileName);
    }

    /**
     * Changes only the flag; it takes effect at the next startProtect, addSecureFlag or
     * removeSecureFlag call.
     */
    public final void setInBackground(boolean inbackground) {
        inBackground = inbackground;
    }

    @SuppressWarnings("unchecked")
    public final void initDeviceFolders() {
        // Replaces any previous list. Order matters for generic rules, since deleteScreenshot
        // stops at the first one that matches.
        folderRules = new ArrayList();

        // Three-argument entries are device name, an empty second value and a folder relative to
        // storageRoot; an empty device name marks a generic keyword.
        folderRules.add(new ShortkeyData("", "", "ScreenCapture"));
        folderRules.add(new ShortkeyData("", "", "screenshots"));
        folderRules.add(new ShortkeyData("", "", "CapturedImages"));
        folderRules.add(new ShortkeyData("", "", "captured images"));
        folderRules.add(new ShortkeyData("", "", "capturedimage"));
        folderRules.add(new ShortkeyData("", "", "dcim"));
        folderRules.add(new ShortkeyData("", "", "screen"));
        folderRules.add(new ShortkeyData("", "", "capture"));
        folderRules.add(new ShortkeyData("", "", "shots"));
        // Device names are matched as prefixes of modelName, so "sm-g955" also covers any longer
        // model string that begins with it.
        folderRules.add(new ShortkeyData("sm-g955", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-g955", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-g955", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g955", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-g955", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-g955", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g950", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-g950", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-g950", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g950", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-g950", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-g950", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g935", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-g935", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-g935", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g935", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-g935", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-g935", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g930", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-g930", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-g930", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-g930", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-g930", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-g930", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n950", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n950", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n950", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n950", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n950", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n950", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n935", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n935", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n935", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n935", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n935", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n935", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n930", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n930", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n930", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n930", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n930", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n930", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n920", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n920", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n920", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n920", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n920", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n920", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-p605", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-p605", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-p605", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-p605", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-p605", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n605", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-p905f", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-p905f", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-p905f", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-p905f", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-p905f", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-p905f", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-p600", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-p600", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-p600", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-p600", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-p600", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n600", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n915", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n915", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n915", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n915", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n915", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n915", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n910", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n910", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n910", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n910", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n910", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n910", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n916", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n916", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n916", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n916", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n916", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n916", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n750", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n750", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n750", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n750", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n750", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n750", "", "DCIM" + File.separator + "Screenshots"));
        folderRules.add(new ShortkeyData("sm-n900", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("sm-n900", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip"));
        folderRules.add(new ShortkeyData("sm-n900", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.provider.smartclip" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n900", "", "Android" + File.separator + "data" + File.separator + "com.sec.android.app.smartclipservice" + File.separator + "files" + File.separator + "pictures"));
        folderRules.add(new ShortkeyData("sm-n900", "", "Android" + File.separator + "data" + File.separator + "com.samsung.android.app.pinboard" + File.separator + "files" + File.separator + "ClipData"));
        folderRules.add(new ShortkeyData("sm-n900", "", "DCIM" + File.separator + "Screenshots"));
        // Some models appear in more than one rule, and a few rules repeat exactly; addWatchFolder
        // drops the duplicate paths.
        folderRules.add(new ShortkeyData("shv-e250", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("shv-e160", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("shv-e160", "", "Pictures/Screenshots/Capture_Edited"));
        folderRules.add(new ShortkeyData("shw-m420", "", "Screenshots"));
        folderRules.add(new ShortkeyData("shw-m200", "", "Screenshots"));
        folderRules.add(new ShortkeyData("shw-m250", "", "Pictures/Screenshots"));
        folderRules.add(new ShortkeyData("shv-e140", "", "Pictures/Screenshots/Capture_Edited"));
        folderRules.add(new ShortkeyData("shv-e150", "", "Pictures/Screenshots/Capture_Edited"));
        folderRules.add(new ShortkeyData("shv-e230", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("shw-m480", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("shw-m480", "", "Pictures/Screenshots/Capture_Edited"));
        folderRules.add(new ShortkeyData("shw-m380", "", "Pictures/Screenshots/Capture_Edited"));
        folderRules.add(new ShortkeyData("lg-f400", "", "QMemo+"));
        folderRules.add(new ShortkeyData("lg-f400", "", "Android" + File.separator + "data" + File.separator + "com.lge.qmemoplus"));
        folderRules.add(new ShortkeyData("lg-f370", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f350", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f350", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-v507", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-v507", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f310", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f310", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f340", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f340", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-v500", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-v500", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f300", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f300", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f320", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f320", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f220", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f220", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f260", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f260", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-d700", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-d700", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f240", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f240", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f200", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f200", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f180", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f180", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-t280", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-t280", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-t280", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-f160", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f160", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-su870", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-f120", "", "Captured Images"));
        folderRules.add(new ShortkeyData("lg-f120", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-f100", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-f100", "", "QuickClip"));
        folderRules.add(new ShortkeyData("lg-f100", "", "Captured Images"));
        folderRules.add(new ShortkeyData("lg-f100", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-lu8300", "", "CapturedImages"));
        folderRules.add(new ShortkeyData("lg-lu8300", "", "Memo"));
        folderRules.add(new ShortkeyData("lg-su640", "", "Captured Images"));
        folderRules.add(new ShortkeyData("lg-su640", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-lu6200", "", "Captured Images"));
        folderRules.add(new ShortkeyData("lg-lu6200", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-su880", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-su540", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-ku5400", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-lu5400", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-lu6800", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-lu6200", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-lu6200", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-lu6200", "", "QuickClip"));
        folderRules.add(new ShortkeyData("lg-lu6200", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-ku5900", "", "QMemo"));
        folderRules.add(new ShortkeyData("lg-ku5900", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-ku5900", "", "QuickClip"));
        folderRules.add(new ShortkeyData("lg-ku5900", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lg-su660", "", "QuickMemo"));
        folderRules.add(new ShortkeyData("lg-lu6500", "", "CapturedImages"));
        // Folder values may hold '/' directly instead of File.separator; both give the same path
        // on Android.
        folderRules.add(new ShortkeyData("lu2300", "", "DCIM/Capture"));
        folderRules.add(new ShortkeyData("su950", "", "DCIM/Capture"));
        folderRules.add(new ShortkeyData("im-a890", "", "Vcapture"));
        folderRules.add(new ShortkeyData("im-a810", "", "DCIM/Screenshot"));
        folderRules.add(new ShortkeyData("im-a800", "", "DCIM/Screenshot"));
        folderRules.add(new ShortkeyData("im-a760", "", "screenshot"));
        folderRules.add(new ShortkeyData("im-a730", "", "screenshot"));
        folderRules.add(new ShortkeyData("im-t100", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a725", "", "DCIM/Screenshot"));
        folderRules.add(new ShortkeyData("im-a720", "", "DCIM/Screenshot"));
        folderRules.add(new ShortkeyData("im-a820", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a770", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a775", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a780", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a710", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a720", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a725", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a690", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a750", "", "Screenshot"));
        folderRules.add(new ShortkeyData("im-a740", "", "Screenshot"));
        folderRules.add(new ShortkeyData("km-s300", "", "DCIM/SD_Camera"));
        folderRules.add(new ShortkeyData("km-s220", "", "DCIM/Camera"));
        folderRules.add(new ShortkeyData("km-s200", "", "DCIM/Camera"));
        folderRules.add(new ShortkeyData("km-s120", "", "DCIM/Camera"));
        folderRules.add(new ShortkeyData("ev-s100", "", "DCIM/Camera"));
        folderRules.add(new ShortkeyData("st18i", "", "Pictures"));
        folderRules.add(new ShortkeyData("lt15i", "", "Pictures"));
        folderRules.add(new ShortkeyData("n-07d", "", "Pictures/Screenshots"));
        folderRules.add(new ShortkeyData("n-02e", "", "Pictures/Screenshots"));
        folderRules.add(new ShortkeyData("lt-tla", "", "Pictures/Screenshots"));
        folderRules.add(new ShortkeyData("l-06d", "", "Captured Images"));
        folderRules.add(new ShortkeyData("sc-01e", "", "Pictures/Screenshots/Capture_Edited"));
        folderRules.add(new ShortkeyData("sc-02e", "", "Pictures/Screenshots/IMG_edited"));
        folderRules.add(new ShortkeyData("p-03e", "", "Edited"));
        folderRules.add(new ShortkeyData("l-05e", "", "QMemo"));
        folderRules.add(new ShortkeyData("l-04e", "", "QMemo"));
        folderRules.add(new ShortkeyData("l-04e", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("l-05d", "", "OneTouch Memo"));
        folderRules.add(new ShortkeyData("l-05d", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("l-06d", "", "OneTouch Memo"));
        folderRules.add(new ShortkeyData("l-06d", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("lgl21", "", "QMemo"));
        folderRules.add(new ShortkeyData("lgl21", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("l-01e", "", "QMemo"));
        folderRules.add(new ShortkeyData("l-01e", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("l-02e", "", "QMemo"));
        folderRules.add(new ShortkeyData("l-02e", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("l-04e", "", "QMemo"));
        folderRules.add(new ShortkeyData("l-04e", "", "Android" + File.separator + "data" + File.separator + "com.lge.Notebook"));
        folderRules.add(new ShortkeyData("sht21", "", "KAKU-Notebook"));
    }

    /**
     * Case-insensitive test for a .png, .jpg or .jpeg suffix; "Shot.PNG" gives true and "shot.gif"
     * gives false. A null name throws at toLowerCase.
     */
    public final boolean isImageFile(String fileName) {
        boolean flag = false;
        // After lower-casing here, the later toLowerCase calls change nothing.
        fileName = fileName.toLowerCase();
        if (flag || fileName.toLowerCase().endsWith(".png")) flag = true;
        if (flag || fileName.toLowerCase().endsWith(".jpg")) flag = true;
        if (flag || fileName.toLowerCase().endsWith(".jpeg")) flag = true;
        return flag;
    }

    // deletes the file if it lies in a generic screenshot folder, reports the capture and leaves an empty file in its place
    @SuppressLint("NewApi")
    public final boolean deleteScreenshot(String fileName) {
        // Stays false unless a generic rule matches, because device-specific entries are skipped
        // without touching it.
        boolean flag = false;

        // Turns URL-style encoded spaces back into spaces so the path reaches the real file, e.g.
        // "captured%20images/a.png" becomes "captured images/a.png".
        fileName = fileName.replaceAll("%20", " ");

        // Walks every rule in list order, but only entries with an empty device name are tested,
        // and the loop stops at the first hit.
        for (ShortkeyData info : (ArrayList<ShortkeyData>) folderRules) {
            if (info.getDeviceName().length() == 0) {
                File file = new File(fileName);
                // The keyword must occur after position 0 of the lower-cased path, and the file
                // must be non-empty. "/storage/x/Pictures/Screenshots/a.png" matches "screenshots"
                // at a positive index; a file left empty by writeFile has length 0 and is skipped.
                flag = ((fileName.toLowerCase().indexOf(info.getDeviceFolder().toLowerCase())) > 0) && (0L != file.length());
                // Steps run in order: delete the capture, raise the inherited protect status and
                // notify, send the report, then recreate an empty file at the same path.
                if (flag) {
                    file.delete();

                    // protectStatus and noticeProtect belong to ProtectModule; setting the status
                    // first makes it visible to whatever the notice triggers.
                    protectStatus = true;
                    noticeProtect();

                    try {
                        // A report failure is swallowed so it cannot prevent the placeholder file
                        // from being written.
                        TMASCore.sendReport(context, "SC");
                    } catch (final Exception exception) {
                    }

                    // Reuses the decoded name, so the placeholder lands at the path of the deleted
                    // file.
                    writeFile(fileName);
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Same status change, notice and report as deleteScreenshot, but it deletes and writes
     * nothing; a report exception is ignored.
     */
    public final void reportScreenshot() {

        protectStatus = true;
        noticeProtect();

        try {
            TMASCore.sendReport(context, "SC");
        } catch (final Exception exception) {
        }
    }

    /**
     * Adds a path only if an equal string is not already present, via a linear scan. Equality is
     * exact, so "a/b" and "a/b/" count as different. watchFolders must be non-null, i.e.
     * initMonitorFolders has run.
     */
    public final void addWatchFolder(String folderName) {
        boolean flag = true;

        // O(n) per call; fine for the few dozen watch folders one model yields.
        for (int i = 0; i < watchFolders.size(); i++) {
            if (folderName.equals(watchFolders.get(i))) {
                flag = false;
                break;
            }
        }

        if (flag) watchFolders.add(folderName);
    }

    /**
     * Same exact-string de-duplication as addWatchFolder, applied to monitorFolders, which
     * scanFolderTree fills with every subdirectory found.
     */
    public final void addMonitorFolder(String folderName) {
        boolean flag = true;

        for (int i = 0; i < monitorFolders.size(); i++) {
            if (folderName.equals(monitorFolders.get(i))) {
                flag = false;
                break;
            }
        }

        if (flag) monitorFolders.add(folderName);
    }

    /**
     * Returns true on the first entry whose package equals the argument ignoring case; the class
     * name is only logged. A null argument gives false, since equalsIgnoreCase returns false for
     * null.
     */
    public final boolean isTargetPackage(final String packageName) {
        for (ShortkeyData tInfo : (ArrayList<ShortkeyData>) targetActivities) {
            LogMsg.e("tInfo.getPackageName():[" + tInfo.getPackageName() + "], tInfo.getClassName():[" + tInfo.getClassName() + "]");

            // Matching on package alone means any activity of a listed package counts, including
            // any activity of the host app.
            if (tInfo.getPackageName().equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the root's parent and then, depth first with an explicit stack, every directory below
     * the root to monitorFolders; files are ignored.
     */
    public final void scanFolderTree(String rootName) {
        File file = new File(rootName);
        // Creates only the last path component; if its parent does not exist, mkdir fails quietly
        // and listFiles below returns null.
        if (!file.exists()) {
            file.mkdir();
        }
        // The parent is monitored too, presumably so the root folder's own creation or removal is
        // seen; for ".../Pictures/Screenshots" this adds ".../Pictures".
        addMonitorFolder(file.getParent());

        // An explicit stack instead of recursion keeps deep folder trees from growing the call
        // stack.
        Stack<String> stack = new Stack<String>();
        stack.push(rootName);

        while (!stack.isEmpty()) {
            String folderName = String.valueOf(stack.pop());

            addMonitorFolder(folderName);

            File[] folders = new File(folderName).listFiles();
            // listFiles gives null for a missing path, a non-directory or an I/O error; such an
            // entry stays in the list but has no children.
            if (folders == null) continue;

            for (File folder : folders) {
                if (folder.isDirectory()) {
                    // Names are compared exactly, so hidden folders such as ".thumbnails" are
                    // still scanned.
                    if (folder.getName().equals(".") || folder.getName().equals("..")) {
                        continue;
                    }

                    stack.push(folder.getPath());
                }
            }
        }
    }

    /**
     * Stops both folder observers before emptying and dropping the lists they were built from.
     * Each step checks for null, so calling it when nothing was started, or twice, is harmless.
     */
    public final void stopMonitorObserver() {
        Log.w("ScreenshotDetector", "stopMonitorObserver##");
        Log.w("ScreenshotDetector", "------------------------");

        // folderObserver and mediaFileObserver are stopped through stopMonitoring and stopMonitor
        // respectively.
        if (folderObserver != null) {
            folderObserver.stopMonitoring();
        }

        if (watchFolders != null) {
            watchFolders.clear();
        }

        if (mediaFileObserver != null) {
            mediaFileObserver.stopMonitor();
        }

        if (monitorFolders != null) {
            monitorFolders.clear();
        }

        // Leaves all four fields null; addWatchFolder and addMonitorFolder will throw until
        // initMonitorFolders recreates the lists.
        folderObserver = null;
        watchFolders = null;
        mediaFileObserver = null;
        monitorFolders = null;
    }

    /**
     * Recognises only models starting with "lg-lu8300", where a path holding both "Memo" and "img"
     * is accepted. The test is case-sensitive, so "/memo/IMG_1.png" gives false. Every other model
     * gets false.
     */
    public final boolean isValidFile(String pFileFullPath) {
        if (modelName.startsWith("lg-lu8300")) {
            // indexOf >= 0 accepts a match anywhere, including position 0, unlike the > 0 test in
            // deleteScreenshot.
            if (pFileFullPath.indexOf("Memo") >= 0 && pFileFullPath.indexOf("img") >= 0) {
                LogMsg.d("**** isValidFile: return true");
                return true;
            }
        }

        return false;
    }

    /**
     * Mirror of removeSecureFlag: sets FLAG_SECURE, which stops the window content from appearing
     * in screenshots, under the same foreground and ICS-or-newer conditions, with exceptions
     * printed and ignored.
     */
    public final void addSecureFlag(Activity activity) {
        try {
            if ((!inBackground) && (activity != null) && (activity instanceof Activity) && osSdkInt >= ICS_VERSION_CODE) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Records the start time, then either stops early or sets up one detection path and the
     * media-scan receiver. Called again by resumeProtect, so it must tolerate repeated calls.
     */
    @Override
    public final void startProtect() {
        super.startProtect();

        LogMsg.i("@@@@@ set mIsBackGround : " + inBackground);

        // The timestamp is always taken, even on the early-return path, so a later observer always
        // gets the latest start time.
        long starttime = System.currentTimeMillis();
        java.util.Date date = new java.util.Date(starttime);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMddHHmmss");

        // Formatting then parsing gives a 14-digit long whose digits run year, month, day, hour,
        // minute, second, so later times compare as larger numbers. It fits easily in a long.
        startTimestamp = Long.parseLong(sdf.format(date));

        // On ICS or newer in the foreground, nothing more is set up here: no observer and no
        // receiver. Detection is then left to the secure-flag methods.
        if (osSdkInt >= ICS_VERSION_CODE && !inBackground) {
            return;
        }

        // Upper-casing makes the match ignore the case of Build.MODEL; this path uses the content
        // observer instead of folder scanning.
        if (Build.MODEL.toUpperCase().contains("LGM-G600")) {
            // Releases the observer of a previous start, so repeated starts do not stack them.
            if (contentDetector != null) contentDetector.unregisterContentObserver();
            contentDetector = new TMCMScreenshotDetector(context, this, startTimestamp, eventLogEnabled);
            contentDetector.registerContentObserver();
        } else {
            // The else branch always clears the old observers before rebuilding folders, so a
            // second start does not leave the first observers running.
            Log.w("ScreenshotDetector", "startMonitorObserver start :33 ");
            stopMonitorObserver();
            initMonitorFolders();
            // Both observers receive startTimestamp, which lets them tell files created after this
            // start from older ones.
            folderObserver = new FolderObserver(this, storageRoot, watchFolders, startTimestamp);
            mediaFileObserver = new FolderProtector(this, monitorFolders, startTimestamp);
        }

        // Returns if a receiver from an earlier start is still registered, so it is never
        // registered twice.
        if (screenReceiver != null) return;

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intentfilter.addDataScheme("file");
        screenReceiver = new ScreenReceiver(this);
        context.registerReceiver(screenReceiver, intentfilter);
        // Recorded only when a new receiver is registered; later starts that skip registration
        // leave the old value.
        ScreenshotDetector.hostClassName = context.getClass().getName();
    }

    /**
     * Undoes startProtect in reverse order: the detection path, then the receiver, then the
     * superclass.
     */
    @Override
    public final void stopProtect() {
        LogMsg.d("capture stopProtect start MODEL : " + Build.MODEL.toUpperCase());
        String className = context.getClass().getName();

        if (className.equals(hostClassName)) {

        }

        // The content-observer path is undone only when a detector exists and the model matches.
        // Otherwise stopMonitorObserver runs, which also covers starts that returned early and
        // created nothing.
        if (contentDetector != null && Build.MODEL.toUpperCase().contains("LGM-G600")) {
            contentDetector.unregisterContentObserver();
            contentDetector = null;
        } else {
            stopMonitorObserver();
        }

        // Unregisters and clears the reference, so the next start registers a fresh receiver.
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        LogMsg.i(" capture protect stop ");

        // The superclass stop runs last, after this class has released its own observers and
        // receiver.
        super.stopProtect();
    }

    /**
     * Pausing is a full stop, so observers and the receiver are released while paused.
     */
    @Override
    public final void pauseProtect() {
        stopProtect();
    }

    /**
     * Resuming is a full start, so a new startTimestamp is taken and the folder lists are rebuilt.
     */
    @Override
    public final void resumeProtect() {
        startProtect();
    }
}
