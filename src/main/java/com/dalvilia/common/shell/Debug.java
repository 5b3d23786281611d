package com.dalvilia.common.shell;

import android.util.Log;

import com.dalvilia.common.util.LogMsg;

/**
 * 셸 출력 로그 Class
 * 
 */
public class Debug {
	/**
	 * Logs one line of shell output at debug level; LogMsg.level silences it as it does the
	 * app's other logs.
	 */
	public static void logOutput(String message) {
		if (Log.DEBUG < LogMsg.level) return;
		Log.d("Shell", message);
	}
}
