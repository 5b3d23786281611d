/*
 * Facade over one TMCMCore created in the constructor: every instance method except pause forwards
 * its arguments to the matching core method and returns its result. The WiFi allowance methods
 * become setProtectOption calls using type and option constants inherited from TMCMDefine. pause
 * instead wraps this object in a PauseTask and runs it.
 */
package com.dalvilia.mcm;

import android.content.Context;

import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.TMASCore;

import java.util.HashMap;

import unnamed.PauseTask;

public class TMCM implements TMCMDefine {

    /**
     * Public and reassignable, so this field and getCore give callers the same core instance,
     * which they can also replace.
     */
    public TMCMCore core;

    public TMCM() {
        core = new TMCMCore();
    }

    /** 주어진 TMCM 의 TMCMCore 를 돌려준다. **/
    public static TMCMCore getCore(TMCM tmcm){
        return tmcm.core;
    }
    
    public void checkProtect(){
    	core.checkProtect();
    }

    public int checkStatus(){
    	return core.checkStatus();
    }

    public void finalProtect() {
        core.finalProtect();
    }

    public String getTimeLimit(){
    	return core.getTimeLimit();
    }

    public TMASCore getTmasCore(){
        return core.getTmasCore();
    }

    /**  return String Top Activity Name **/
    public String getTopActivityClassName(){
        return core.getTopActivityClassName();
    }

    /**  return String unique key **/
    public String getUniqueKey(int type){
        return core.getUniqueKey(type);
    }

    public int initProtect(Context context){
        return core.initProtect(context);
    }
    
    public boolean isTMASInputFlag() {
    	return core.isTMASInputFlag();
    }

    public boolean isTimeOut(){
    	return core.isTimeOut();
    }

    /** PauseTask 를 현재 스레드에서 실행한다. **/
    public void pause() {
        // Because run is called rather than start, pause returns only after the task has finished.
        new Thread(new PauseTask(this)).run();
    }

    public void resume(Context context){
        core.resume(context);
    }

    /**
     * Password WiFi 접속 허용
     */
    public int setAllowPasswordWiFi() {
        // Same option type as the special-AP form, but with a different option code and no SSID or
        // password.
        return core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_PWD_AP);
    }

    /**
     * 특정 WiFi 접속 허용
     * @param ssid
     */
    public int setAllowSpecialWiFi(String ssid) {
        // Delegates to the two-argument form with a null password.
        return setAllowSpecialWiFi(ssid, null);
    }

    /**
     * 특정 WiFi 접속 허용
     */
    public int setAllowSpecialWiFi(String ssid, String password) {
        return core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_SPECIAL_AP, ssid, password);
    }

    /**
     * 음량 제어 on / off
     * @param isZero
     */
    public void setAudioVolumeZero(boolean isZero) {
        core.setAudioVolumZeroFlag(isZero);
    }

    public void setBackGround(boolean isBackground) {
        core.setBackGround(isBackground);
    }

    public void setLogPolicy(HashMap policy) {
        core.setLogPolicyValue(policy);
    }

    /**
     *	로고 이미지 경로를 지정한다.
     * @param abPath 로고 이미지 절대경로
     */
    public void setLogoImagePath(String abPath) {
        core.setLogoImagePath(abPath);
    }
    
    public int setProtect(int seq){
        return core.setProtect(seq);
    }

    /**
    protect Name  **/
    public int setProtect(String name, boolean flag){
    	return core.setProtect(name, flag);
    }

    public void setTMASCore(TMASCore TMASCore) {
        core.setTMASCore(TMASCore);
    }

    public void setTMASInputFlag(boolean tmasFlag){
    	core.setIsTMASInputFlag(tmasFlag);
    }

    public int start(Context context) {
        return core.start(context);
    }

    public void stop(){
        core.stop();
    }

}
