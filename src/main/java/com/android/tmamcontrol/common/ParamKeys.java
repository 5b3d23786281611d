package com.android.tmamcontrol.common;

/**
 * Parameter names sent to the server; the strings are the wire names and must match what the
 * server expects.
 */
public final class ParamKeys {
	public static String policyStudy = "PolStu";
	public static String notarizationKey = "Notarizationkey";
	public static String userName = "UserName";
	public static String phoneNumber = "PhoneNumber";
	public static String userKey = "UserKey";
	public static String userId = "UserId";

	public static String macAddress = "MacAddress";
	public static String versionName = "VersionName";
	public static String packageName = "PackageName";
	public static String processName = "ProcessName";
	public static String ip = "IP";
	public static String versionCode = "VersionCode";

	public static String osVersion = "OSVersion";
	public static String deviceModel = "DeviceModel";
	public static String osName = "OSName";

	public static String osGb = "OsGb";

	public static String folderName = "FolderName";
	public static String eventCode = "EventCode";
	/**
	 * The wire name is spelled "CyperData"; changing it changes the sent parameter.
	 */
	public static String cipherData = "CyperData";
	public static String encData = "encData";
	public static String serialData = "SerialData";

	public static String hashKey = "HashKey";
	public static String hashData = "HashData";
	public static String trStu = "TrStu";
	public static String mobileAuthKey = "MobileAuthKey";

	public static String aesKey = "AESkey";
	public static String companyNum = "CompanyNum";


	/**
	 * The argument is ignored; the keys are static and identical for every instance.
	 */
	public ParamKeys(String in) {
	}
}
