package com.android.tmamcontrol.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.tmamcontrol.request.ApkVerifier;

import java.net.URLEncoder;

public class ReportBuilder {
    public static ParamKeys buildRequest(int type, Context context, String key, String cipherData, String serialData, String folderName, String notarizationKey, int networkCode) {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String osVersion = Build.VERSION.RELEASE;
            String deviceModel = Build.MODEL;
            String deviceId = DeviceInfo.getDeviceId(context);
            if (deviceId == null) {
                return null;
            }
            String versionName = packageInfo.versionName;
            if (versionName == null) {
                versionName = "1.0";
            }
            String versionCode = String.valueOf(packageInfo.versionCode);
            if (versionCode == null) {
                versionCode = "1.0";
            }
            String appName = (String) context.getApplicationInfo().loadLabel(packageManager);
            if (appName == null) {
                appName = packageName;
            }
            String userName = DeviceInfo.cachedIp;
            if (userName == null) {
                userName = "null";
            }
            String language = DeviceInfo.cachedLanguage;
            if (language == null) {
                language = "null";
            }
            String phoneNumber = DeviceInfo.cachedPhone;
            if (phoneNumber == null) {
                phoneNumber = "null";
            }
            String companyNum = DeviceInfo.cachedVersion;
            if (companyNum == null) {
                companyNum = "null";
            }
            String strPhoneNum = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (strPhoneNum == null) {
                strPhoneNum = "null";
            }
            String ipAddress = DeviceInfo.getLocalIpAddress();
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            if (macAddress == null) {
                macAddress = "null";
            }
            networkCode = ApkVerifier.getNetworkCode(context);
            if (networkCode == 202) {
                networkCode = 2;
            } else if (networkCode == 201) {
                networkCode = 1;
            } else {
                networkCode = -1;
            }
            ParamKeys params = null;
            if (type == 1) {
                params = new ParamKeys(DeviceInfo.getDomain(context) + "/appinfo." + DeviceInfo.getLanguage(context));
            } else if (type == 2) {
                params = new ParamKeys(DeviceInfo.getDomain(context) + "/appcheck." + DeviceInfo.getLanguage(context));
            } else if (type == 3) {
                params = new ParamKeys(DeviceInfo.getDomain(context) + "/datainfo." + DeviceInfo.getLanguage(context));
            } else if (type == 4) {
                params = new ParamKeys(DeviceInfo.getDomain(context) + "/datacheck." + DeviceInfo.getLanguage(context));
            } else if (type == 5) {
                params = new ParamKeys(DeviceInfo.getDomain(context) + "/eventinfo." + DeviceInfo.getLanguage(context));
            }
            String queryString;
            if (!DeviceInfo.enabled) {
                if (type == 2) {
                    queryString = ParamKeys.cipherData;
                    queryString = ParamKeys.aesKey;
                } else if (type == 3) {
                    queryString = ParamKeys.serialData;
                    queryString = ParamKeys.folderName;
                } else if (type == 4) {
                    queryString = ParamKeys.serialData;
                    queryString = ParamKeys.cipherData;
                    queryString = ParamKeys.aesKey;
                    queryString = ParamKeys.notarizationKey;
                } else if (type == 5) {
                    queryString = ParamKeys.eventCode;
                    queryString = Integer.toString(0);
                }
                queryString = ParamKeys.userKey;
                queryString = ParamKeys.processName;
                queryString = URLEncoder.encode(appName, "utf-8").replace("+", "%20");
                queryString = ParamKeys.versionCode;
                queryString = ParamKeys.versionName;
                queryString = ParamKeys.packageName;
                queryString = ParamKeys.osName;
                queryString = ParamKeys.osVersion;
                queryString = ParamKeys.deviceModel;
                queryString = ParamKeys.userName;
                queryString = URLEncoder.encode(userName, "utf-8").replace("+", "%20");
                queryString = ParamKeys.userId;
                queryString = URLEncoder.encode(language, "utf-8").replace("+", "%20");
                queryString = ParamKeys.phoneNumber;
                queryString = ParamKeys.macAddress;
                queryString = ParamKeys.ip;
                queryString = ParamKeys.companyNum;
                queryString = ParamKeys.mobileAuthKey;
                queryString = ParamKeys.trStu;
            } else {
                queryString = ParamKeys.userKey + "=" + deviceId;
                if (type == 2) {
                    queryString = queryString + "&" + ParamKeys.cipherData + "=" + cipherData;
                    queryString = queryString + "&" + ParamKeys.aesKey + "=" + key;
                } else if (type == 3) {
                    queryString = queryString + "&" + ParamKeys.serialData + "=" + null;
                    queryString = queryString + "&" + ParamKeys.folderName + "=" + null;
                } else if (type == 4) {
                    queryString = queryString + "&" + ParamKeys.serialData + "=" + null;
                    queryString = queryString + "&" + ParamKeys.cipherData + "=" + cipherData;
                    queryString = queryString + "&" + ParamKeys.aesKey + "=" + key;
                    queryString = queryString + "&" + ParamKeys.notarizationKey + "=" + null;
                } else if (type == 5) {
                    queryString = queryString + "&" + ParamKeys.eventCode + "=" + Integer.toString(0);
                }
                queryString = queryString + "&" + ParamKeys.processName + "=" + URLEncoder.encode(appName, "utf-8").replace("+", "%20");
                queryString = queryString + "&" + ParamKeys.versionCode + "=" + versionCode;
                queryString = queryString + "&" + ParamKeys.versionName + "=" + versionName;
                queryString = queryString + "&" + ParamKeys.packageName + "=" + packageName;
                queryString = queryString + "&" + ParamKeys.osName + "=" + "Android";
                queryString = queryString + "&" + ParamKeys.osGb + "=" + "Android";
                queryString = queryString + "&" + ParamKeys.osVersion + "=" + osVersion;
                queryString = queryString + "&" + ParamKeys.deviceModel + "=" + deviceModel;
                queryString = queryString + "&" + ParamKeys.userName + "=" + URLEncoder.encode(userName, "utf-8").replace("+", "%20");
                queryString = queryString + "&" + ParamKeys.userId + "=" + URLEncoder.encode(language, "utf-8").replace("+", "%20");
                queryString = queryString + "&" + ParamKeys.phoneNumber + "=" + strPhoneNum;
                queryString = queryString + "&" + ParamKeys.macAddress + "=" + macAddress;
                queryString = queryString + "&" + ParamKeys.ip + "=" + ipAddress;
                queryString = queryString + "&" + ParamKeys.companyNum + "=" + phoneNumber;
                queryString = queryString + "&" + ParamKeys.mobileAuthKey + "=" + companyNum;
                queryString = queryString + "&" + ParamKeys.trStu + "=" + networkCode;
                AesCipher cipher = new AesCipher();
                queryString = cipher.encryptToHex(queryString.getBytes());
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static ParamKeys buildKeyRequest(Context context, String policyStudy, String notarizationKey) {
			try {
					int networkCode = ApkVerifier.getNetworkCode(context);
					if (networkCode == 202) {
							networkCode = 2;
					} else {
							networkCode = networkCode == 201 ? 1 : -1;
					}

					ParamKeys requestParams = new ParamKeys(DeviceInfo.getDomain(context) + "/" + "appskeymake" + "." + DeviceInfo.getLanguage(context));
					String requestData;
					if (!DeviceInfo.enabled) {
							requestData = ParamKeys.userKey;
							requestData = DeviceInfo.getDeviceId(context);
							requestData = ParamKeys.trStu;
							requestData = ParamKeys.policyStudy;
							if (policyStudy.equals("2")) {
									requestData = ParamKeys.notarizationKey;
							}
					} else {
							requestData = ParamKeys.userKey + "=" + DeviceInfo.getDeviceId(context);
							requestData = requestData + "&" + ParamKeys.trStu + "=" + networkCode;
							requestData = requestData + "&" + ParamKeys.policyStudy + "=" + policyStudy;
							if (policyStudy.equals("2")) {
									requestData = requestData + "&" + ParamKeys.notarizationKey + "=" + notarizationKey;
							}

							AesCipher cipher = new AesCipher();
							requestData = cipher.encryptToHex(requestData.getBytes());
					}

					return requestParams;
			} catch (Exception e) {
					e.printStackTrace();
					return null;
			}
	}
}
