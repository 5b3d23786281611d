/*
 * Forwards almost every call to one TMASCore created in the constructor. The setProtect overloads
 * fill each argument the caller leaves out with false, 0 or null. The two init overloads that take
 * a Context pick a mode through the INIT_APP_KEY or INIT_PASSCODE constant inherited from
 * TMASDefine. getDeviceUniqueKey maps to core.getUniqueKey. The other methods pass their arguments
 * through unchanged and return core's result.
 */
package com.dalvilia.tmas;

import android.content.Context;
import android.content.res.Configuration;

import com.dalvilia.tmas.common.TMASDefine;

public class TMAS extends TMASDefine {
	
	public TMASCore core;

	public TMAS() {
		core = new TMASCore();
	}

	public int init() {
		return core.init();
	}

	public void setProtect(int event, boolean isOperation) {
		core.setProtect(event, isOperation, 0, null);
	}

	public void setProtect(int event, int typeOfAd) {
		core.setProtect(event, false, typeOfAd, null);
	}

	public void setProtect(int event, String passcodeOfStopEvent) {
		core.setProtect(event, false, 0, passcodeOfStopEvent);
	}

	public void setLogoImagePath(String logoImagePath) {
		core.setLogoImagePath(logoImagePath);
	}

	public void pause() {
		core.pause();
	}

	public void finish() {
		core.finish();
	}

	public int checkApp() {
		return core.checkApp();
	}

	public int checkStatus() {
		return core.checkStatus();
	}

	public int init(Context context, String packageName, String appKey) {
		// App-key mode: both passcode slots are passed as null.
		return core.init(context, packageName, null, null, appKey, INIT_APP_KEY);
	}

	public int init(Context context, String appId, String startPasscode, String stopPasscode) {
		// Passcode mode: the appKey slot is null, and appId goes where the app-key overload passes
		// packageName.
		return core.init(context, appId, startPasscode, stopPasscode, null, INIT_PASSCODE);
	}

	public int registerApplication(Context context, String appId, String appKey) {
		return core.registerApplication(context, appId, appKey);
	}

	public String getDeviceUniqueKey(int itemList) {
		return core.getUniqueKey(itemList);
	}

	public int start(Context appCtx) {
		return core.start(appCtx);
	}

	public void stop(Context appCtx) {
		core.stop(appCtx);
	}

	public void resume(Context context) {
		core.resume(context);

	}

	public int startTMAS(Context context) {
		return core.startTMAS(context);
	}

	public void stopTMAS(Context context) {
		core.stopTMAS(context);
	}

	public void resumeTMAS(Context context) {
		core.resumeTMAS(context);
	}

	public void pauseTMAS(Context context) {
		core.pauseTMAS(context);
	}

	public void configurationChanged(Configuration newConfig) {
		// core is a public field that outside code could set to null, and this is the only method
		// that guards against that.
		if ( core != null )
			core.configurationChanged(newConfig);
	}
}
