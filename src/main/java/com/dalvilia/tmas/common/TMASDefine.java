package com.dalvilia.tmas.common;

/**
 * TMAS 공통 상수: 결과 코드, init 종류, 이벤트, 상태, 이벤트 로그 코드.
 * TMAS 가 상속하므로 앱은 TMAS.ERR_NETWORK 처럼 쓸 수 있다.
 */
public class TMASDefine {

	/**
	 * 결과 코드. 이 밖의 음수 (-106 ~ -5002) 는 TMASNetwork 가 서버 응답의 reason 으로부터 만드는 값이다.
	 */
	public static final int OK = 0;
	public static final int ERR_NOT_INIT = -101;            // init 전 호출
	public static final int ERR_INVALID_PARAM = -102;       // init 인자 오류
	public static final int ERR_PASSCODE = -103;            // passcode 불일치
	public static final int ERR_NETWORK = -104;             // 서버 응답 없음
	public static final int ERR_APP_HASH = -2001;           // 앱 해시 생성 실패

	/**
	 * init 종류: 앱 키로 시작(6), passcode 로 시작/종료(7).
	 */
	public static final int INIT_APP_KEY = 6;
	public static final int INIT_PASSCODE = 7;

	/**
	 * setProtect 의 이벤트.
	 */
	public static final int EVENT_START = 1;
	public static final int EVENT_STOP = 2;
	public static final int EVENT_PAUSE = 3;
	public static final int EVENT_RESUME = 4;
	public static final int EVENT_CHECK_APP = 5;
	public static final int EVENT_COUNT = 6;

	/**
	 * setProtect(event, typeOfAd): 이벤트의 서버 검사가 거부되었을 때의 동작.
	 * 그 밖의 값 (0 = 주어지지 않음) 은 결과 코드만 돌려준다.
	 */
	public static final int AD_FINISH = 2;   // 앱을 종료한다

	/**
	 * checkStatus 가 돌려주는 상태.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_INIT = 1;
	public static final int STATUS_START = 2;
	public static final int STATUS_PAUSE = 3;
	public static final int STATUS_STOP = 4;
	public static final int STATUS_FINISH = 5;

	/**
	 * 이벤트별로 reportEvent 에 보내는 이벤트 코드 (index 는 EVENT_*).
	 */
	public static final String[] EVENT_CODES = { "", "ST", "SP", "PA", "RE", "AC" };

	/**
	 * 관리 상태: 단말 관리자(AdminReceiver) 활성 "E", 비활성 "D".
	 */
	public static final String MGT_STATE_ENABLE = "E";
	public static final String MGT_STATE_DISABLE = "D";

}
