package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalvilia.common.util.NetworkUtil;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches a connected mobile data network, checked on start and on each connectivity change.
 */
public final class DataNetProtect extends ProtectModule {
	public final IntentFilter stateFilter;
	public NetworkUtil networkUtil;

	public DataNetProtect(Context context, TMCMCore core, ProtectConfig config, boolean eventLogEnabled) {
		super(TYPE_DATANET, context, core, config, eventLogEnabled);
		stateFilter = new IntentFilter();
		stateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkUtil = new NetworkUtil(context);
	}

	/**
	 * Only a change acts: a catch notifies and writes the event log, a release notifies.
	 */
	public final void onStateChanged(boolean caught) {
		changeStatus(caught, TMASParameter.LOG_MCM_POLICY_CODE_DATA);
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onStateChanged(networkUtil.isMobileEnable());
			}
		}, stateFilter);
		onStateChanged(networkUtil.isMobileEnable());
	}
}
