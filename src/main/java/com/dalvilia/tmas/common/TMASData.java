package com.dalvilia.tmas.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 요청에 들어가는 사용자 정보와 로그 항목 설정.
 * 서버 도메인은 설정(SharedPreferences)에 있고, 앱(또는 테스트)이 setDomain 으로 정한다.
 */
public class TMASData {

	/**
	 * 유저가 입력하는 유저 아이디, 회사 이름 (정책 요청과 정책 이벤트 보고에 쓰인다)
	 */
	public static String mStrUserID = null;
	public static String mStrCompany = null;

	/**
	 * Push Registration Id (null 이면 등록 요청에서 빠진다)
	 */
	public static String mStrGCMID = null;

	/**
	 * 로그/등록 요청에 넣을 선택 항목. 전화번호와 IMEI 는 READ_PHONE_STATE 권한이 있어야 하므로 기본값이 꺼져 있다.
	 */
	public static boolean TMAS_LOG_IP = true;
	public static boolean TMAS_LOG_MACADDRESS = true;
	public static boolean TMAS_LOG_IMEI = false;
	public static boolean TMAS_LOG_CARRIER = true;
	public static boolean TMAS_LOG_OS_VERSION = true;
	public static boolean TMAS_LOG_PHONENUMBER = false;

	public static final String PREF_NAME = "tmas_setting";
	public static final String PREF_DOMAIN = "domain";

	/**
	 * 서버 도메인 (예: "http://host:port"). 설정되지 않았으면 null.
	 */
	public static String getDomain(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(PREF_DOMAIN, null);
	}

	public static void setDomain(Context context, String strDomain) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_DOMAIN, strDomain).commit();
	}
}
