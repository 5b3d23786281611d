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
	public BluetoothProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_BLUETOOTH, context, core, handler, eventLogEnabled);
	}

	/**
	 * False on a device without a Bluetooth adapter.
	 */
	public final boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON, TMASParameter.LOG_MCM_POLICY_CODE_BLUETOOTH);
			}
		}, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		changeStatus(isBluetoothOn(), TMASParameter.LOG_MCM_POLICY_CODE_BLUETOOTH);
	}
}
