package unnamed;

import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.mcm.module.TMCMModule$Callback;

/**
 * The core's handler for module reports: each report goes to TMCMCore.dispatchCatch with the
 * reported package name, which the core passes on as the broadcast's package extra.
 */
public final class ProtectHandler implements TMCMModule$Callback {
    public TMCMCore core;

    public ProtectHandler(TMCMCore core) {
        this.core = core;
    }

    @Override
    public final void noticeProtect(int type, boolean status, String appName, String packageName, String versionName, String versionCode, long value) {
        TMCMCore.dispatchCatch(core, type, status, packageName);
    }
}
