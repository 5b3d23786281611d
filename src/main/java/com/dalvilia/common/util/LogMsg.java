package com.dalvilia.common.util;

import android.util.Log;

/**
 * 디버깅을 위한 로그 클래스입니다.
 * 
 */
public final class LogMsg
{
	/**
	 * Messages print only when their level is at least this value; VERBOSE shows all.
	 */
	public static int level = Log.VERBOSE;

	/**
	 * 스택트레이스에서 호출한 곳의 파일명, 라인번호, 메소드명을 얻어와서 [파일명:라인번호][메소드명()] + 메세지 형식으로 반환합니다.
	 * 
	 * @param string
	 * @param stackTrace
	 * @return
	 */
	public static String formatMessage(String string, StackTraceElement[] stackTrace)
	{
		// Index 1 is the caller of the d/e/i/v/w method, because index 0 is that method itself
		// where the Throwable was created; calling this through another helper would report the
		// wrong location.
		return "[" + stackTrace[1].getFileName() + ":" + stackTrace[1].getLineNumber() + "]"
				+ "[" + stackTrace[1].getMethodName() + "()]" + "\n #[" + string + "]#";
	}

	/**
	 * 로그를 출력하지 않도록 설정
	 */
	public static void NoLog()
	{
		// 999 exceeds every Log priority, so all levels are suppressed.
		level = 999;
	}

	/**
	 * Debug 레벨의 로그를 보여줍니다.
	 * 
	 * @param msg
	 */
	public static void d(String msg)
	{
		if (Log.DEBUG < level) return;
		Log.d("TMCM", formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * Debug 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg)
	{
		if (Log.DEBUG < level) return;
		Log.d(tag, formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * Debug 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void d(String tag, String msg, Throwable tr)
	{
		if (Log.DEBUG < level) return;
		Log.d(tag, formatMessage(msg, new Throwable().getStackTrace()), tr);
	}

	/**
	 * error 레벨의 로그를 보여줍니다.
	 * 
	 * @param msg
	 */
	public static void e(String msg)
	{
		if (Log.ERROR < level) return;
		Log.e("TMCM", formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * error 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg)
	{
		if (Log.ERROR < level) return;
		Log.e(tag, formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * error 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void e(String tag, String msg, Throwable tr)
	{
		if (Log.ERROR < level) return;
		Log.e(tag, formatMessage(msg, new Throwable().getStackTrace()), tr);
	}

	/**
	 * info 레벨의 로그를 보여줍니다.
	 * 
	 * @param msg
	 */
	public static void i(String msg)
	{
		if (Log.INFO < level) return;
		Log.i("TMCM", formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * info 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg)
	{
		if (Log.INFO < level) return;
		Log.i(tag, formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * info 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void i(String tag, String msg, Throwable tr)
	{
		if (Log.INFO < level) return;
		Log.i(tag, formatMessage(msg, new Throwable().getStackTrace()), tr);
	}

	/**
	 * 인자 값에 따라 로그를 ON/OFF 합니다.
	 */
	public static void switchLogONOFF(boolean log)
	{
		// Same thresholds as NoLog when off; on restores VERBOSE, not any earlier custom level.
		level = log ? Log.VERBOSE : 999;
	}

	/**
	 * verbose 레벨의 로그를 보여줍니다.
	 * 
	 * @param msg
	 */
	public static void v(String msg)
	{
		if (Log.VERBOSE < level) return;
		Log.v("TMCM", formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * verbose 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg)
	{
		if (Log.VERBOSE < level) return;
		Log.v(tag, formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * verbose 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void v(String tag, String msg, Throwable tr)
	{
		if (Log.VERBOSE < level) return;
		Log.v(tag, formatMessage(msg, new Throwable().getStackTrace()), tr);
	}

	/**
	 * warn 레벨의 로그를 보여줍니다.
	 * 
	 * @param msg
	 */
	public static void w(String msg)
	{
		if (Log.WARN < level) return;
		Log.w("TMCM", formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * warn 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg)
	{
		if (Log.WARN < level) return;
		Log.w(tag, formatMessage(msg, new Throwable().getStackTrace()));
	}

	/**
	 * warn 레벨의 로그를 보여줍니다.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void w(String tag, String msg, Throwable tr)
	{
		if (Log.WARN < level) return;
		Log.w(tag, formatMessage(msg, new Throwable().getStackTrace()), tr);
	}

}
