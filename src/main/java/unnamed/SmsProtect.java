package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches each text message the device receives.
 */
public final class SmsProtect extends ProtectModule {
	public final IntentFilter eventFilter;

	public SmsProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_SMS, context, core, handler, eventLogEnabled);
		eventFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
	}

	/**
	 * Each event is a catch: it notifies and writes the event log. The status stays set.
	 */
	public final void onEvent() {
		LogMsg.w("@@@ SmsProtect event @@@");
		protectStatus = true;
		noticeProtect();

		logEvent(TMASParameter.LOG_MCM_POLICY_CODE_SMS);
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onEvent();
			}
		}, eventFilter);
	}
}
