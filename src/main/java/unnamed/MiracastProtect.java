package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.hardware.display.WifiDisplayStatus;

import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches a connected Wi-Fi (Miracast) display: the display manager's Wi-Fi display status on
 * start, then the status each Wi-Fi display broadcast carries.
 */
public final class MiracastProtect extends ProtectModule {
	public MiracastProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_MIRACAST, context, core, handler, eventLogEnabled);
	}

	public static boolean isConnected(WifiDisplayStatus status) {
		return status != null && status.getActiveDisplayState() == WifiDisplayStatus.DISPLAY_STATE_CONNECTED;
	}

	public final boolean isWifiDisplayConnected() {
		DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		return isConnected(manager.getWifiDisplayStatus());
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(isConnected((WifiDisplayStatus) intent.getParcelableExtra(DisplayManager.EXTRA_WIFI_DISPLAY_STATUS)), TMASParameter.LOG_MCM_POLICY_CODE_MIRACAST);
			}
		}, new IntentFilter(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED));
		changeStatus(isWifiDisplayConnected(), TMASParameter.LOG_MCM_POLICY_CODE_MIRACAST);
	}
}
