/*
 * Constants shared by the protection modules: locale codes, result and error codes, command names,
 * log policy codes, unique-key flags, module type codes, message codes, broadcast action strings
 * and version numbers. Every member is an implicit public static final field. Referencing them
 * needs no instance, holds no state and needs no call order.
 */
package com.dalvilia.mcm.define;

public interface TMCMDefine {

    /**
     * The LOCALE_* strings pair with the int codes KOR, ENG and JPN below (0 to 2). LOCALE_AUTO
     * has no int counterpart.
     */
    String LOCALE_AUTO = "AUTO";
    String LOCALE_KOR = "KO";
    String LOCALE_ENG = "EN";
    String LOCALE_JPN = "JA";

    int KOR = 0;
    int ENG = 1;
    int JPN = 2;

    /**
     * Success codes start at 1 while ERR_NONE is 0. ERR_PAUSE is also 1, the same as OK_INIT, so a
     * bare value of 1 does not say which group it came from.
     */
    int OK_INIT = 1;                    // 초기화 성공
    int OK_SET = 2;                        // 셋팅 완료
    int OK_START = 3;                    // 시작
    int OK_STOP = 4;                    // 종료

    int ERR_NONE = 0;                    // 에러없음
    int ERR_PAUSE = 1;                    // Pause
    /**
     * ERR_PROCESS_EXCUTE (105) and ERR_WEBLOG_INSERT (109) have the same values as MESSAGE_USB and
     * MESSAGE_TETHERING, so the reader of an int must already know which family it is reading.
     */
    int ERR_PROCESS_EXCUTE = 105;        // 프로세스 실행
    int ERR_WEBLOG_INSERT = 109;        // 로그 추가

    /**
     * Error codes fall into three ranges: small positives (1, 105, 109), negatives from -100 to
     * -300, and 301 to 303.
     */
    int ERR_TIMEOUT = -107;
    int ERR_START = -101;
    int ERR_INIT = -100;                // 초기 적용 오류
    int ERR_LOG = -200;                // 로그 적용 오류
    int ERR_INVALID = -300;

    int ERR_DATA = 301;
    int ERR_NOCONN = 302;
    int ERR_SERVER = 303;

    /**
     * Several values differ from their constant names: CMD_SHORTKEY is "CAPTURE_KEY", CMD_HOMEKEY
     * is "HOME_KEY" and CMD_RECORD is "RECORD_CHECK". Match text against these constants, not
     * against the names.
     */
    String CMD_ALL = "ALL";
    String CMD_AUDIO_RECORD = "AUDIO_RECORD_CHECK";
    String CMD_CALL = "CALL";
    String CMD_EMULATOR = "EMULATOR";
    String CMD_HDMI = "HDMI";
    String CMD_HOMEKEY = "HOME_KEY";
    String CMD_MIRACAST = "MIRACAST";
    String CMD_ROOTING = "ROOTING";
    String CMD_SHORTKEY = "CAPTURE_KEY";
    String CMD_SHORTKEYMESSAGE = "SHORTKEYMESSAGE";
    String CMD_SHORTKEY_PROCESS = "PROCESS_CHECK_CAPTURE_KEY";
    String CMD_BLUETOOTH = "BLUETOOTH";
    String CMD_USB = "USB";
    String CMD_USBDEBUGING = "USBDEBUGING";
    String CMD_NFC = "NFC";
    String CMD_DATANET = "DATANET";
    String CMD_WIFI = "WIFI";
    String CMD_TETHERING = "TETHERING";
    String CMD_GPS = "GPS";
    String CMD_PROCESSCHECK = "PROCESS_CHECK";
    String CMD_REMOTECHECK = "REMOTE_CHECK";
    String CMD_RECORD = "RECORD_CHECK";
    String CMD_SMS = "SMS";
    String CMD_WEBLOG = "WEBLOG";

    /**
     * Codes are not assigned in declaration order (AUDIO_RECODE is LP318 while ROOTING is LP300),
     * so look a code up by its constant, never by its position.
     */
    String LOG_RESPONSE_POLICY_CODE_AUDIO_RECODE = "LP318";
    String LOG_RESPONSE_POLICY_CODE_ROOTING = "LP300";
    String LOG_RESPONSE_POLICY_CODE_EMULATOR = "LP301";
    String LOG_RESPONSE_POLICY_CODE_HDMI = "LP302";
    String LOG_RESPONSE_POLICY_CODE_MIRACAST = "LP303";
    String LOG_RESPONSE_POLICY_CODE_USB = "LP304";
    String LOG_RESPONSE_POLICY_CODE_NFC = "LP306";
    String LOG_RESPONSE_POLICY_CODE_BLUETOOTH = "LP305";
    String LOG_RESPONSE_POLICY_CODE_DATA = "LP307";
    String LOG_RESPONSE_POLICY_CODE_TETHERING = "LP308";
    String LOG_RESPONSE_POLICY_CODE_EXCEPTION_APPLICATION = "LP316";
    String LOG_RESPONSE_POLICY_CODE_CALL = "LP319";
    String LOG_RESPONSE_POLICY_CODE_HOME_KEY = "LP320";
    String LOG_RESPONSE_POLICY_CODE_SHORT_KEY = "LP313";
    String LOG_RESPONSE_POLICY_CODE_SHORT_KEY_IMAGE_CHANGE = "LP314";
    String LOG_RESPONSE_POLICY_CODE_WATERMARK = "LP315";
    String LOG_RESPONSE_POLICY_CODE_WIFI = "LP309";
    String LOG_RESPONSE_POLICY_CODE_GPS = "LP310";
    String LOG_RESPONSE_POLICY_CODE_PROCESS = "LP311";
    String LOG_RESPONSE_POLICY_CODE_REMOTE = "LP312";
    String LOG_RESPONSE_POLICY_CODE_RECODE = "LP317";
    String LOG_RESPONSE_POLICY_CODE_SMS = "LP320";
    String LOG_RESPONSE_POLICY_CODE_USEING = "LPUSE";

    /*
     * Android에 대한 unique key
     */
    int FLAG_ANDROID_UNIQUE_KEY_ID = 1;
    /**
     * The key-source flags run from 1 to 5; no flag uses 0.
     */
    int FLAG_ANDROID_UNIQUE_KEY_UUID = 2;
    int FLAG_ANDROID_UNIQUE_KEY_IMEI = 3;
    int FLAG_ANDROID_UNIQUE_KEY_MAC_ADDRESS = 4;
    int FLAG_ANDROID_UNIQUE_KEY_EMAIL = 5;

    /**
     * TYPE_NONE is 0, and each module type takes the next integer up to TYPE_SMS at 20.
     * TMCMRecord, for example, passes TYPE_RECORD (15) to its superclass.
     */
    int TYPE_NONE = 0;
    int TYPE_ROOTING = 1;
    int TYPE_EMULATOR = 2;
    int TYPE_HDMI = 3;
    int TYPE_MIRACAST = 4;
    int TYPE_USB = 5;
    int TYPE_BLUETOOTH = 6;
    int TYPE_NFC = 7;
    int TYPE_DATANET = 8;
    int TYPE_TETHERING = 9;
    int TYPE_WIFI = 10;
    int TYPE_GPS = 11;
    int TYPE_PROCESS = 12;
    int TYPE_REMOTE = 13;
    int TYPE_SHORTKEY = 14;
    int TYPE_RECORD = 15;
    int TYPE_USBDEBUGING = 16;
    int TYPE_AUDIO_RECODE = 17;
    int TYPE_CALL = 18;
    int TYPE_HOMEKEY = 19;
    int TYPE_SMS = 20;

    /**
     * 0xC8 and 0xC9 are 200 and 201. So TYPE_WIFI_OPT_PWD_AP equals NOT_CONNECTED and
     * TYPE_WIFI_OPT_SPECIAL_AP equals WIFI, and a comparison by value cannot tell these groups
     * apart.
     */
    int TYPE_WIFI_OPT_PWD_AP = 0xC8;
    int TYPE_WIFI_OPT_SPECIAL_AP = 0xC9;

    int NOT_CONNECTED = 200;
    int MOBILE = 0xCA;
    int WIFI = 0xC9;

    // Message type
    String MESSAGE = "dalvilia.mcm.message";
    /**
     * From MESSAGE_NONE to MESSAGE_SMS, each message code equals 100 plus the matching TYPE_ code.
     * For example, TYPE_RECORD 15 gives MESSAGE_RECORD 115, and TYPE_PROCESS 12 gives
     * MESSAGE_PROCESSCHECK 112.
     */
    int MESSAGE_NONE = 100;                // 아무것도 아님
    int MESSAGE_ROOTING = 101;            // Rooting
    int MESSAGE_EMULATOR = 102;            // Emulator
    int MESSAGE_HDMI = 103;                // HDMI
    int MESSAGE_MIRACAST = 104;            // 미라캐스트
    int MESSAGE_USB = 105;                // USB
    int MESSAGE_BLUETOOTH = 106;        // BLUETOOTH
    int MESSAGE_NFC = 107;                // NFC
    int MESSAGE_DATANET = 108;            // 데이터 통신 차단
    int MESSAGE_TETHERING = 109;        // 테더링 차단
    int MESSAGE_WIFI = 110;                // Wifi 강제 연결 차단
    int MESSAGE_GPS = 111;                // GPS 차단
    int MESSAGE_PROCESSCHECK = 112;        // 실행프로세스
    int MESSAGE_REMOTECHECK = 113;        // 원격제어
    int MESSAGE_SHORTKEY = 114;            // 단축키
    int MESSAGE_RECORD = 115;            // 녹화/녹음
    int MESSAGE_USBDEBUGING = 116;        // USB 디버깅 차단
    int MESSAGE_AUDIO_RECORD = 117;        // 음성 녹음
    int MESSAGE_CALL = 118;                // 전화
    int MESSAGE_HOMEKEY = 119;            // 비정상 디바이스 종료
    int MESSAGE_SMS = 120;                // 문자보내기

    /**
     * The lifecycle messages use 130 to 132 and 150, above 120, so they never equal a module
     * message.
     */
    int MESSAGE_INIT = 130;             // 프로그램 초기화
    int MESSAGE_START = 131;            // 프로그램 시작
    int MESSAGE_TIMEOUT = 132;            // 프로그램 시작 Timeout
    int MESSAGE_READY = 150;            // 해제후 시작까지 대기

    String PACKAGE_NAME = "dalvilia.mcm.packageName";

    String RECEIVER = "com.dalvilia.mcm.receiver";

    /**
     * These action strings use a different package prefix from the rest of this file. A receiver
     * matches only if the text is identical.
     */
    String REMOTE_START_MESSAGE = "com.ahranta.android.arc.ACTION_MOBILE_HELPER_START_REMOTE_CONTROL"; //원격제어시작메시지상수
    String REMOTE_FINISH_MESSAGE = "com.ahranta.android.arc.ACTION_MOBILE_HELPER_END_REMOTE_CONTROL"; //원격제어종료메시지상수

    String TMCM_PAUSE_BROADCAST_MESSAGE = "com.dalvilia.mcm.ACTION_MCM_PAUSE";                            //루팅감지일시정지 시작 broadcast메시지 상수
    String TMCM_RESUME_BROADCAST_MESSAGE = "com.dalvilia.mcm.ACTION_MCM_RESUME";                            //루팅감지일시정지 종료 broadcast메시지 상수

    String TMCM_VERSION = "Ver.6.2.12";
    int JB_VERSION_CODE = 18;
    int ICS_VERSION_CODE = 14;
    int FY_VERSION_CODE = 8;
    int GB_VERSION_CODE = 9;
    int HC1_VERSION_CODE = 12;
    int MASHMALLOW_VERSION_CODE = 23;
}
