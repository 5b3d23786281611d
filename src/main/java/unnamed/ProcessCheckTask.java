package unnamed;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.module.TMCMRecord;
import com.dalvilia.tmas.network.TMASParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls about once a second while the record module runs. A listed recorder's process appearing
 * is a catch reported with the app's name, package and version; its disappearing is reported as
 * a release.
 */
public final class ProcessCheckTask implements Runnable {
    public TMCMRecord record;

    public ProcessCheckTask(TMCMRecord record) {
        this.record = record;
    }

    /**
     * The first listed recorder whose process runs, or null.
     */
    public final String findRecorder() {
        ActivityManager am = (ActivityManager) record.context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null)
            return null;

        for (ProcessData pd : (ArrayList<ProcessData>) TMCMRecord.getProcesses(record)) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (pd.getProcessName().equalsIgnoreCase(info.processName)) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public final void check() {
        String processName = findRecorder();

        if (processName != null && !record.protectStatus) {
            LogMsg.e("RECORD PROCESS(" + processName + ") RUN");
            record.protectStatus = true;

            // The process name is used as the package name; without package info only it is sent.
            String appName = processName;
            String appVer = null;
            String appVerCode = null;
            try {
                PackageManager pm = record.context.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(processName, 0);
                appName = String.valueOf(pInfo.applicationInfo.loadLabel(pm));
                appVer = pInfo.versionName;
                appVerCode = String.valueOf(pInfo.versionCode);
            } catch (Exception e) {
                LogMsg.d("no package info : " + processName);
            }

            if (record.eventLogEnabled) {
                // up to three attempts while the event log reports failure
                for (int i = 0; i < 3; i++) {
                    try {
                        if (record.putEventLog(TMASParameter.LOG_MCM_POLICY_CODE_RECODE) == 0)
                            break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            record.noticeProtect(appName, processName, appVer, appVerCode, 0L);
        } else if (processName == null && record.protectStatus) {
            record.protectStatus = false;
            record.noticeProtect();
        }
    }

    @Override
    public final void run() {
        LogMsg.d("RecordThread Start");
        while (TMCMRecord.isRunning(record)) {
            try {
                check();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogMsg.d("RecordThread Stop");
    }
}
