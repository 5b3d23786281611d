package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches NFC switched on, checked on start and on each adapter state broadcast.
 */
public final class NfcProtect extends ProtectModule {
	public NfcProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_NFC, context, core, handler, eventLogEnabled);
	}

	/**
	 * False on a device without NFC.
	 */
	public final boolean isNfcOn() {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
		return adapter != null && adapter.isEnabled();
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF) == NfcAdapter.STATE_ON, TMASParameter.LOG_MCM_POLICY_CODE_NFC);
			}
		}, new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
		changeStatus(isNfcOn(), TMASParameter.LOG_MCM_POLICY_CODE_NFC);
	}
}
