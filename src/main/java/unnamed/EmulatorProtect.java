package unnamed;

import android.content.Context;
import android.os.Build;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.network.TMASParameter;

/**
 * Emulator check, run on start, from the build properties an emulator image carries.
 */
public final class EmulatorProtect extends ProtectModule {

	public EmulatorProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_EMULATOR, context, core, handler, eventLogEnabled);
	}

	public final boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.startsWith("sdk")
				|| Build.PRODUCT.equals("google_sdk")
				|| Build.PRODUCT.contains("vbox86p")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu")
				|| Build.HARDWARE.contains("vbox86");
	}

	public final void checkEmulator() {
		protectStatus = isEmulator();
		LogMsg.d("emulator : " + protectStatus + " (" + Build.FINGERPRINT + ")");

		if (protectStatus) {
			noticeProtect();
			logEvent(TMASParameter.LOG_MCM_POLICY_CODE_EMULATOR);
		}
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		checkEmulator();
	}
}
