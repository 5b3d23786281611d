/*
 * Holds one outgoing request: a target URL, a JSON body built key by key, a User-Agent string and
 * a separate encrypted payload string. It also carries shared constant names for request fields,
 * log fields and policy codes. Callers create it with the URL and fill jsonParameter through
 * setJSONParameter. They set encData either directly or through setParameter with the "encData"
 * key. Every piece of state is a public field, so the setters and direct field writes change the
 * same values, and the getters hand them back unchanged.
 */
package com.dalvilia.tmas.network;

import org.json.JSONException;
import org.json.JSONObject;

public class TMASParameter {
	
	/**
	 * 유저가 입력하는 도메인 이름
	 */
	public final static String P_DOMAIN = "domain";
	/**
	 * 유저가 입력하는 유저 아이디
	 */
	public final static String P_USERID = "id";
	/**
	 * 유저가 입력하는 회사 이름
	 */
	public final static String P_COMPANY = "company";

	/**
	 * IP 주소
	 */
	public final static String P_IP = "ip";
	/**
	 * 디바이스 아이디
	 */
	public final static String P_DEVICEID = "deviceId";
	/**
	 * 디바이스 모델 이름
	 */
	public final static String P_DEVICEMODELNAME = "deviceModelName";
	/**
	 * 디바이스 별칭
	 */
	public final static String P_DEVICENICKNAME = "deviceNickName";
	/**
	 * 관리 상태 정보
	 */
	public final static String P_MGTSTATE = "managementState";
	/**
	 * 디바이스의 폰 번호
	 */
	public final static String P_PHONENUMBER = "phoneNumber";
	/**
	 * 맥(MAC) 주소
	 */
	public final static String P_MACADDRESS = "macAddress";
	/**
	 * 고유번호
	 */
	public final static String P_UUID = "uuid";
	/**
	 * Serial Number
	 */
	public final static String P_SERIALNUMBER = "serialNumber";
	/**
	 * Push Registration Id
	 */
	public final static String P_PUSHREGID = "pushRegId";
	/**
	 * 패키지 이름
	 */
	public final static String P_PACKAGENAME = "packageName";

	/**
	 * 모듈 구분정보
	 */
	public final static String P_MODULE = "module";
	/**
	 * 어플리케이션 이름
	 */
	public final static String P_APPNAME = "appName";
	/**
	 * 어플리케이션 버전 코드
	 */
	public final static String P_APPVERSIONCODE = "appVersionCode";
	/**
	 * 어플리케이션 버전
	 */
	public final static String P_APPVERSION = "appVersion";
	/**
	 * AES 키
	 */
	public final static String P_AESKEY = "aesKey";
	/**
	 * 통신사 이름
	 */
	public final static String P_CARRIERNAME = "carrierName";
	/**
	 * 명령 번호
	 */
	public final static String P_COMMANDNUMBER = "commandNumber";
	/**
	 * 명령 결과
	 */
	public final static String P_COMMANDRESULT = "commandResult";
	/**
	 * 이벤트 코드
	 */
	public final static String P_EVENTCODE = "eventCode";
	/**
	 * 해시 데이터
	 */
	public final static String P_HASHDATA = "hashData";
	/**
	 * 해시 키
	 */
	public final static String P_HASHKEY = "hashKey";
	/**
	 * OS 종류
	 */
	public final static String P_OSTYPE = "osType";
	/**
	 * OS 버전
	 */
	public final static String P_OSVERSION = "osVersion";

	
	/**
	 * 요청 URL
	 */
	public String url = null;
	/**
	 * 요청 JSON 파라미터
	 */
	public JSONObject jsonParameter = new JSONObject();
	/**
	 * User-Agent 값
	 */
	public String userAgent = "A";
	/**
	 * 암호화시 사용
	 */
	public final static String P_NETWORK_ENCRYPT = "encData";
	/**
	 * 암호화 결과
	 */
	public String encData = "";
	
	/**
	 * "encData" 키의 값은 GetRequestData 가 getEncDataValue 로 보내는 암호화 데이터가 된다.
	 */
	public void setParameter(String strKey, String strValue) {
		// Any other key, including the P_ JSON key constants, is dropped here and never reaches
		// jsonParameter, so those must go through setJSONParameter. A null strKey also stores
		// nothing, because equals is called on the constant rather than on the argument.
		if (P_NETWORK_ENCRYPT.equals(strKey)) encData = strValue;
	}

	/**
	 * JSON 파라미터값 셋팅하기
	 * 
	 * @param key
	 * @param value
	 * @throws JSONException
	 */
	public void setJSONParameter (String key, String value) throws JSONException {

		// Setting the same key twice keeps only the later value. Values are always stored as
		// strings, so setting appVersionCode to "12" puts the string "12" into the JSON, not the
		// number 12.
		jsonParameter.put(key, value);
	}

	/**
	 * JSON Parameter 형태의 값을 리턴한다.
	 * @return
	 */
	public JSONObject getJSONParameter(){
		
		// Returns the live object, not a copy, so keys added or removed through it change this
		// parameter's body directly.
		return jsonParameter;
	}
	/**
	 * URL 주소 설정하기
	 * 
	 * @param url
	 */
	public TMASParameter(String url) {
		// This is the only constructor, so every instance gets its URL at creation. After that it
		// changes only by assigning the public field. No null or format check is made.
		this.url = url;
	}

	/**
	 * 전송하고자 하는 URL 주소 리턴하기
	 * 
	 * @return
	 */
	public String getURL() {
		// Returns the URL exactly as passed to the constructor or last assigned to the field.
		return url;
	}
	
	/**
	 * User-Agent 값 설정하기
	 * 
	 * @param strValue
	 */
	public void setUserAgent(String strValue) {

		// Overwrites the default User-Agent; null is accepted and is what getUserAgent then
		// returns.
		this.userAgent = strValue;
	}
	/**
	 * User-Agent 값 리턴하기
	 * 
	 * @return
	 */
	public String getUserAgent() {
		
		return userAgent;
	}
	
	/**
	 * 암호화 데이터 값 설정하기
	 * 
	 * @param strEncData
	 */
	public void setEncDataValue(String strEncData){
		// Writes the same field that setParameter fills for the "encData" key, so whichever of the
		// two runs last decides the value.
		encData = strEncData;
	}
	
	/**
	 * 암호화 데이터 값 리턴하기
	 * 
	 * @return
	 */
	public String getEncDataValue(){
		// Returns "" until one of the two setters has run.
		return encData;
	}
	
	/**
	 * Field names for log entries. Several share their text with P_ request keys (company, domain,
	 * ip, id, osType, osVersion, phoneNumber, module, uuid), so both sets produce the same JSON
	 * key.
	 */
	public static final String LOG_COMPANY = "company";
	public static final String LOG_DATE_TIME = "datetime";
	public static final String LOG_DOMAIN = "domain";
	public static final String LOG_IP = "ip";
	public static final String LOG_ID = "id";
	public static final String LOG_IMEI = "imei";
	public static final String LOG_MAC = "mac";
	public static final String LOG_MOBILE_NAME = "mobileName";
	public static final String LOG_OS_TYPE = "osType";
	public static final String LOG_OS_VERSION = "osVersion";
	public static final String LOG_PHONE_NUMBER = "phoneNumber";
	public static final String LOG_MODULE = "module";
	public static final String LOG_MODULE_VERSION = "moduleVersion";
	public static final String LOG_POLICY_CODE = "policyCode";
	public static final String LOG_CARRIER = "carrier";
	public static final String LOG_UUID = "uuid";
	
	/**
	 * Policy codes numbered A001 to A022 in declaration order, one per constant.
	 */
	public static final String LOG_MCM_POLICY_CODE_ROOTING = "A001";
	public static final String LOG_MCM_POLICY_CODE_EMULATOR = "A002";
	public static final String LOG_MCM_POLICY_CODE_HDMI = "A003";
	public static final String LOG_MCM_POLICY_CODE_MIRACAST = "A004";
	public static final String LOG_MCM_POLICY_CODE_USB = "A005";
	public static final String LOG_MCM_POLICY_CODE_BLUETOOTH = "A006";
	public static final String LOG_MCM_POLICY_CODE_NFC = "A007";
	public static final String LOG_MCM_POLICY_CODE_DATA = "A008";
	public static final String LOG_MCM_POLICY_CODE_TETHERING = "A009";
	public static final String LOG_MCM_POLICY_CODE_WIFI = "A010";
	public static final String LOG_MCM_POLICY_CODE_GPS = "A011";
	public static final String LOG_MCM_POLICY_CODE_PROCESS = "A012";
	public static final String LOG_MCM_POLICY_CODE_REMOTE = "A013";
	public static final String LOG_MCM_POLICY_CODE_SHORT_KEY = "A014";
	public static final String LOG_MCM_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE = "A015";
	public static final String LOG_MCM_POLICY_CODE_WATERMARK = "A016";
	public static final String LOG_MCM_POLICY_CODE_EXCEPTION_APPLICATION = "A017";
	public static final String LOG_MCM_POLICY_CODE_RECODE = "A018";
	public static final String LOG_MCM_POLICY_CODE_AUDIO_RECODE = "A019";
	public static final String LOG_MCM_POLICY_CODE_HOME_KEY = "A020";
	public static final String LOG_MCM_POLICY_CODE_SMS = "A021";
	public static final String LOG_MCM_POLICY_CODE_CALL = "A022";
	
	/**
	 * These response codes are not an offset of the A codes. They match up to AUDIO_RECODE (A019
	 * and LP318), but HOME_KEY is A020 and LP320, CALL is A022 and LP319, and SMS has no LP code.
	 * Map between the two sets by name, not by arithmetic.
	 */
	public static final String LOG_RESPONSE_POLICY_CODE_ROOTING = "LP300";
	public static final String LOG_RESPONSE_POLICY_CODE_EMULATOR = "LP301";
	public static final String LOG_RESPONSE_POLICY_CODE_HDMI = "LP302";
	public static final String LOG_RESPONSE_POLICY_CODE_MIRACAST = "LP303";
	public static final String LOG_RESPONSE_POLICY_CODE_USB = "LP304";
	public static final String LOG_RESPONSE_POLICY_CODE_BLUETOOTH = "LP305";
	public static final String LOG_RESPONSE_POLICY_CODE_NFC = "LP306";
	public static final String LOG_RESPONSE_POLICY_CODE_DATA = "LP307";
	public static final String LOG_RESPONSE_POLICY_CODE_TETHERING = "LP308";
	public static final String LOG_RESPONSE_POLICY_CODE_WIFI = "LP309";
	public static final String LOG_RESPONSE_POLICY_CODE_GPS = "LP310";
	public static final String LOG_RESPONSE_POLICY_CODE_PROCESS = "LP311";
	public static final String LOG_RESPONSE_POLICY_CODE_REMOTE = "LP312";
	public static final String LOG_RESPONSE_POLICY_CODE_SHORT_KEY = "LP313";
	public static final String LOG_RESPONSE_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE = "LP314";
	public static final String LOG_RESPONSE_POLICY_CODE_WATERMARK = "LP315";
	public static final String LOG_RESPONSE_POLICY_CODE_EXCEPTION_APPLICATION = "LP316";
	public static final String LOG_RESPONSE_POLICY_CODE_RECODE = "LP317";
	public static final String LOG_RESPONSE_POLICY_CODE_AUDIO_RECODE = "LP318";
	public static final String LOG_RESPONSE_POLICY_CODE_CALL = "LP319";
	public static final String LOG_RESPONSE_POLICY_CODE_HOME_KEY = "LP320";
	/**
	 * The only response code outside the LP3xx numbering, so code that parses the numeric part of
	 * these values cannot handle it.
	 */
	public static final String LOG_RESPONSE_POLICY_CODE_USEING = "LPUSE";
	
	
}
