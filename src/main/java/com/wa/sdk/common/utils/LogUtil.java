/*
 * Routes SDK log lines to android.util.Log, gating only verbose and debug on a static flag that
 * setDebugMode can flip at any time. The subTag overloads build "[subTag] msg" and pass it to the
 * two-argument methods, so the same gate applies to them. getStackTrace turns a throwable's trace
 * into text for these calls.
 */
package com.wa.sdk.common.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logcat output of the SDK. Verbose and debug lines show in debug mode only; info, warnings and
 * errors always show.
 */
public final class LogUtil {

    /**
     * Volatile so a change made on one thread is seen by logging on any other; it starts false.
     */
    private static volatile boolean sDebugMode = false;

    private LogUtil() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void v(String tag, String msg) {
        if (sDebugMode) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sDebugMode) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String subTag, String msg) {
        // Example: v("SDK", "net", "up") logs "[net] up" under tag SDK.
        v(tag, "[" + subTag + "] " + msg);
    }

    public static void d(String tag, String subTag, String msg) {
        d(tag, "[" + subTag + "] " + msg);
    }

    public static void i(String tag, String subTag, String msg) {
        i(tag, "[" + subTag + "] " + msg);
    }

    public static void w(String tag, String subTag, String msg) {
        w(tag, "[" + subTag + "] " + msg);
    }

    public static void e(String tag, String subTag, String msg) {
        e(tag, "[" + subTag + "] " + msg);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
