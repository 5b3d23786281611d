package unnamed;

import android.os.Build;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;

/**
 * Runs while the core stays paused and checks once a second whether a memo or system UI window
 * came to the foreground over this app. Such a window over a paused app is a capture attempt, so
 * protection resumes at once. The first check only records this app as the current top package.
 */
public final class PauseWaiter implements Runnable {
    public TMCMCore core;

    public PauseWaiter(TMCMCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        LogMsg.d("PauseWaiter start");
        // captureScreenCheck reads usage stats, which exist from API 21 on.
        while (Build.VERSION.SDK_INT >= 21 && core.state == TMCMDefine.OK_START && core.paused) {
            try {
                if (core.captureScreenCheck()) {
                    LogMsg.w("capture window over the paused app");
                    core.resume(TMCMCore.getContext(core));
                    break;
                }
                TMCMCore.clearFirstScreenCheck(core, false);

                Thread.sleep(1000L);
            } catch (Exception e) {
                // finalProtect clears the context while this thread may still be checking.
                e.printStackTrace();
                break;
            }
        }
        LogMsg.d("PauseWaiter stop");
    }
}
