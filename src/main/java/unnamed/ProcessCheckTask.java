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
 * a release. RemoteCheckTask polls the remote check module's list the same way.
 */
public class ProcessCheckTask implements Runnable {
    public ProtectModule module;
    public TMCMRecord record;

    public ProcessCheckTask(TMCMRecord record) {
        this.module = record;
        this.record = record;
    }

    /**
     * For a subclass that polls another module's list.
     */
    protected ProcessCheckTask(ProtectModule module) {
        this.module = module;
    }

    public ArrayList<ProcessData> getProcesses() {
        return (ArrayList<ProcessData>) TMCMRecord.getProcesses(record);
    }

    public boolean isRunning() {
        return TMCMRecord.isRunning(record);
    }

    public String getPolicyCode() {
        return TMASParameter.LOG_MCM_POLICY_CODE_RECODE;
    }

    /**
     * Names the module in the log lines.
     */
    public String getLabel() {
        return "Record";
    }

    /**
     * The first listed process that runs, or null.
     */
    public final String findProcess() {
        ActivityManager am = (ActivityManager) module.context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null)
            return null;

        for (ProcessData pd : getProcesses()) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (pd.getProcessName().equalsIgnoreCase(info.processName)) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public final void check() {
        String processName = findProcess();

        if (processName != null && !module.protectStatus) {
            LogMsg.e(getLabel().toUpperCase() + " PROCESS(" + processName + ") RUN");
            module.protectStatus = true;

            // The process name is used as the package name; without package info only it is sent.
            String appName = processName;
            String appVer = null;
            String appVerCode = null;
            try {
                PackageManager pm = module.context.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(processName, 0);
                appName = String.valueOf(pInfo.applicationInfo.loadLabel(pm));
                appVer = pInfo.versionName;
                appVerCode = String.valueOf(pInfo.versionCode);
            } catch (Exception e) {
                LogMsg.d("no package info : " + processName);
            }

            module.logEvent(getPolicyCode());
            module.noticeProtect(appName, processName, appVer, appVerCode, 0L);
        } else if (processName == null && module.protectStatus) {
            module.protectStatus = false;
            module.noticeProtect();
        }
    }

    @Override
    public final void run() {
        LogMsg.d(getLabel() + "Thread Start");
        while (isRunning()) {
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
        LogMsg.d(getLabel() + "Thread Stop");
    }
}
