/*
 * Builds request objects for the management server without sending them. Each method reads the
 * domain from TMASData, gathers app and device values through a new TMASDeviceUtil, serialises
 * them into a JSONObject, encrypts that text with TMASAESCipher and wraps it in a TMASParameter
 * whose URL is the domain plus a fixed path. Every method returns null when the domain is null or
 * empty or when any step throws. getMobilePolicy and putReportEvent set a user agent and use
 * setEncDataValue, while the four make* builders use setParameter("encData", ...) and set no user
 * agent.
 */
package com.dalvilia.tmas.network;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.dalvilia.agent.admin.AdminReceiver;
import com.dalvilia.common.util.DeviceUtil;
import com.dalvilia.tmas.common.TMASAESCipher;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.common.TMASDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TMASMakeUrl {
    /**
     * Replaced at the start of every builder with a util bound to that call's context, so it
     * reflects the most recent call.
     */
    public TMASDeviceUtil deviceUtil = null;

	/**
	 * 
	 *  <pre>
	 *   1. Comment : getMobilePolicy : 정책정보 request
	 *  </pre>
	 *  @Method Name : getMobilePolicy
	 *  @Return : TMASParameter : request parameter
	 *  @Param : Context context
	 */
    public TMASParameter getMobilePolicy(Context context)
    {
        TMASParameter parameter = null;

        deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        // Checked before any device value is read, so a null or empty domain returns null at once.
        // Otherwise the URL is plain concatenation: a domain D gives D +
        // "/tadminserver/getMobilePolicyList".
        if( strDomain == null || strDomain.length() <= 0 ) return null;

        String strModule = "MA";
        // User ID and company come from static fields in TMASData, so they reflect whatever was
        // last stored there, not values passed to this method.
        String strUserID = TMASData.mStrUserID;
        String strCompany = TMASData.mStrCompany;

        String strUrl = strDomain + "/tadminserver/getMobilePolicyList";

        // org.json's put removes the key when the value is null, so both values are normalised to
        // an empty string to keep the "id" and "company" keys in the payload.
        if( strUserID == null || strUserID.length() <= 0 )
            strUserID = "";

        if( strCompany == null || strCompany.length() <= 0 )
            strCompany = "";

        try{
            JSONObject jobjRequest = new JSONObject();
            jobjRequest.put("module", strModule);
            jobjRequest.put("id", strUserID);
            jobjRequest.put("ip", deviceUtil.getLocalIpAddress(1));
            jobjRequest.put("company", strCompany);

            String strParameter = jobjRequest.toString();

            Log.i("DALVILIA", "getMobilePolicyList request");

            // encrtpt
            TMASAESCipher TMASAESCipher = new TMASAESCipher();

            parameter = new TMASParameter(strUrl);

            parameter.setUserAgent("TMAS_Android");

            // Encrypts the serialised JSON text; getBytes() uses the platform default charset,
            // which is UTF-8 on Android.
            String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
            Log.i("DALVILIA", "TMAS request encrtpt data : " + "\n" + strEncData);

            // This request carries its payload through setEncDataValue, which GetRequestData
            // reads; the make* builders set the same value through setParameter("encData", ...).
            parameter.setEncDataValue(strEncData);

        } catch(Exception e) {
            // Any failure, including one inside the cipher, returns null just as a missing domain
            // does, so the caller cannot tell the two cases apart.
            e.printStackTrace();
            return null;
        }

        return parameter;
    }
	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : makeCheckApplication : application을 checking하기 위한 정보들을 json 포맷으로 만들어 준다.
	 *  </pre>
	 *  @Method Name : makeCheckApplication
	 *  @Return : TMASParameter : request parameter
	 *  @Param : Context context            : context
	 *  @Param : String strHashKey          : hash key
	 *  @Param : String strHashData         : hash data
	 */
	public TMASParameter makeCheckApplication(Context context, String strHashKey, String strHashData) {
		String strUrl = null;

		deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        if( strDomain == null || strDomain.length() <= 0 ) return null;

        String strUUID 				= null;
		String strSerialNumber 		= null;
		String strPackageName 		= null;
		String strAppName 			= null;
		String strOSType 			= null;
		String strAppVersion 		= null;
		String strAppVersionCode 	= null;

		// All device reads share one try, so a failure in any getter returns null before the JSON
		// is built.
		try {
			strUUID = deviceUtil.getAndroidID();
			strSerialNumber = deviceUtil.getSerialNumber();

			strPackageName = deviceUtil.getPkgName();
			strAppName = deviceUtil.getAppName();
			strAppVersion = deviceUtil.getAppVersion();
			// The version code is sent as a decimal string, so 12 becomes "12", not a JSON number.
			strAppVersionCode = String.valueOf(deviceUtil.getAppVersionCode());

			strOSType = deviceUtil.getOSTYpe();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		TMASParameter parameter = null;
		try {
			JSONObject jobjRequest = new JSONObject();
			// Values left null by the getters, and null hash arguments, drop their key from the
			// payload, because put removes a key for a null value.
			jobjRequest.put("uuid", strUUID);
			jobjRequest.put("serialNumber", strSerialNumber);
			jobjRequest.put("packageName", strPackageName);
			jobjRequest.put("appName", strAppName);
			jobjRequest.put("appVersion", strAppVersion);
			jobjRequest.put("appVersionCode", strAppVersionCode);
			jobjRequest.put("hashData", strHashData);
			jobjRequest.put("hashKey", strHashKey);
			jobjRequest.put("osType", strOSType);

			String strParameter = jobjRequest.toString();

			// This path and the other make* paths hang directly off the domain, without the
			// /tadminserver segment used by getMobilePolicy and putReportEvent.
			strUrl = strDomain + "/checkApplication";
			
			TMASAESCipher TMASAESCipher = new TMASAESCipher();

			parameter = new TMASParameter(strUrl);
			
			String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
			// The ciphertext travels as the "encData" parameter, and no user agent is set here.
			parameter.setParameter("encData", strEncData);
		} catch (JSONException e) {
			// A JSONException is handled exactly like any other exception: the stack trace is
			// printed and null is returned.
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return parameter;
	}

	/**
	 * 
	 *  <pre>
	 *   1. Comment : makeCreateApplication : application을 registering하기 위한 정보들 json포맷으로 만들어 준다.
	 *  </pre>
	 *  @Method Name : makeCreateApplication
	 *  @Return : TMASParameter : request parameter
	 *  @Param : Context context            : context
	 *  @Param : String strHashKey          : hash key
	 *  @Param : String strHashData         : hash data
	 */
	public TMASParameter makeCreateApplication(Context context, String strHashKey, String strHashData)
	{
		String strUrl = null;
		
		deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        if( strDomain == null || strDomain.length() <= 0 ) return null;

        String strPackageName 		= null;
		String strAppName 			= null;
		String strOSType 			= null;
		String strAppVersion 		= null;
		String strAppVersionCode 	= null;

		// Unlike makeCheckApplication, no uuid or serial number is read or sent; the payload holds
		// only app and OS fields plus the two hash arguments.
		try {
			strPackageName = deviceUtil.getPkgName();
			strAppName = deviceUtil.getAppName();
			strAppVersion = deviceUtil.getAppVersion();
			strAppVersionCode = String.valueOf(deviceUtil.getAppVersionCode());

			strOSType = deviceUtil.getOSTYpe();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		TMASParameter parameter = null;

		try {

			JSONObject jobjRequest = new JSONObject();
			jobjRequest.put("osType", strOSType);
			jobjRequest.put("packageName", strPackageName);
			jobjRequest.put("appName", strAppName);
			jobjRequest.put("appVersion", strAppVersion);
			jobjRequest.put("appVersionCode", strAppVersionCode);
			jobjRequest.put("hashKey", strHashKey);
			jobjRequest.put("hashData", strHashData);

			String strParameter = jobjRequest.toString();

			strUrl = strDomain + "/createApplication";
			
			TMASAESCipher TMASAESCipher = new TMASAESCipher();

			parameter = new TMASParameter(strUrl);
			
			String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
			parameter.setParameter("encData", strEncData);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return parameter;
	}

    public TMASParameter putReportEvent(Context context, String strEventCode)
    {
        TMASParameter parameter = null;

        deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        if( strDomain == null || strDomain.length() <= 0 ) return null;

        String strModule = "MA";
        // A fixed literal sent as "moduleVersion", independent of the app version values read
        // through deviceUtil.
        String strSDVersion = "7.1.3";
        String strUserID = TMASData.mStrUserID;
        String strCompany = TMASData.mStrCompany;

        // The path carries the /tadminserver segment shared with getMobilePolicy.
        String strUrl = strDomain + "/tadminserver/putReportMobileEvent";

        if( strUserID == null || strUserID.length() <= 0 )
            strUserID = "";

        if( strCompany == null || strCompany.length() <= 0 )
            strCompany = "";

        try{

            // Each optional value is read only when its TMASData flag is true and stays null
            // otherwise. The null checks below then leave the key out, so with TMAS_LOG_IMEI false
            // no device ID is even queried.
            String strIP            = (TMASData.TMAS_LOG_IP == true) ? deviceUtil.getLocalIpAddress(1) : null;
            String strMac           = (TMASData.TMAS_LOG_MACADDRESS == true) ? deviceUtil.getWifiMacAddress() : null;
            String strImei          = (TMASData.TMAS_LOG_IMEI == true) ? deviceUtil.getDeviceID() : null;
            String strCarrier       = (TMASData.TMAS_LOG_CARRIER == true) ? deviceUtil.getCarrierName() : null;
            String strOSVersion     = (TMASData.TMAS_LOG_OS_VERSION == true) ? deviceUtil.getOSVersion() : null;

            // Read without any TMASData flag, and sent as "mobileName" whenever it is non-null.
            String strLocalBTName   = DeviceUtil.getLocalBluetoothName();


            JSONObject jobjRequest = new JSONObject();
            jobjRequest.put("id", strUserID);
            // Unlike the flag-gated values, uuid, package name, OS type and device time are read
            // while the JSON is built and are always put, subject to put dropping null values.
            jobjRequest.put("uuid", deviceUtil.getAndroidID());
            jobjRequest.put("module", strModule);
            jobjRequest.put("domain", deviceUtil.getPkgName());
            jobjRequest.put("company", strCompany);
            jobjRequest.put("moduleVersion", strSDVersion);
            jobjRequest.put("osType", deviceUtil.getOSTYpe());
            jobjRequest.put("policyCode", strEventCode);
            // The event code goes under "policyCode" here, whereas makeReportEvent sends it as
            // "eventCode" to a different path.
            jobjRequest.put("datetime", deviceUtil.getDeviceTime());

            if( strIP != null) jobjRequest.put("ip", strIP);
            if( strMac != null) jobjRequest.put("mac", strMac);
            // The phone number has no local variable: the flag alone decides, and the value is
            // fetched inline only when the flag is true.
            if( TMASData.TMAS_LOG_PHONENUMBER == true) jobjRequest.put("phoneNumber", deviceUtil.getPhoneNumber());
            if( strImei != null) jobjRequest.put("imei", strImei);
            if( strCarrier != null) jobjRequest.put("carrier", strCarrier);
            if( strOSVersion != null) jobjRequest.put("osVersion", strOSVersion);
            if( strLocalBTName != null) jobjRequest.put("mobileName", strLocalBTName);



            String strParameter = jobjRequest.toString();

            // Only the event code is logged here, not the unencrypted JSON payload.
            Log.d("DALVILIA", "putReportEvent request policyCode : " + strEventCode);

            // encrtpt
            TMASAESCipher TMASAESCipher = new TMASAESCipher();

            parameter = new TMASParameter(strUrl);

            parameter.setUserAgent("TMAS_Android");

            String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
            parameter.setEncDataValue(strEncData);

        } catch(Exception e) {
            // Any exception returns null, so no partly built parameter is returned.
            e.printStackTrace();
            return null;
        }

        return parameter;



    }

	/**
	 * 
	 *  <pre>
	 *   1. Comment : makeNotifySate : mam서버에 관리자 단말 등록 정보 및 명령 수행결과 보고
	 *  </pre>
	 *  @Method Name : makeNotifySate
	 *  @Return : TMASParameter : request parameter
	 *  @Param : Context context            : context
	 *  @Param : String strCommandResult    : command result
	 *  @Param : int iCommandNumber         : command number (0이면 명령 결과를 보내지 않음)
	 *  @Param : String strManagementState  : management state
	 */
	public TMASParameter makeNotifySate(Context context, String strCommandResult, int iCommandNumber, String strManagementState)
	{
		String strUrl = null;

		deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        if( strDomain == null || strDomain.length() <= 0 ) return null;

		String strUUID 				= null;
		String strSerialNumber 		= null;
		String strPackageName 		= null;
		String strAppName 			= null;
		String strOSType 			= null;
		String strAppVersion 		= null;
		String strAppVersionCode 	= null;

		// Collects the same identity fields as makeCheckApplication; this request differs only in
		// managementState and the optional command fields.
		try {
			strUUID = deviceUtil.getAndroidID();
			strSerialNumber = deviceUtil.getSerialNumber();

			strPackageName = deviceUtil.getPkgName();
			strAppName = deviceUtil.getAppName();
			strAppVersion = deviceUtil.getAppVersion();
			strAppVersionCode = String.valueOf(deviceUtil.getAppVersionCode());

			strOSType = deviceUtil.getOSTYpe();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		TMASParameter parameter = null;
		try {
			JSONObject jobjRequest = new JSONObject();
			jobjRequest.put("uuid", strUUID);
			jobjRequest.put("serialNumber", strSerialNumber);
			jobjRequest.put("packageName", strPackageName);
			jobjRequest.put("appName", strAppName);
			jobjRequest.put("appVersion", strAppVersion);
			jobjRequest.put("appVersionCode", strAppVersionCode);
			jobjRequest.put("osType", strOSType);
			// The management state is taken from the caller as given, whereas
			// makeRegisterApplicationURL derives it from the device admin status.
			jobjRequest.put("managementState", strManagementState);
			
			// Command fields are added only for a non-zero command number. With 0, neither key is
			// sent even if a result string is given; with 3, the payload carries
			// "commandNumber":"3" as a string.
			if( iCommandNumber != 0 )
			{
				jobjRequest.put("commandResult", strCommandResult);
				jobjRequest.put("commandNumber", String.valueOf(iCommandNumber));
			}
			
			String strParameter = jobjRequest.toString();

			strUrl = strDomain + "/notifyState";
			
			TMASAESCipher TMASAESCipher = new TMASAESCipher();

			parameter = new TMASParameter(strUrl);
			
			String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
			parameter.setParameter("encData", strEncData);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return parameter;
	}

	/**
	 * 
	 *  <pre>
	 *   1. Comment : makeRegisterApplicationURL 서버에 단말의 등록 정보 request하기 위한 parameter 생성
	 *  </pre>
	 *  @Method Name : makeRegisterApplicationURL
	 *  @Return : TMASParameter : request parameter
	 *  @Param : Context context : context
	 */
	public TMASParameter makeRegisterApplicationURL(Context context)
	{
		String strUrl = null;

		deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        if( strDomain == null || strDomain.length() <= 0 ) return null;

		String strUUID 				= null;
		String strSerialNumber 		= null;
		String strPackageName 		= null;
		String strAppName 			= null;
		String strOSType 			= null;
		String strAppVersion 		= null;
		String strAppVersionCode 	= null;
		String strOSVersion 		= null;
		String strModelName 		= null;
		String strNickName 			= null;
		String strDeviceID 			= null;
		String strPhoneNumber 		= null;
		String strMacAddress 		= null;

		// The push registration ID comes from shared static state, not from the context, and when
		// it is null the "pushRegId" key is left out.
		String strGCMID 			= TMASData.mStrGCMID;

		// All device reads happen before any JSON is built, so a throwing getter, including the
		// flag-gated phone or MAC read, returns null with no parameter made.
		try {
			strUUID = deviceUtil.getAndroidID();
			strSerialNumber = deviceUtil.getSerialNumber();

			strPackageName = deviceUtil.getPkgName();
			strAppName = deviceUtil.getAppName();
			strAppVersion = deviceUtil.getAppVersion();
			strAppVersionCode = String.valueOf(deviceUtil.getAppVersionCode());

			strOSVersion 	= deviceUtil.getOSVersion();
			strModelName    = deviceUtil.getModelName();
			strNickName 	= deviceUtil.getNickName();
			strDeviceID 	= deviceUtil.getDeviceID();
			strOSType 		= deviceUtil.getOSTYpe();
			
			// Phone number and MAC address are queried only when their TMASData flags are true,
			// and the same flags are checked again when the JSON is built.
			if( TMASData.TMAS_LOG_PHONENUMBER == true )
				strPhoneNumber = deviceUtil.getPhoneNumber();
			if( TMASData.TMAS_LOG_MACADDRESS == true )
				strMacAddress = deviceUtil.getWifiMacAddress();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		TMASParameter parameter = null;
		try {

			JSONObject jobjRequest = new JSONObject();
			jobjRequest.put("uuid", strUUID);
			jobjRequest.put("serialNumber", strSerialNumber);
			jobjRequest.put("packageName", strPackageName);
			jobjRequest.put("appName", strAppName);
			jobjRequest.put("appVersion", strAppVersion);
			jobjRequest.put("appVersionCode", strAppVersionCode);

			strUrl = strDomain + "/registerApplication";
			if (strGCMID != null)
				jobjRequest.put("pushRegId", strGCMID);	            //GCM push id

			jobjRequest.put("deviceId", strDeviceID);

			// Among the make* builders, only this one sends the OS version, model name and
			// nickname.
			jobjRequest.put("osType", strOSType);
			jobjRequest.put("osVersion", strOSVersion);
			jobjRequest.put("deviceModelName", strModelName);	//Model Name
			
			jobjRequest.put("deviceNickName", strNickName);	//NickName 

			if( TMASData.TMAS_LOG_PHONENUMBER == true ) 
				jobjRequest.put("phoneNumber", strPhoneNumber);	//Phone Number

			if( TMASData.TMAS_LOG_MACADDRESS == true ) 
				jobjRequest.put("macAddress", strMacAddress);	//Mac Address
			
			ComponentName mAdminName = new ComponentName(context.getApplicationContext(), AdminReceiver.class);
			// 관리자 권한 상태 확인
			DevicePolicyManager policyMgr = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			// managementState is "E" when AdminReceiver is an active device admin and "D"
			// otherwise. If the policy service lookup yields null, the resulting exception is
			// caught below and the method returns null.
			String state = "E"; // enable
			if (policyMgr.isAdminActive(mAdminName) == false) {
				state = "D"; // disable
			}
			jobjRequest.put("managementState", state);

			String strParameter = jobjRequest.toString();

			TMASAESCipher TMASAESCipher = new TMASAESCipher();

			parameter = new TMASParameter(strUrl);
			
			String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
			parameter.setParameter("encData", strEncData);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return parameter;
	}

	/**
	 * 
	 *  <pre>
	 *   1. Comment : makeReportEvent : 서버로 단말관련 정보 및 이벤트 코드 request
	 *  </pre>
	 *  @Method Name : makeReportEvent
	 *  @Return : TMASParameter : request parameter
	 *  @Param : Context context : context
	 *  @Param : String strEventCode : event code
	 */
	public TMASParameter makeReportEvent(Context context, String strEventCode)
	{
		String strUrl = null;

		deviceUtil = new TMASDeviceUtil(context);

        String strDomain = TMASData.getDomain(context);
        if( strDomain == null || strDomain.length() <= 0 ) return null;

		String strUUID 				= null;
		String strSerialNumber 		= null;
		String strPackageName 		= null;
		String strAppName 			= null;
		String strOSType 			= null;
		String strAppVersion 		= null;
		String strAppVersionCode 	= null;

		// Any getter failure returns null before the event code is put into the payload.
		try {
			strUUID = deviceUtil.getAndroidID();
			strSerialNumber = deviceUtil.getSerialNumber();

			strPackageName = deviceUtil.getPkgName();
			strAppName = deviceUtil.getAppName();
			strAppVersion = deviceUtil.getAppVersion();
			strAppVersionCode = String.valueOf(deviceUtil.getAppVersionCode());

			strOSType = deviceUtil.getOSTYpe();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		TMASParameter parameter = null;
		try {
			JSONObject jobjRequest = new JSONObject();
			jobjRequest.put("uuid", strUUID);
			jobjRequest.put("serialNumber", strSerialNumber);
			jobjRequest.put("packageName", strPackageName);
			jobjRequest.put("appName", strAppName);
			jobjRequest.put("appVersion", strAppVersion);
			jobjRequest.put("appVersionCode", strAppVersionCode);
			jobjRequest.put("osType", strOSType);
			// Unlike putReportEvent, no user ID, company, IP or flag-gated device values are
			// included, only app identity, OS type and this code.
			jobjRequest.put("eventCode", strEventCode);

			String strParameter = jobjRequest.toString();


			strUrl = strDomain + "/reportEvent";
			
			TMASAESCipher TMASAESCipher = new TMASAESCipher();

			parameter = new TMASParameter(strUrl);
			
			String strEncData = TMASAESCipher.encrtptWithKey(strParameter.getBytes());
			// Stored through setParameter like the other make* builders, so no user agent is set.
			parameter.setParameter("encData", strEncData);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return parameter;

	}
}
