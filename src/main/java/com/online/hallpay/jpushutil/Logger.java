package com.online.hallpay.jpushutil;

import android.util.Log;

/**
 * 日志输出管理类
 */
public class Logger {

    private static final boolean LOG_ENABLE = true;

    /**
     * Send a {@link Log#INFO} log message.
     * @param tag Used to identify the source of a log message. It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (LOG_ENABLE == true) {
            Log.i(tag, msg);
        }
    }

    /**
     * Send a {@link Log#VERBOSE} log message.
     * @param tag Used to identify the source of a log message. It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if (LOG_ENABLE == true) {
            Log.v(tag, msg);
        }
    }

    /**
     * Send a {@link Log#DEBUG} log message.
     * @param tag Used to identify the source of a log message. It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (LOG_ENABLE == true) {
            Log.d(tag, msg);
        }
    }

    /**
     * Send a {@link Log#WARN} log message.
     * @param tag Used to identify the source of a log message. It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        if (LOG_ENABLE == true) {
            Log.w(tag, msg);
        }
    }

    /**
     * Send a {@link Log#ERROR} log message.
     * @param tag Used to identify the source of a log message. It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (LOG_ENABLE == true) {
            Log.e(tag, msg);
        }
    }

}
