package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.bluetooth.BluetoothAdapter;

import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches Bluetooth switched on, checked on start and on each adapter state broadcast.
 */
public final class BluetoothProtect extends ProtectModule {
	public final IntentFilter stateFilter;

	public BluetoothProtect(Context context, TMCMCore core, ProtectConfig config, boolean eventLogEnabled) {
		super(TYPE_BLUETOOTH, context, core, config, eventLogEnabled);
		stateFilter = new IntentFilter();
		stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	}

	/**
	 * False on a device without a Bluetooth adapter.
	 */
	public final boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Only a change acts: a catch notifies and writes the event log, a release notifies.
	 */
	public final void onStateChanged(boolean caught) {
		changeStatus(caught, TMASParameter.LOG_MCM_POLICY_CODE_BLUETOOTH);
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON);
			}
		}, stateFilter);
		onStateChanged(isBluetoothOn());
	}
}
