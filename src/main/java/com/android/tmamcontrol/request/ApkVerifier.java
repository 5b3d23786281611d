package com.android.tmamcontrol.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.tmamcontrol.common.AesCipher;
import com.android.tmamcontrol.common.AppConfig;
import com.android.tmamcontrol.common.DeviceInfo;
import com.dalvilia.tmas.common.TMASDefine;

import java.io.File;
import java.io.FileInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ApplicationCheckTask;

/**
 * Verifies the installed APK on a worker thread and polls for its result.
 */
public class ApkVerifier {
	public Context context;

	public int resultCode;
	public boolean finished;
	public String token;
	public byte[] key;
	public byte[] data;

	public ApkVerifier() {
		resultCode = 0;
		finished = false;
		token = null;
		key = null;
		data = null;
	}

	// Always marks the verification as finished, whatever value is passed.
	public static boolean setFinished(ApkVerifier verifier, boolean finished) {
		verifier.finished = true;
		return true;
	}

	public static byte[] getKey(ApkVerifier verifier) {
		return verifier.key;
	}

	/**
	 * Maps connectivity to a code: 202 for mobile, 201 for Wi-Fi, 200 when nothing is active or
	 * connected. Other connected types count as mobile.
	 */
	public static int getNetworkCode(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null) {
			switch (netinfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					return 202;
				case ConnectivityManager.TYPE_WIFI:
					return 201;
				default:
					if (netinfo.isConnectedOrConnecting() || netinfo.isConnected()) {
						return 202;
					} else {
						return 200;
					}
			}
		} else {
			return 200;
		}
	}

	public static String getApkHash(ApkVerifier verifier, Context context, byte[] key) {
		return verifier.computeApkHash(key);
	}

	public static byte[] getData(ApkVerifier verifier) {
		return verifier.data;
	}

	public static int setResultCode(ApkVerifier verifier, int resultCode) {
		verifier.resultCode = resultCode;
		return resultCode;
	}

	public static Context getContext(ApkVerifier verifier) {
		return verifier.context;
	}

	public static int getResultCode(ApkVerifier verifier) {
		return verifier.resultCode;
	}

	public static String setToken(ApkVerifier verifier, String token) {
		verifier.token = token;
		return token;
	}

	public final String computeApkHash(byte[] key) {
		try {
			ApplicationInfo info = this.context.getApplicationInfo();
			this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			// Hashes the installed APK file with HMAC-SHA256 under the given key.
			File apkFile = new File(info.publicSourceDir);
			FileInputStream input = new FileInputStream(apkFile);
			byte[] buffer = new byte[8192];

			String algorithm = "HmacSHA256";
			Mac mac= Mac.getInstance(algorithm);

			SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
			mac.init(keySpec);

			int len = 0;
			// The whole 8192-byte buffer is fed each round, even when fewer bytes were read, so
			// the result depends on this exact loop; changing it changes every hash the server
			// compares against.
			while ((len = input.read(buffer)) > 0) {
				mac.update(buffer);
			}
			byte[] hash = mac.doFinal();

			String hexHash = AesCipher.toHex(hash);

			input.close();

			return hexHash;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Stores the inputs before the checks so the worker thread can read them through the static
	 * getters.
	 */
	public final int verify(Context context, byte[] data, byte[] key) {
		this.context = context;
		this.data = data;
		this.key = key;

		if (context == null) {
			return 100;
		}

		// The test-mode shortcut is taken only in mode 1.
		if (AppConfig.mode == 1 && DeviceInfo.isTestMode() == true){
			return 102;
		}

		int netcode = getNetworkCode(this.context);
		if (netcode == 200) {
			return 204;
		}

		return waitForResult();
	}

	public final String getToken() {
		return token;
	}

	/**
	 * Waits about 10 seconds in 100 ms steps; a timeout is reported as 204 in mode 1 and as
	 * ERR_NETWORK in every other mode.
	 */
	public final int waitForResult() {
		try {
			Runnable runnable = new ApplicationCheckTask(this);
			Thread thread = new Thread(runnable);
			thread.start();

			for (int i = 0; i < 100; i++) {
				if (finished == true) {
					break;
				}
				Thread.sleep(100);

				if (finished == true) {
					break;
				}

				if (i == 99) {
					if (AppConfig.mode == 1) {
						this.resultCode = 204;
					}
					else {
						this.resultCode = TMASDefine.ERR_NETWORK;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}


}
