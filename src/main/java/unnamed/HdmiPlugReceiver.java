package unnamed;

/**
 * An HDMI (MHL) adapter shares the USB port, so its plug broadcast checks the attached USB
 * devices again, as a USB state broadcast does.
 */
public final class HdmiPlugReceiver extends UsbStateReceiver {
	public HdmiPlugReceiver(UsbProtect protect) {
		super(protect);
	}
}
