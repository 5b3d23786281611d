package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalvilia.common.util.NetworkUtil;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

import java.util.ArrayList;

/**
 * Catches tethering: an interface the tether state broadcast lists as active, or a connected
 * mobile DUN network, checked on start and on each tether state or connectivity change.
 */
public final class TetheringProtect extends ProtectModule {
	public NetworkUtil networkUtil;
	/**
	 * Interfaces the last tether state broadcast listed as active; empty until one arrives.
	 */
	public ArrayList<String> activeTethers = new ArrayList<String>();

	public TetheringProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_TETHERING, context, core, handler, eventLogEnabled);
		networkUtil = new NetworkUtil(context);
	}

	public final boolean isTethered() {
		return !activeTethers.isEmpty() || networkUtil.isMobileDUNEnable();
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// ConnectivityManager.ACTION_TETHER_STATE_CHANGED, with the active interfaces in "tetherArray"
		filter.addAction("android.net.conn.TETHER_STATE_CHANGED");
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("android.net.conn.TETHER_STATE_CHANGED".equals(intent.getAction())) {
					ArrayList<String> active = intent.getStringArrayListExtra("tetherArray");
					activeTethers = (active != null) ? active : new ArrayList<String>();
				}
				changeStatus(isTethered(), TMASParameter.LOG_MCM_POLICY_CODE_TETHERING);
			}
		}, filter);
		changeStatus(isTethered(), TMASParameter.LOG_MCM_POLICY_CODE_TETHERING);
	}
}
