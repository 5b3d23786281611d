package com.android.tmamcontrol.request;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.tmamcontrol.common.AesCipher;
import com.android.tmamcontrol.common.AppConfig;
import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.KeyGenerator;
import com.android.tmamcontrol.common.ParamKeys;
import com.dalvilia.tmas.network.TMASNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.InsertHashRunnable;

/**
 * Hashes the installed APK under a fresh random key and reports it to the server.
 */
public final class ServerSender {
	public Context context;
	public int statusCode;
	public boolean sendDone;
	
	public ServerSender(Context context) {
		statusCode = 0;
		sendDone = false;
		this.context = context;
	}
	/**
	 * These fields are filled in submitApplication and read by the worker thread.
	 */
	public String processName;
	public String versionCode;
	public String versionName;
	public String packageName;
	public String apiUrl;
	
	/**
	 * The digest loop feeds the full 8192-byte buffer each round, as in ApkVerifier, so both
	 * produce the same hash for the same key.
	 */
	public final String computeApkHash(byte[] key) {
		try {
			ApplicationInfo info = this.context.getApplicationInfo();
			this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			File apkFile = new File(info.publicSourceDir);
			FileInputStream input = new FileInputStream(apkFile);
			byte[] buffer = new byte[8192];

			String algorithm = "HmacSHA256";
			Mac mac= Mac.getInstance(algorithm);

			SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
			mac.init(keySpec);

			int len = 0;
			while ((len = input.read(buffer)) > 0) {
				mac.update(buffer);
			}
			byte[] hash = mac.doFinal();

			String hexHash = AesCipher.toHex(hash);
			
			input.close();

			return hexHash;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Builds and encrypts the parameter string, but the request itself is sent by
	 * InsertHashRunnable from this object's fields. Any failure before the thread starts returns
	 * 305.
	 */
	public final int sendInsertHash(String key, String hash) {
		try {
			ParamKeys paramKeys = new ParamKeys(apiUrl + "/InsertHesh_Info.jsp");

			String param = "";
			if (DeviceInfo.enabled == true) {
				AesCipher cipher = new AesCipher();
				param = paramKeys.hashKey + "=" + key + "&" + paramKeys.hashData + "=" + hash 
						+ "&" + paramKeys.processName + "=" + URLEncoder.encode(processName, "utf-8").replace("+", "%20")
						+ "&" + paramKeys.versionCode + "=" + versionCode
						+ "&" + paramKeys.versionName + "=" + versionName
						+ "&" + paramKeys.packageName + "=" + packageName
						+ "&" + paramKeys.osGb + "=" + "Android"
						;
				cipher.encryptToHex(param.getBytes());
			} else {
				URLEncoder.encode(processName, "utf-8").replace("+", "%20");
			}
		}
		catch (Exception e) {
			return 305;
		}
				
		Runnable runnable = new InsertHashRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
		
		try
		{
			// Polls about 10 seconds in 100 ms steps until the worker sets sendDone; after 100
			// rounds the status becomes 204. An interruption ends the wait with the current
			// status.
			for (int i = 0; sendDone == false; i++)
			{
				if (i == 100) {
					statusCode = 204;
					break;
				}
				
				Thread.sleep(100);
			}
		}
		catch (Exception e) {
		}
		
		return statusCode;
	}
	
	/**
	 * Matches account names ignoring case; a null or empty id is never registered.
	 */
	public final boolean isAccountRegistered(String userId) {
		boolean isRegistered = false;
		if (userId != null && userId.length() > 0) {
		    AccountManager accMgr = AccountManager.get(this.context);
		    Account[] account = accMgr.getAccounts();
		    
		    for (int i = 0; i < account.length; i++) {
		    	if (userId.compareToIgnoreCase(account[i].name) == 0 ) {
		    		isRegistered = true;
		    		break;
		    	}
		    }
		}
		
		return isRegistered;
	}
	
	public final int submitApplication(String path, 
			String url, 
			String processName, 
			String versionCode, 
			String versionName, 
			String packageName, 
			String accountName) {
		
		File file = new File(path);
		// The path must name an existing regular file, not a directory, or 302 is returned.
		if (file.exists() == false || file.isFile() == false) {
			return 302;
		}

		// The account name is matched against device account names; without a match nothing is
		// sent and 0 is returned.
		if (!isAccountRegistered(accountName)) {
			return 0;
		}
		
		int netcode = ApkVerifier.getNetworkCode(this.context);
		if (netcode == 200) {
			return 204;
		}
				
		// Stored for the worker thread before any hash is computed.
		this.processName = processName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.packageName = packageName;
		this.apiUrl = url;
		
		KeyGenerator generator = new KeyGenerator();
		// A 16-character random key; its bytes both key the HMAC and are sent as text, so they
		// must decode back to the same string.
		byte[] key = generator.generate(16, "").getBytes();

		String hash = computeApkHash(key);
		
		// A null or empty hash, meaning the APK could not be read, returns 300.
		if (hash == null || hash.length() <= 0) {
			return 300;
		}

		// Mode 1 sends the hash through this class's own thread; other modes hand it to
		// TMASNetwork.
		if (AppConfig.mode == 1) {
			return sendInsertHash(new String(key), hash);
		}
		else {
			TMASNetwork network = new TMASNetwork();
			return network.sendCreateApplication(this.context, new String(key), hash);
		}
	}
}
