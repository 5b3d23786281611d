package com.android.tmamcontrol.common;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static int mode;

    static {
        // The storage path is built at load time but not kept.
        new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
        mode = 1;
    }
}
