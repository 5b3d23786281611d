/*
 * Watches USB state and HDMI plug broadcasts and reports when a USB mass-storage device appears or
 * goes away. The constructor fills two intent filters, one for each receiver type. startProtect
 * registers both receivers once, then on newer SDKs queries UsbManager directly and feeds the
 * result into onConnectionChanged. That method changes the shared protectStatus flag only on a
 * real transition and calls noticeProtect each time. stopProtect unregisters and clears both
 * receivers, so a later start registers them again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class UsbProtect extends ProtectModule {
	public UsbStateReceiver usbReceiver = null;
	public final IntentFilter usbFilter;

	/**
	 * While true, connect reports are dropped, but disconnect reports are still handled.
	 */
	public boolean paused = false;
	public boolean storageDetected = false;

	public HdmiPlugReceiver hdmiReceiver = null;
	public final IntentFilter hdmiFilter;
	public String deviceInfo = "";

	/**
	 * Holds the four action names that the constructor copies into usbFilter.
	 */
	public ArrayList usbActions = null;

	public UsbProtect(Context context, TMCMCore core, ProtectHandler handler,
			boolean eventLogEnabled) {
		super(TYPE_USB, context, core, handler, eventLogEnabled);

		usbFilter = new IntentFilter();
		hdmiFilter = new IntentFilter();
		this.usbReceiver = null;
		this.hdmiReceiver = null;
		this.paused = false;
		this.storageDetected = false;
		usbActions = new ArrayList();
		usbActions.add("android.hardware.Usb.ACTION_USB_STATE");
		usbActions.add("android.hardware.Usb.ACTION_USB_CONNECTED");
		usbActions.add("android.hardware.Usb.ACTION_USB_DISCONNECTED");
		usbActions.add("android.hardware.usb.action.USB_STATE");
		hdmiFilter.addAction("android.intent.action.HDMI_PLUGGED");
		for (Iterator iterator = usbActions.iterator(); iterator.hasNext();) {
			String action = (String) iterator.next();
			usbFilter.addAction(action);
		}
	}

	public final void onConnectionChanged(boolean isConnected) {
		if (paused && isConnected)
			return;
		LogMsg.d("status->" + protectStatus + ", conn->" + isConnected
				+ ", isLogSendFlag : " + eventLogEnabled);
		// Only a false-to-true change reports a connect, so a repeated true while already
		// connected does nothing.
		if ((protectStatus == false) && (isConnected == true)) {
			LogMsg.d("@@@ USB Connect @@@ " + deviceInfo);
			protectStatus = true;
			noticeProtect();
			if (eventLogEnabled) {
				// retry sending the connect event up to three times
				for (int i = 0; i < 3; i++) {
					int re = -1;
					try {
						re = core.putEventLog("A005");
						// A result of 0 stops the retries, and any other result tries again, for
						// at most three calls; an exception stops retrying at once.
						if (re == 0)
							break;
					} catch (Exception error) {
						error.printStackTrace();
						break;
					}
				}
			}
		}
		// Mirrors the connect branch: only a true-to-false change reports a disconnect.
		if ((protectStatus == true) && (isConnected == false)) {
			LogMsg.d("@@@ USB Disconnect @@@ " + deviceInfo);
			protectStatus = false;
			noticeProtect();
		}
	}

	@SuppressLint("NewApi")
	public final boolean hasMassStorage() {
		// Below HC1_VERSION_CODE no device list is queried and the method returns false.
		if (osSdkInt >= HC1_VERSION_CODE) {
			UsbManager manager = (UsbManager) context
					.getSystemService(Context.USB_SERVICE);
			HashMap deviceList = manager.getDeviceList();
			if (deviceList != null) {
				LogMsg.d("USB deviceList size<" + deviceList.size() + ">");
				Iterator devices = deviceList.values().iterator();
				while (devices.hasNext()) {
					UsbDevice device = (UsbDevice) devices.next();
					// The first mass-storage interface on any attached device returns true at
					// once; hub interfaces are only logged and do not count.
					for (int i = 0;; i++) {
						if (i >= device.getInterfaceCount())
							break;

						UsbInterface usbInterface = device
								.getInterface(i);
						int interfaceClass = usbInterface.getInterfaceClass();
						LogMsg.d("<<" + interfaceClass + ">>\n" + usbInterface.toString());
						if (interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE) {
							LogMsg.d("<<" + interfaceClass + ">>\n" + usbInterface.toString());
							return true;
						}
						if (interfaceClass == UsbConstants.USB_CLASS_HUB) {
							LogMsg.d("<<" + interfaceClass + ">>\n" + usbInterface.toString());
						}
					}
				}
			}
			LogMsg.d("acceList:" + manager.getAccessoryList());
		}
		return false;
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		// Both receivers are created and registered together, so this one null check keeps a
		// second start from registering them twice.
		if (usbReceiver == null) {
			usbReceiver = new UsbStateReceiver(this);
			hdmiReceiver = new HdmiPlugReceiver(this);
			context.registerReceiver(hdmiReceiver, hdmiFilter);
			context.registerReceiver(usbReceiver, usbFilter);
		}
		if (osSdkInt >= HC1_VERSION_CODE) {
			LogMsg.d("CALL ### 1 ###\nstartUsbProtect");
			// Checks the devices already attached, so a storage device present at start is
			// reported at once as connected.
			storageDetected = this.hasMassStorage();
			onConnectionChanged(storageDetected);
		}
	}

	@Override
	public final void stopProtect() {
		if (usbReceiver != null) {
			context.unregisterReceiver(usbReceiver);
		}
		if (hdmiReceiver != null) {
			context.unregisterReceiver(hdmiReceiver);
		}
		// Clearing these lets the null check in startProtect register new receivers on the next
		// start.
		this.usbReceiver = null;
		this.hdmiReceiver = null;
		super.stopProtect();
	}

}
