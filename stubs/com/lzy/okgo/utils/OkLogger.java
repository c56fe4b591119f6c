/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.utils;

import android.util.Log;

/** The library's log, off until debug(tag, true). */
public class OkLogger {
    private static boolean isLogEnable = false;
    private static String tag = "OkGo";

    public static void debug(String tag, boolean isEnable) {
        OkLogger.tag = tag;
        OkLogger.isLogEnable = isEnable;
    }

    public static void i(String msg) {
        if (isLogEnable) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isLogEnable) Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        if (isLogEnable && t != null) Log.e(tag, "", t);
    }
}
