/*
 * Formats and prints debug output only while the static LOG flag is true. Each public entry point
 * turns its payload (JSON, XML, a throwable, or a format string with arguments) into text through
 * LogFormat, wraps it with LogFormat.formatBorder, and passes it to XPrinter with a tag and an
 * android.util.Log priority. A null or empty tag falls back to TAG_ROOT. Both fields are public
 * mutable statics, so any caller changes them for all others.
 */
package com.ixretor.log;

import android.text.TextUtils;
import android.util.Log;

public class XLog {

    /**
     * Off by default; each method checks it before formatting, so disabled logging skips all
     * formatting work.
     */
    public static boolean LOG = false;
    /**
     * Used whenever the caller's tag is null or empty, as judged by TextUtils.isEmpty.
     */
    public static String TAG_ROOT = "OkGo";

    public static void json(String json) {
        json(Log.DEBUG, null, json);
    }

    /**
     * logLevel is an android.util.Log priority such as Log.DEBUG and goes to XPrinter unchanged.
     */
    public static void json(int logLevel, String tag, String json) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatJson(json));
            XPrinter.println(logLevel, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void xml(String xml) {
        xml(Log.DEBUG, null, xml);
    }

    public static void xml(int logLevel, String tag, String xml) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatXml(xml));
            XPrinter.println(logLevel, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void error(Throwable throwable) {
        error(null, throwable);
    }
    /**
     * Always printed at Log.ERROR.
     */
    public static void error(String tag, Throwable throwable) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatThrowable(throwable));
            XPrinter.println(Log.ERROR, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    /**
     * Shared by d and e, which only pick the priority and whether a tag is given.
     */
    private static void msg(int logLevel, String tag, String format, Object... args) {
        if (LOG) {
            String message = LogFormat.formatBorder(LogFormat.formatArgs(format, args));
            XPrinter.println(logLevel, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void d(String msg, Object... args) {
        msg(Log.DEBUG, null, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        msg(Log.DEBUG, tag, msg, args);
    }
    public static void e(String msg, Object... args) {
        msg(Log.ERROR, null, msg, args);
    }
    public static void e(String tag, String msg, Object... args) {
        msg(Log.ERROR, tag, msg, args);
    }
}
