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
	public NetworkUtil networkUtil;

	public DataNetProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_DATANET, context, core, handler, eventLogEnabled);
		networkUtil = new NetworkUtil(context);
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(networkUtil.isMobileEnable(), TMASParameter.LOG_MCM_POLICY_CODE_DATA);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		changeStatus(networkUtil.isMobileEnable(), TMASParameter.LOG_MCM_POLICY_CODE_DATA);
	}
}
