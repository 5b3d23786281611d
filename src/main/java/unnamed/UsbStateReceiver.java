package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a USB state broadcast the attached devices are checked again: a mass-storage interface is a
 * USB connect, none is a disconnect.
 */
public class UsbStateReceiver extends BroadcastReceiver {
	public UsbProtect protect;

	public UsbStateReceiver(UsbProtect protect) {
		this.protect = protect;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		protect.deviceInfo = intent.getAction() + " " + intent.getExtras();
		protect.storageDetected = protect.hasMassStorage();
		protect.onConnectionChanged(protect.storageDetected);
	}
}
