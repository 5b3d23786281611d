package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * HDMI check. On start a secondary display named HDMI is a catch; afterwards each HDMI plug
 * broadcast sets the state from its entry's extra (a boolean, or an int where 1 means plugged).
 */
public final class HdmiProtect extends ProtectModule {
	public ArrayList<DeviceEntry> hdmiEntries;

	public HdmiProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_HDMI, context, core, handler, eventLogEnabled);
		hdmiEntries = new ArrayList<DeviceEntry>();
		hdmiEntries.add(new DeviceEntry(this, "android.intent.action.HDMI_PLUGGED", "state", 3));
		hdmiEntries.add(new DeviceEntry(this, "android.media.action.HDMI_AUDIO_PLUG", "android.media.extra.AUDIO_PLUG_STATE", 3));
	}

	public final boolean hasHdmiDisplay() {
		DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		for (Display display : manager.getDisplays()) {
			if (display.getDisplayId() != Display.DEFAULT_DISPLAY && display.getName() != null
					&& display.getName().toUpperCase().contains("HDMI")) {
				LogMsg.d("HDMI display : " + display.getName());
				return true;
			}
		}
		return false;
	}

	public final boolean isPlugged(Intent intent) {
		Bundle extras = intent.getExtras();
		for (DeviceEntry entry : hdmiEntries) {
			if (entry.name.equals(intent.getAction()) && extras != null) {
				Object value = extras.get(entry.stateExtra);
				return Boolean.TRUE.equals(value) || Integer.valueOf(1).equals(value);
			}
		}
		return false;
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		IntentFilter filter = new IntentFilter();
		for (Iterator<DeviceEntry> iterator = hdmiEntries.iterator(); iterator.hasNext();) {
			DeviceEntry entry = iterator.next();
			LogMsg.w("reg HDMI action -> " + entry.name);
			filter.addAction(entry.name);
		}
		// Registered once; the broadcast keeps the status current, also while paused.
		listen(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changeStatus(isPlugged(intent), TMASParameter.LOG_MCM_POLICY_CODE_HDMI);
			}
		}, filter);
		changeStatus(hasHdmiDisplay(), TMASParameter.LOG_MCM_POLICY_CODE_HDMI);
	}
}
