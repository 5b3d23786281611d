package com.dalvilia.tmw;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A thin wrapper. Every call is passed straight to the TMWCore created in the constructor.
 */
public class TMW extends TMWDefine{
	
	/**
	 * TMW 코어
	 */
	public TMWCore core = null;
	
	/**
	 * @param context
	 */
	public TMW(Context context){
		// Each TMW instance gets its own core, built with the Context it is given.
		core = new TMWCore(context);
	}
	
	/** 워터마킹 어플리케이션에 변경된 설정 값을 전달한다.
	 * 
	 * @param newConfig */
	public void configurationChanged(Configuration newConfig){
		core.configurationChanged(newConfig);
	}
	
	/**
	 * 워터마킹 서비스를 실행한다.
	 * 
	 * @return 실행 결과 값
	 */
	public int startWatermark(Context context){
		return core.startWatermark(context);
	}
	
	/**
	 * 워터마킹 서비스를 종료한다.
	 */
	public void stopWatermark(Context context){
		core.stopWatermark(context);
	}
	
	/**
	 * 액티비티 재개 상태(1)를 알린다.
	 */
	public void resume(){
		// The activity status numbers are fixed: 1 means resumed and 2 means paused. The core
		// reads only these values.
		core.notifyActivityStatus(1);
	}
	
	/**
	 * 액티비티 일시정지 상태(2)를 알린다.
	 */
	public void pause(){
		core.notifyActivityStatus(2);
	}
	
	/**
	 * 워터마킹 서비스 상태 얻어오기
	 * 
	 * @return 서비스 상태 값
	 */
	public boolean isServiceRunning(){
		return core.isServiceRunning();
	}
	
	/**
	 * Watermark 설정 값 Set 하는 API - ITEM값만 설정한다.
	 * 
	 * @param policy
	 * @param value
	 * @return 설정 결과 값
	 */
	public int setPolicy(int policy, boolean value) {
		// All three overloads call the same core method with four arguments. The fields that do
		// not apply get false, 0 or null, so exactly one kind of value is set per call.
		return core.setPolicy(policy, value, 0, null);
	}
	
	/**
	 * Watermark 설정 값 Set 하는 API : Watermark String값만 설정한다.
	 * 
	 * @param policy
	 * @param value
	 * @return 설정 결과 값
	 */
	public int setPolicy(int policy, String value) {
		// Here the value is passed as the fourth argument, and the boolean and mode are left at
		// false and 0.
		return core.setPolicy(policy, false, 0, value);
	}

	/**
	 * Watermark 설정 값 Set 하는 API : Watermark Mode값만 설정한다.
	 * 
	 * @param policy
	 * @param mode
	 * @return 설정 결과 값
	 */
	public int setPolicy(int policy, int mode) {
		// Here the mode is passed as the third argument, and the boolean and string are left at
		// false and null.
		return core.setPolicy(policy, false, mode, null);
	}

	/**
	 * 워터마킹 설정 값 조회 - String Value를 가져온다.
	 * 
	 * @param policy
	 * @return Watermark String Value
	 */
	public String getPolicy(int policy) {
		return core.getPolicy(policy);
	}

}
