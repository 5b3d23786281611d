package unnamed;

import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.tmas.network.TMASParameter;

import java.util.ArrayList;

/**
 * Polls about once a second while the remote check module runs. A listed remote-control app's
 * process appearing is a catch reported with the app's name, package and version; its
 * disappearing is reported as a release.
 */
public final class RemoteCheckTask extends ProcessCheckTask {
    public RemoteCheckProtect remote;

    public RemoteCheckTask(RemoteCheckProtect remote) {
        super(remote);
        this.remote = remote;
    }

    @Override
    public final ArrayList<ProcessData> getProcesses() {
        return (ArrayList<ProcessData>) RemoteCheckProtect.getProcesses(remote);
    }

    @Override
    public final boolean isRunning() {
        return RemoteCheckProtect.isRunning(remote);
    }

    @Override
    public final String getPolicyCode() {
        return TMASParameter.LOG_MCM_POLICY_CODE_REMOTE;
    }

    @Override
    public final String getLabel() {
        return "Remote";
    }
}
