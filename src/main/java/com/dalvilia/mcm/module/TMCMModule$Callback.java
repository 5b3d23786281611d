package com.dalvilia.mcm.module;

/**
 * What a protection module reports through: its type, whether the condition is caught, and the
 * app it concerns (app name, package, version name and code) with a value, where it has one.
 */
public interface TMCMModule$Callback {

    void noticeProtect(int type, boolean status, String appName, String packageName, String versionName, String versionCode, long value);
}
