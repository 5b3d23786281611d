package com.dalvilia.agent.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmas.network.TMASNetwork;

/**
 * 단말 관리자 receiver. 활성이면 관리 상태 "E", 아니면 "D" 로 서버에 등록/보고된다
 * (TMASMakeUrl.makeRegisterApplicationURL). 상태가 바뀌면 서버에 알린다.
 */
public class AdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		new TMASNetwork().sendNotifyState(context, null, 0, TMASDefine.MGT_STATE_ENABLE);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		new TMASNetwork().sendNotifyState(context, null, 0, TMASDefine.MGT_STATE_DISABLE);
	}
}
