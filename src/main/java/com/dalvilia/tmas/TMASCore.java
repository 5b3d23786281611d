package com.dalvilia.tmas;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;

import com.dalvilia.agent.admin.AdminReceiver;
import com.dalvilia.common.util.DalviliaUtil;
import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmas.common.TMASLogMsg;
import com.dalvilia.tmas.network.TMASNetwork;
import com.dalvilia.tmas.network.TMASParameter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * TMAS 의 실제 동작: 앱/단말 등록, 앱 해시 검사, 상태 보고, 이벤트 로그.
 * 서버 요청마다 새 TMASNetwork 를 쓴다: 한 인스턴스는 한 요청만 담고, 남은 응답이 다음 요청의 대기를 끝내기 때문이다.
 */
public class TMASCore extends TMASDefine {

	public Context context = null;
	public String appId = null;
	public String startPasscode = null;
	public String stopPasscode = null;
	public String appKey = null;
	public int initType = 0;
	public int status = STATUS_NONE;
	public String logoImagePath = null;

	/**
	 * 이벤트별 설정 (index 는 EVENT_*): 서버에 이벤트 로그를 보낼지, 거부 시 동작, passcode.
	 */
	public boolean[] operations = new boolean[EVENT_COUNT];
	public int[] typesOfAd = new int[EVENT_COUNT];
	public String[] passcodes = new String[EVENT_COUNT];

	/**
	 * 이벤트 설정을 모두 기본값(보고 안 함, 동작 없음, passcode 없음)으로 되돌린다.
	 */
	public int init() {
		operations = new boolean[EVENT_COUNT];
		typesOfAd = new int[EVENT_COUNT];
		passcodes = new String[EVENT_COUNT];
		return OK;
	}

	/**
	 * initType 6(INIT_APP_KEY) 은 appKey 가, 7(INIT_PASSCODE) 은 두 passcode 가 있어야 한다.
	 */
	public int init(Context context, String id, String startPasscode, String stopPasscode, String appKey, int initType) {
		if (context == null || id == null) return ERR_INVALID_PARAM;
		if (initType == INIT_APP_KEY) {
			if (appKey == null) return ERR_INVALID_PARAM;
		} else if (initType == INIT_PASSCODE) {
			if (startPasscode == null || stopPasscode == null) return ERR_INVALID_PARAM;
		} else {
			return ERR_INVALID_PARAM;
		}

		this.context = context;
		this.appId = id;
		this.startPasscode = startPasscode;
		this.stopPasscode = stopPasscode;
		this.appKey = appKey;
		this.initType = initType;
		status = STATUS_INIT;
		TMASLogMsg.d("init : " + id + ", type " + initType);
		return OK;
	}

	/**
	 * TMAS 의 세 overload 는 받지 않는 인자를 false, 0, null 로 채운다:
	 * passcode 가 있으면 passcode, typeOfAd 가 0 이 아니면 그 동작, 아니면 보고 여부를 정한다.
	 */
	public void setProtect(int event, boolean isOperation, int typeOfAd, String passcode) {
		if (event <= 0 || event >= EVENT_COUNT) return;

		if (passcode != null) passcodes[event] = passcode;
		else if (typeOfAd != 0) typesOfAd[event] = typeOfAd;
		else operations[event] = isOperation;
	}

	public void setLogoImagePath(String logoImagePath) {
		TMASLogMsg.d("setLogoImagePath : [" + logoImagePath + "]");
		this.logoImagePath = logoImagePath;
	}

	/**
	 * 앱 시작: 앱 해시를 검사하고 통과하면 TMAS 를 시작한다.
	 */
	public int start(Context appCtx) {
		if (status == STATUS_NONE) return ERR_NOT_INIT;
		context = appCtx;

		int result = checkApp();
		if (result != OK) return result;
		return startTMAS(appCtx);
	}

	public void stop(Context appCtx) {
		stopTMAS(appCtx);
	}

	public void pause() {
		if (status != STATUS_START) return;
		status = STATUS_PAUSE;
		report(EVENT_PAUSE, false);
	}

	public void resume(Context context) {
		if (status != STATUS_PAUSE) return;
		this.context = context;
		status = STATUS_START;
		report(EVENT_RESUME, false);
	}

	/**
	 * passcode 로 init 했으면 EVENT_START 에 준 passcode 가 startPasscode 와 같아야 한다.
	 * 시작하면 서버에 관리 상태를 알린다.
	 */
	public int startTMAS(Context context) {
		if (status == STATUS_NONE) return ERR_NOT_INIT;
		if (initType == INIT_PASSCODE && !startPasscode.equals(passcodes[EVENT_START])) return ERR_PASSCODE;

		this.context = context;
		status = STATUS_START;
		report(EVENT_START, false);
		new TMASNetwork().sendNotifyState(context, null, 0, getManagementState(context));
		return OK;
	}

	/**
	 * passcode 로 init 했으면 EVENT_STOP 에 준 passcode 가 stopPasscode 와 같아야 한다.
	 */
	public void stopTMAS(Context context) {
		if (status != STATUS_START && status != STATUS_PAUSE) return;
		if (initType == INIT_PASSCODE && !stopPasscode.equals(passcodes[EVENT_STOP])) {
			TMASLogMsg.e("stopTMAS : passcode mismatch");
			return;
		}

		this.context = context;
		status = STATUS_STOP;
		// 앱이 끝나는 중일 수 있으므로 응답을 기다린다
		report(EVENT_STOP, true);
	}

	public void pauseTMAS(Context context) {
		this.context = context;
		pause();
	}

	public void resumeTMAS(Context context) {
		resume(context);
	}

	/**
	 * TMAS 를 끝내고, context 가 Activity 이면 그 Activity 도 끝낸다.
	 */
	public void finish() {
		TMASLogMsg.d("finish");
		status = STATUS_FINISH;
		if (context instanceof Activity) ((Activity) context).finish();
	}

	/**
	 * 앱 해시를 서버에 등록된 해시와 비교한다. 거부되면 EVENT_CHECK_APP 설정대로 보고하고 종료한다.
	 */
	public int checkApp() {
		if (context == null) return ERR_NOT_INIT;

		String hashData = getHashData(context);
		int result = (hashData == null) ? ERR_APP_HASH
				: new TMASNetwork().sendCheckApplication(context, getHashKey(), hashData);
		TMASLogMsg.d("checkApp : " + result);

		if (result != OK && result != ERR_NETWORK) {
			report(EVENT_CHECK_APP, false);
			if (typesOfAd[EVENT_CHECK_APP] == AD_FINISH) finish();
		}
		return result;
	}

	public int checkStatus() {
		return status;
	}

	/**
	 * 단말을 등록하고 앱 해시를 appKey(없으면 appId) 아래에 등록한다. 이미 있으면 서버는 먼저 등록된 것을 둔다.
	 */
	public int registerApplication(Context context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;

		int result = new TMASNetwork().sendRegisterApplication(context);
		if (result != OK) return result;

		String hashData = getHashData(context);
		if (hashData == null) return ERR_APP_HASH;
		return new TMASNetwork().sendCreateApplication(context, getHashKey(), hashData);
	}

	public String getUniqueKey(int itemList) {
		return DalviliaUtil.getUniqueKey(itemList, context);
	}

	public void configurationChanged(Configuration newConfig) {
		TMASLogMsg.d("configurationChanged : orientation " + newConfig.orientation);
	}

	/**
	 * 정책을 받아 LPUSE 가 있으면 이벤트를 보고한다. 정책 응답의 reason 은 정책 코드 목록이다 (예: "LPUSE,LP300").
	 * 정책상 보내지 않는 이벤트는 0 (할 일 없음) 이다.
	 */
	public int putEventLog(String eventCode) {
		if (context == null) return ERR_NOT_INIT;

		TMASNetwork network = new TMASNetwork();
		int result = network.getMobilePolicy(context);
		if (result != OK) return result;

		String policy = network.getReason();
		if (policy == null || !Arrays.asList(policy.split(",")).contains(TMASParameter.LOG_RESPONSE_POLICY_CODE_USEING))
			return OK;
		return new TMASNetwork().putReportEvent(context, eventCode);
	}

	/**
	 * 보호 모듈이 감지한 이벤트를 보고한다 (응답을 기다리지 않음).
	 */
	public static void sendReport(Context context, String eventCode) {
		new TMASNetwork().sendEventLogNoWait(context, eventCode);
	}

	public void report(int event, boolean wait) {
		if (!operations[event] || context == null) return;

		if (wait) new TMASNetwork().sendEventLogWait(context, EVENT_CODES[event]);
		else new TMASNetwork().sendEventLogNoWait(context, EVENT_CODES[event]);
	}

	public String getHashKey() {
		return (appKey != null) ? appKey : appId;
	}

	/**
	 * 설치된 APK 의 SHA-256 (hex). 읽지 못하면 null.
	 */
	public static String getHashData(Context context) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			InputStream in = new FileInputStream(context.getPackageCodePath());
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) digest.update(buffer, 0, read);
			in.close();

			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getManagementState(Context context) {
		ComponentName adminName = new ComponentName(context.getApplicationContext(), AdminReceiver.class);
		DevicePolicyManager policyMgr = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return policyMgr.isAdminActive(adminName) ? MGT_STATE_ENABLE : MGT_STATE_DISABLE;
	}
}
