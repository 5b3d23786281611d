package com.dalvilia.mcm.module.rooting.util;

import android.util.Log;

/**
 * Log output of the rooting checks, under one tag. A Throwable is logged with its stack trace.
 */
public final class QLog {
	public static final String TAG = "TMCM_ROOTING";

	public static void e(Object obj) {
		if (obj instanceof Throwable) {
			Log.e(TAG, String.valueOf(((Throwable) obj).getMessage()), (Throwable) obj);
		} else {
			Log.e(TAG, String.valueOf(obj));
		}
	}

	public static void i(Object obj) {
		Log.i(TAG, String.valueOf(obj));
	}
}
