/*
 * Conditional Android logging; every method does nothing unless debugEnabled was true when the
 * class loaded, since the flag is copied once into enabled. The tag-taking methods log a message
 * cut to 3000 characters under the caller's tag. The format-taking methods run String.format and
 * log under the shared tag field, which setTag changes for all later formatted calls.
 */
package com.lordavio.game.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LogUtils {
    public static String tag = AppConfig.packageName;
    private static boolean enabled = AppConfig.debugEnabled;

    public static void setTag(String tag) {
        // Logged under the old tag, because the field is reassigned only after this call.
        logDebug("Changing log tag to %s", tag);
        LogUtils.tag = tag;
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, truncateMessage(message));
        }
    }

    public static void logDebug(String format, Object... args) {
        if (enabled) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    /**
     * Null or empty becomes "", and a 5000-character message keeps its first 3000 characters.
     */
    private static String truncateMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        } else if (message.length() > 3000) {
            message = message.substring(0, 3000);
        }

        return message;
    }

    public static void logWarn(String tag, String message) {
        if (enabled) {
            Log.w(tag, truncateMessage(message));
        }
    }

    public static void logInfoFormatted(String format, Object... args) {
        if (enabled) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, truncateMessage(message));
        }
    }

    public static void logErrorFormatted(String format, Object... args) {
        if (enabled) {
            String message = formatMessage(format, args);
            Log.e(tag, message);
        }
    }

    private static String formatMessage(String format, Object... args) {
        // Formatting happens only when at least one argument is given. So logDebug("100%") logs
        // "100%" as is, while a '%' pattern with arguments goes through String.format under
        // Locale.US.
        if (args != null && (args == null || args.length > 0)) {
            format = String.format(Locale.US, format, args);
        }

        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        int i = 2;
        StackTraceElement stackTraceElement;
        String localTag;
        for (int trace_length = trace.length; i < trace_length; i++) {
            stackTraceElement = trace[i];

            if (stackTraceElement.getClass().equals(LogUtils.class)) {
                // Ensure the class name is not from the logging module.
                continue;
            }

            // Generate tag name.
            String fileName = stackTraceElement.getClassName();
            String tagClassName = fileName.substring(fileName.lastIndexOf('.') + 1);
            String className = tagClassName.substring(tagClassName.lastIndexOf('$') + 1);
            localTag = className + '.' + stackTraceElement.getMethodName();
            break;
        }

        return String.format(Locale.US, "%s", format);
    }
}
