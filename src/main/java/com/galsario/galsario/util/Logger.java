/*
 * Declares the logging calls used by the other utilities, such as printInfo from RequestParams and
 * SoftKeyboardHelper; every method body is empty, so each call returns at once with no output and
 * no side effect.
 */
package com.galsario.galsario.util;

/**
 * 日志工具类
 */
public class Logger {


    public static void logInt(String tag, int i) {}
    public static void logError(String tag, String error) {}
    public static void logErrorThrowable(String tag, String error, Throwable throwable) {}
    public static void logWarn(String tag, String message) {}
    public static void logInfo(String tag, String message) {}
    public static void logDebug(String tag, String message) {}
    public static void logVerbose(String tag, String message) {}
    public static void logWarnError(String tag, String message, Throwable throwable) {}
    public static void logInfoError(String tag, String message, Throwable throwable) {}
    public static void logDebugError(String tag, String message, Throwable throwable) {}
    public static void logVerboseError(String tag, String message, Throwable throwable) {}
    /**
     * Arguments are still evaluated by the caller before the call, so any concatenation or method
     * call inside them still runs.
     */
    public static void printInfo(String message){}
    public static void printWarn(String message){}
}
