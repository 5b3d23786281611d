package unnamed;

import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.ReportBuilder;
import com.android.tmamcontrol.reg.NetworkChecker;

/**
 * Makes the key request for the given NetworkChecker on its own thread, stores the answer as the
 * checker's result and marks it finished.
 */
public final class NetworkCheckTask implements Runnable {

	public NetworkChecker checker;

	public NetworkCheckTask(NetworkChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void run() {
		ReportBuilder.buildKeyRequest(NetworkChecker.getContext(checker), "1", null);

		// The answer is read the way ApplicationCheckTask reads it in mode 1.
		NetworkChecker.setResult(checker, DeviceInfo.getTag());

		NetworkChecker.setFinished(checker, true);
	}
}
