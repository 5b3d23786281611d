package com.dalvilia.agent.admin;

import android.app.admin.DeviceAdminReceiver;

/**
 * 단말 관리자 receiver. 활성이면 관리 상태 "E", 아니면 "D" 로 서버에 등록/보고된다
 * (TMASMakeUrl.makeRegisterApplicationURL).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
