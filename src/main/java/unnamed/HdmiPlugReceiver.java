package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An HDMI (MHL) adapter shares the USB port, so its plug broadcast checks the attached USB
 * devices again, as a USB state broadcast does.
 */
public final class HdmiPlugReceiver extends BroadcastReceiver {
	public UsbProtect protect;

	public HdmiPlugReceiver(UsbProtect protect) {
		this.protect = protect;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		protect.storageDetected = protect.hasMassStorage();
		protect.onConnectionChanged(protect.storageDetected);
	}
}
