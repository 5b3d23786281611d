/*
 * Screen-capture protection module. checkProcesses compares running process names, ignoring case,
 * against a fixed list of 28 package names. It sends one report when a listed process first
 * appears, and returns ERR_PROCESS_EXCUTE while any of them runs. startProtect and resumeProtect
 * run that check, and on a matching model and OS version they also start a ProcessWatcher thread.
 * memoIdle allows one such start until stopProtect or pauseProtect sets it again. memoRunning
 * makes checkProcesses return the error at once.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.TMASCore;

import java.util.ArrayList;
import java.util.Iterator;

public final class ProcessCheckProtect extends ProtectModule {

	/**
	 * volatile because this object is handed to the ProcessWatcher thread, so these flags are
	 * shared across threads.
	 */
	public volatile boolean memoRunning;

	public volatile boolean memoIdle;

	/**
	 * The watcher thread last started. An earlier one that is still polling stops once it sees it
	 * is no longer this one.
	 */
	public volatile Thread memoThread;

	/**
	 * findProcess sets this to the first running process whose name matches. If nothing matches,
	 * it keeps its previous value rather than becoming null.
	 */
	public ActivityManager.RunningAppProcessInfo matchedProcess;

	/**
	 * Filled once in the constructor. checkProcesses walks it in this order and returns at the
	 * first listed name that is running.
	 */
	public ArrayList blockedProcesses;

	public static boolean setMemoRunning(ProcessCheckProtect protect, boolean running) {
		protect.memoRunning = running;
		return running;
	}

	public static boolean isMemoRunning(ProcessCheckProtect protect) {
		return protect.memoRunning;
	}

	/**
	 * The info argument is ignored; the field is always set to null and null is returned.
	 */
	public static ActivityManager.RunningAppProcessInfo clearMatchedProcess(ProcessCheckProtect protect,
			ActivityManager.RunningAppProcessInfo info) {
		protect.matchedProcess = null;
		return null;
	}

	public static ActivityManager.RunningAppProcessInfo getMatchedProcess(ProcessCheckProtect protect) {
		return protect.matchedProcess;
	}

	public static boolean isMemoIdle(ProcessCheckProtect protect) {
		return protect.memoIdle;
	}

	/**
	 * memoIdle starts true so the first startMemoThread call can launch the watcher.
	 */
	public ProcessCheckProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_PROCESS, context, core, handler, eventLogEnabled);
		matchedProcess = null;
		memoRunning = false;
		memoIdle = true;
		blockedProcesses = new ArrayList();

		blockedProcesses.add(new ProcessData("com.gmail.nagamatu.drocap2"));
    	blockedProcesses.add(new ProcessData("com.bw.picme.local"));
    	blockedProcesses.add(new ProcessData("com.be.picme"));
    	blockedProcesses.add(new ProcessData("com.geeksoft.screenshot"));
    	blockedProcesses.add(new ProcessData("jp.tomorrowkey.android.screencaptureshortcutfree"));
    	blockedProcesses.add(new ProcessData("jp.tomorrowkey.android.screencaptureshortcut"));
    	blockedProcesses.add(new ProcessData("com.screencapture22"));
    	blockedProcesses.add(new ProcessData("com.screencapture21"));

    	blockedProcesses.add(new ProcessData("com.edwardkim.android.screenshotitfullnoroot"));
    	blockedProcesses.add(new ProcessData("com.edwardkim.android.screenshotitfull"));
    	blockedProcesses.add(new ProcessData("com.edwardkim.android.screenshotitfree"));
    	blockedProcesses.add(new ProcessData("fahrbot.apps.screen.demo"));
    	blockedProcesses.add(new ProcessData("fahrbot.apps.screen.pro1"));
    	blockedProcesses.add(new ProcessData("com.liveov.shotuxtrial"));
    	blockedProcesses.add(new ProcessData("com.liveov.shotux"));
    	blockedProcesses.add(new ProcessData("com.gowestj.websnap"));
    	blockedProcesses.add(new ProcessData("net.srcz.android.screenshot"));

    	blockedProcesses.add(new ProcessData("com.ms.screencastfree"));
    	blockedProcesses.add(new ProcessData("com.ms.screencast"));
    	blockedProcesses.add(new ProcessData("com.fanfa.screenrecord"));
    	blockedProcesses.add(new ProcessData("com.iwobanas.screenrecorder.free"));
    	blockedProcesses.add(new ProcessData("com.iwobanas.screenrecorder.pro"));
    	blockedProcesses.add(new ProcessData("com.iwobanas.screenrecorder"));
    	blockedProcesses.add(new ProcessData("com.icecoldapps.screenshoteasy"));
    	blockedProcesses.add(new ProcessData("com.enlightment.screenshot"));
    	blockedProcesses.add(new ProcessData("com.tools.screenshot"));
    	blockedProcesses.add(new ProcessData("com.MBase.Screenshot"));
    	blockedProcesses.add(new ProcessData("com.theapprain.screenshot.phone.capture"));
	}

	public static void findProcess(ProcessCheckProtect protect, String processName) {
		// Fetches a fresh running-process list on each call and stops at the first
		// case-insensitive match.
		ActivityManager am = (ActivityManager) protect.context.getSystemService("activity");
		java.util.List list = am.getRunningAppProcesses();
		for (int i = 0; i < list.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) list.get(i);
			if (processName.equalsIgnoreCase(info.processName)) {
				protect.matchedProcess = info;
				break;
			}
		}

	}

	public final void startMemoThread() {
		// memoIdle guards against a second watcher: cleared here and set again by stopProtect or
		// pauseProtect.
		if (!memoIdle) {
			LogMsg.d("running Remotethread");
			return;
		}
		memoIdle = false;
		(memoThread = new Thread(new ProcessWatcher(this))).start();
	}

	public final int checkProcesses() {
		LogMsg.w("<< checkProcess >>");
		// Returns before any scan, leaving protectStatus as it was.
		if (memoRunning) {
			LogMsg.e("MEMO PROCESS RUN");
			return ERR_PROCESS_EXCUTE;
		}

		ActivityManager am = (ActivityManager) super.context.getSystemService("activity");
		java.util.List list = am.getRunningAppProcesses();
		ProcessData pd;
		int i;
		for (Iterator its = blockedProcesses.iterator(); its.hasNext(); ) {
            pd = (ProcessData) its.next();
            String appName = pd.getProcessName();
            // For each listed name, every running process is scanned, so one check compares up to
            // 28 times the number of running processes.
            for (i = 0; i < list.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) list.get(i);
                if (info.processName.compareToIgnoreCase(appName) == 0) {
                	// The report goes out only on the change from not detected to detected, so a
                	// capture app that keeps running is reported once. Exceptions from sendReport
                	// are swallowed, so the error code is still returned.
                	if (protectStatus == false) {
            			try {
            				TMASCore.sendReport(super.context, "CA");
            			} catch (Exception e) { }
            		}
                    protectStatus = true;
                    LogMsg.e((new StringBuilder("Capture PROCESS(")).append(info.processName).append(") RUN").toString());
                    return ERR_PROCESS_EXCUTE;
                }
            }
        }
        // Reached only when no listed name is running. Resetting protectStatus lets the next
        // detection report again.
        protectStatus = false;
		return 0;
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		LogMsg.w("<< START ProcessProtect >>");
		// The watcher starts only for the given model prefix when the OS version string does not
		// begin with "4". indexOf != 0 is also true when "4" is absent or comes later, as in "5.0"
		// or "10.4".
		if (super.modelName.startsWith("lg-f100") && super.osVersion.indexOf("4") != 0)
			startMemoThread();
		// The result is discarded here; the call matters only for the report it may send and for
		// protectStatus.
		checkProcesses();
	}

	@Override
	public final void stopProtect() {
		LogMsg.w("<< STOP ProcessProtect >>");
		// Setting memoIdle lets a later start or resume launch the watcher again.
		memoIdle = true;
		super.stopProtect();
	}

	@Override
	public final void pauseProtect() {
		// Pausing clears the guard just as stopping does, so resumeProtect may start a new
		// watcher.
		memoIdle = true;
		super.pauseProtect();
	}

	@Override
	public final void resumeProtect() {
		super.resumeProtect();
		if (super.modelName.startsWith("lg-f100") && super.osVersion.indexOf("4") != 0)
			startMemoThread();
		checkProcesses();
	}

}
