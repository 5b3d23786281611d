package com.android.tmamcontrol.reg;

import android.content.Context;

import com.android.tmamcontrol.request.ApkVerifier;

import unnamed.NetworkCheckTask;

public final class NetworkChecker {
	public Context context = null;

	public boolean finished = false;
	public String result = "NetWork";

	public NetworkChecker() {
	}

	public static Context getContext(NetworkChecker checker) {
		return checker.context;
	}

	// 전달 값과 관계없이 완료 상태로 설정
	public static boolean setFinished(NetworkChecker checker, boolean value) {
		checker.finished = true;
		return true;
	}

	public static String setResult(NetworkChecker checker, String result) {
		checker.result = result;
		return result;
	}

	/**
	 * Returns 204 at once when the network code is 200; otherwise waits up to about 10 seconds
	 * (100 polls of 100 ms) for the task to set finished.
	 */
	public final int checkNetwork(Context c) {

		context = c;
		int networkType = ApkVerifier.getNetworkCode(context);
		if (networkType == 200) {
			return 204;
		}

		try {
			finished = false;
			// / 스레드로 네트워크 운영 확인
			Runnable re = new NetworkCheckTask(this);
			Thread rt = new Thread(re);
			rt.start();

			int iTime = 0;

			// 무한 loop 방지를 위해 최대 10초까지 확인.
			while (true) {
				// finished is not volatile, so the loop relies on sleep to observe the worker's
				// write.
				if (finished == true)
					break;

				if (iTime == 100) {
					// On timeout the result is reset so the mapping below yields 204.
					result = "NetWork";
					break;
				}

				Thread.sleep(100L);
				iTime++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any 67-character result counts as success, before the error codes are compared.
		if (result.length() == 67) { // 문제 없는 경우.
			return 0;
		} else if (result.compareTo("-201") == 0) {
			return 206; // 해당 APP 차단
		} else if (result.compareTo("-203") == 0) {
			return 207; // 해당 APP 비활성상태
		} else if (result.compareToIgnoreCase("-100") == 0
				|| result.compareToIgnoreCase("-305") == 0
				|| result.compareToIgnoreCase("-306") == 0
				|| result.compareToIgnoreCase("-103") == 0) {
			return 214; // 우회 게이트웨이 이면 - 기타 에러
		} else if (result.compareToIgnoreCase("NetWork") == 0) {
			return 204; // 네트워크 에러

		}

		// Any other string, including a null-free unknown code, maps to 203.
		return 203; // 그외 에러

	}

	public final String getResult() {
		return result;
	}
}
