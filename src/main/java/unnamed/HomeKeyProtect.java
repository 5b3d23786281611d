package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches the home key: the close-system-dialogs broadcast with the reason "homekey".
 */
public final class HomeKeyProtect extends ProtectModule {
	public final IntentFilter eventFilter;

	public HomeKeyProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_HOMEKEY, context, core, handler, eventLogEnabled);
		eventFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	/**
	 * Each event is a catch: it notifies and writes the event log. The status stays set.
	 */
	public final void onEvent() {
		LogMsg.w("@@@ HomeKeyProtect event @@@");
		protectStatus = true;
		noticeProtect();

		logEvent(TMASParameter.LOG_MCM_POLICY_CODE_HOME_KEY);
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The system closes its dialogs for many reasons; the home key gives "homekey".
				if ("homekey".equals(intent.getStringExtra("reason"))) {
					onEvent();
				}
			}
		}, eventFilter);
	}
}
