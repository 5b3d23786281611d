/*
 * Background loop that watches for the com.lge.scraps process and turns its appearance and
 * disappearance into protection-status changes on a shared ProcessCheckProtect owner. Each pass
 * calls findProcess, which leaves its result in the owner's matched-process slot, and the owner's
 * memo-running flag holds the last seen state. On appearance it reads the app's label and version,
 * may write event log A012, and calls noticeProtect. On disappearance it clears protectStatus and
 * asks the core to re-run its protection check.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvilia.common.util.LogMsg;

/**
 * Polls about once a second until isMemoIdle returns true or a newer watcher has started. Each
 * appearance or disappearance of the matched process is acted on once.
 */
public final class ProcessWatcher implements Runnable {
    public ProcessCheckProtect owner;

    public ProcessWatcher(ProcessCheckProtect protect) {
        this.owner = protect;
    }

    @Override
    public final void run() {
        PackageManager pm;
        PackageInfo pInfo;
        String appName;
        String appVer;
        String appVerCode;
        LogMsg.d("MemoThread Start");
        this.owner.context.getSystemService("activity");
        // Stopping works by changing owner.memoThread: once it refers to another thread, this loop
        // exits after its current pass.
        while (!ProcessCheckProtect.isMemoIdle(this.owner) && this.owner.memoThread == Thread.currentThread()) {
            try {
                ProcessCheckProtect.findProcess(this.owner, "com.lge.scraps");
                if (ProcessCheckProtect.getMatchedProcess(this.owner) == null) {
                    if (ProcessCheckProtect.isMemoRunning(this.owner)) {
                        ProcessCheckProtect.setMemoRunning(this.owner, false);
                        this.owner.protectStatus = false;
                        this.owner.core.checkProtect();
                    }
                } else {
                    if (!ProcessCheckProtect.isMemoRunning(this.owner)) {
                        ProcessCheckProtect.setMemoRunning(this.owner, true);
                        this.owner.protectStatus = true;
                        pm = this.owner.context.getPackageManager();
                        // The matched process name is used as the package name; if this lookup
                        // throws, memo-running is already true, so later passes do not retry it.
                        pInfo = pm.getPackageInfo(ProcessCheckProtect.getMatchedProcess(this.owner).processName, 0);
                        appName = (String) pInfo.applicationInfo.loadLabel(pm);
                        String appPkg = ProcessCheckProtect.getMatchedProcess(this.owner).processName;
                        appVer = pInfo.versionName;
                        appVerCode = String.valueOf(pInfo.versionCode);
                        if (this.owner.eventLogEnabled) {
                            // Up to three attempts while the event log call reports failure.
                            int count = 0;
                            while (count < 3) {
                                try {
                                    if (this.owner.core.putEventLog("A012") != 0) {
                                        count++;
                                        continue;
                                    }
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                        this.owner.noticeProtect(appName, appPkg, appVer, appVerCode, 0L);
                    }
                    // Reset on each pass where the process is seen, so the next pass depends only
                    // on a fresh findProcess result.
                    ProcessCheckProtect.clearMatchedProcess(this.owner, null);
                }
                // This pause is inside the try, so a pass that throws skips it and the next pass
                // starts at once.
                Thread.sleep(1000L);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        LogMsg.d("MemoThread Stop");
    }
}
