/*
 * Registers a ScreenshotContentObserver with the ContentResolver for the external images table,
 * including descendant URIs. It holds the callback, the enabled flag, the content URI string and a
 * projection of display name, file path and date added, exposed through static accessors that take
 * the detector. Register and unregister pass the same observer, so they pair up.
 */
package com.dalvilia.mcm.module;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import unnamed.ScreenshotContentObserver;
import unnamed.ScreenshotDetector;

/**
 * 스크린 캡쳐 감지 모듈
 *
 */
@SuppressLint("NewApi")
public class TMCMScreenshotDetector {

    // Values
    public ContentResolver resolver;
    public ScreenshotDetector callback;
    public ScreenshotContentObserver observer;

    public boolean enabled;

    public final String contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    public final String[] projection = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED };

    public TMCMScreenshotDetector(Context ctx, ScreenshotDetector callback, long lastChecked, boolean enabled) {
        // The observer is created with this detector, so it can use the static accessors below.
        observer = new ScreenshotContentObserver(this, null);
        resolver = ctx.getContentResolver();

        this.callback = callback;
        this.enabled = enabled;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    public static ScreenshotDetector getCallback(TMCMScreenshotDetector detector) {
        return detector.callback;
    }

    public static String getContentUri(TMCMScreenshotDetector detector) {
        return detector.contentUri;
    }

    public static String[] getProjection(TMCMScreenshotDetector detector) {
        return detector.projection;
    }

    public static boolean isEnabled(TMCMScreenshotDetector detector) {
        return detector.enabled;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Content Observer Handling
    public void registerContentObserver() {
        Log.d("ScreenshotDetector", "registerContentObserver @@");
        // true also delivers changes on child URIs, such as individual image rows, not only on the
        // table URI.
        resolver.registerContentObserver(
                MediaStore.Images.Media.getContentUri("external"),
                true,
                observer);
    }

    public void unregisterContentObserver() {
        resolver.unregisterContentObserver(observer);
    }
}
