package com.android.tmamcontrol.request;

import android.content.Context;

import com.android.tmamcontrol.common.DeviceInfo;

import unnamed.RequestRunnable;

/**
 * Runs one request on a worker thread and polls for its result.
 */
public final class TmamRequest {

	public Context context;

	public int resultCode;
	public boolean finished;
	public String token;
	public String requestType;
	public String result;

	public TmamRequest() {
		resultCode = 0;
		finished = false;
		token = null;
		requestType = null;
		result = null;
	}

	public static Context getContext(TmamRequest request) {
		return request.context;
	}

	public static String setToken(TmamRequest request, String token) {
		request.token = token;
		return token;
	}

	public static String getResult(TmamRequest request) {
		return request.result;
	}

	// Always marks the request as finished, whatever value is passed.
	public static boolean setFinished(TmamRequest request, boolean finished) {
		request.finished = true;
		return true;
	}

	public static int setResultCode(TmamRequest request, int resultCode) {
		request.resultCode = resultCode;
		return resultCode;
	}

	public static String getRequestType(TmamRequest request) {
		return request.requestType;
	}

	/**
	 * Returns 100 for a null context and 204 when no network is active; otherwise the code set by
	 * the worker, or 204 on timeout.
	 */
	public final int execute(Context context, String requestType, String domain) {
		this.context = context;

		if (context == null) {
			return 100;
		}

		if (DeviceInfo.isTestMode() == true){
			return 102;
		}

		int netcode = ApkVerifier.getNetworkCode(this.context);
		if (netcode == 200) {
			return 204;
		}

		// Cleared before each run so a stale result is not read back.
		this.requestType = requestType;
		result = null;

		return waitForResult();
	}

	/**
	 * Polls every 100 ms for at most 100 rounds, about 10 seconds; the worker sets finished and
	 * resultCode through the static setters.
	 */
	public final int waitForResult() {
		try {
			Runnable runnable = new RequestRunnable(this);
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

				// On the last round without completion the request is reported as a timeout, 204.
				if (i == 99) {
					this.resultCode = 204;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	public final String getToken() {
		return token;
	}


}
