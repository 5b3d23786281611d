package com.dalvilia.mcm.module;

import android.content.Context;
import android.provider.Settings;

import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.tmas.TMASCore;

import unnamed.ProtectModule;

/**
 * USB 디버깅 및 ADB 차단 클래스
 *
 *
 */
public class TMCMUsbDebug extends ProtectModule {

	/**
	 * USB 차단 감지
	 *
	 * @param context 어플리케이션 컨텍스트
	 * @param callback 콜백 메소드 인터페이스
	 *
	 */
	public TMCMUsbDebug(Context context, TMCMCore core, TMCMModule$Callback callback, boolean eventLogEnabled ) {
		super(TMCMDefine.TYPE_USBDEBUGING, context, core, callback, eventLogEnabled);
	}

	public final void checkAdbEnabled() {
		// protectStatus means "ADB is on", which is a catch.
		protectStatus = false;

		// If the setting is missing, the default 0 is used, which means ADB is treated as off.
		int value = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0);

		if (value == 1) {
			protectStatus = true;
		} else {
			protectStatus = false;
		}

		if( protectStatus ) {
			noticeProtect();
			// Report failures are swallowed so that the notice already sent still stands.
			try {
				TMASCore.sendReport( context, "UD"); // TMAS 로그 수집
			} catch( Exception ignored ) { }
		}
	}

	@Override
	public void resumeProtect() {
		super.resumeProtect();
		// The check runs once on start or resume. It does not watch for later changes to the
		// setting.
		checkAdbEnabled();
	}
	
	@Override
	public void startProtect() {
		super.startProtect();
		checkAdbEnabled();
	}

	
	
}
