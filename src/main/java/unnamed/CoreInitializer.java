package unnamed;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;

/**
 * Sets up a new core: it starts with the full list of log policy keys, every policy off, so the
 * policy map holds each key createProtect reads. initProtect builds the same map again.
 */
public final class CoreInitializer {
    public TMCMCore core;

    public CoreInitializer(TMCMCore core) {
        this.core = core;

        LogMsg.i("TMCM " + TMCMDefine.TMCM_VERSION);
        core.initLogPolicyKeyList();
        core.initLogPolicyMap();
    }
}
