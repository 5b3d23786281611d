package unnamed;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.tmas.network.TMASParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls about once a second while the remote check module runs. A listed remote-control app's
 * process appearing is a catch reported with the app's name, package and version; its
 * disappearing is reported as a release.
 */
public final class RemoteCheckTask implements Runnable {
    public RemoteCheckProtect remote;

    public RemoteCheckTask(RemoteCheckProtect remote) {
        this.remote = remote;
    }

    /**
     * The first listed remote-control app whose process runs, or null.
     */
    public final String findRemoteApp() {
        ActivityManager am = (ActivityManager) remote.context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null)
            return null;

        for (ProcessData pd : (ArrayList<ProcessData>) RemoteCheckProtect.getProcesses(remote)) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (pd.getProcessName().equalsIgnoreCase(info.processName)) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public final void check() {
        String processName = findRemoteApp();

        if (processName != null && !remote.protectStatus) {
            LogMsg.e("REMOTE PROCESS(" + processName + ") RUN");
            remote.protectStatus = true;

            // The process name is used as the package name; without package info only it is sent.
            String appName = processName;
            String appVer = null;
            String appVerCode = null;
            try {
                PackageManager pm = remote.context.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(processName, 0);
                appName = String.valueOf(pInfo.applicationInfo.loadLabel(pm));
                appVer = pInfo.versionName;
                appVerCode = String.valueOf(pInfo.versionCode);
            } catch (Exception e) {
                LogMsg.d("no package info : " + processName);
            }

            if (remote.eventLogEnabled) {
                // up to three attempts while the event log reports failure
                for (int i = 0; i < 3; i++) {
                    try {
                        if (remote.putEventLog(TMASParameter.LOG_MCM_POLICY_CODE_REMOTE) == 0)
                            break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            remote.noticeProtect(appName, processName, appVer, appVerCode, 0L);
        } else if (processName == null && remote.protectStatus) {
            remote.protectStatus = false;
            remote.noticeProtect();
        }
    }

    @Override
    public final void run() {
        LogMsg.d("RemoteThread Start");
        while (RemoteCheckProtect.isRunning(remote)) {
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
        LogMsg.d("RemoteThread Stop");
    }
}
