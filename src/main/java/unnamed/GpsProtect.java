package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Catches the GPS provider switched on, checked on start and on each provider change.
 */
public final class GpsProtect extends ProtectModule {
	public GpsProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_GPS, context, core, handler, eventLogEnabled);
	}

	public final boolean isGpsOn() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(isGpsOn(), TMASParameter.LOG_MCM_POLICY_CODE_GPS);
			}
		}, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		changeStatus(isGpsOn(), TMASParameter.LOG_MCM_POLICY_CODE_GPS);
	}
}
