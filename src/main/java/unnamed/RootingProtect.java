package unnamed;

import android.content.Context;
import android.os.Build;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.mcm.module.rooting.RootBeerNative;
import com.dalvilia.mcm.module.rooting.util.QLog;
import com.dalvilia.mcm.module.rooting.util.Utils;
import com.dalvilia.tmas.network.TMASParameter;

import java.io.File;

/**
 * Rooting check, run on start: a build signed with test keys, or an su binary in one of
 * the usual folders (looked for in Java, and by the native checker when its library loaded).
 */
public final class RootingProtect extends ProtectModule {

	/**
	 * Folders an su binary is looked for in; each ends with a separator.
	 */
	public String[] suPaths = { "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
			"/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
			"/system/usr/we-need-root/", "/system/xbin/" };

	public RootingProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_ROOTING, context, core, handler, eventLogEnabled);
	}

	public final boolean isTestKeys() {
		return Build.TAGS != null && Build.TAGS.contains("test-keys");
	}

	public final boolean hasSuBinary() {
		for (String path : suPaths) {
			if (new File(path + "su").exists()) {
				QLog.i("su found : " + path + "su");
				return true;
			}
		}
		return false;
	}

	/**
	 * The native checker looks at the same su paths; without its library this is false.
	 */
	public final boolean hasSuNative() {
		if (!RootBeerNative.libraryLoaded) {
			return false;
		}
		String[] paths = new String[suPaths.length];
		for (int i = 0; i < suPaths.length; i++) {
			paths[i] = suPaths[i] + "su";
		}
		try {
			return new RootBeerNative().checkForRoot(paths) > 0;
		} catch (UnsatisfiedLinkError e) {
			QLog.e(e);
			return false;
		}
	}

	public final boolean isRooted() {
		QLog.i("selinux flag enabled : " + Utils.isSelinuxFlagInEnabled());
		return isTestKeys() || hasSuBinary() || hasSuNative();
	}

	public final void checkRooting() {
		protectStatus = isRooted();
		LogMsg.d("rooted : " + protectStatus);

		if (protectStatus) {
			noticeProtect();
			logEvent(TMASParameter.LOG_MCM_POLICY_CODE_ROOTING);
		}
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		checkRooting();
	}
}
