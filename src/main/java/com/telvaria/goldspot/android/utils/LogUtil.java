/*
 * Static logging helpers in which verbose, debug and warn discard their input, so only error
 * writes, through Log.e with a message from buildMessage.
 */
package com.telvaria.goldspot.android.utils;

import android.util.Log;

public class LogUtil {

    private static final String PLACEHOLDER = "{}";

    public static void verbose(String tag, String text, Object... object) {
    }

    public static void debug(String tag, String text, Object... object) {
    }

    public static void warn(String tag, String text, Object... object) {
    }

    public static void error(String tag, String text, Throwable throwable, Object... object) {
        Log.e(tag, buildMessage(text, object), throwable);
    }

    private static String buildMessage(String msg, Object... args) {
        int index;
        StringBuilder sb = new StringBuilder(msg);

        if ((index = sb.indexOf(PLACEHOLDER)) >= 0) {
            for (Object o : args) {
                if (o != null) {
                    if ((index = sb.indexOf(PLACEHOLDER)) >= 0) {
                        // Inserting after the opening brace turns it into "{5}", which no longer
                        // matches, so "a {} b {}" with 5 and 6 becomes "a {5} b {6}". Null
                        // arguments use up no placeholder, and extra arguments are dropped.
                        sb.insert(index + 1, o.toString());
                    }
                }
            }
        }else {
            // With no placeholder, every argument, null included, is appended after a comma: "x"
            // with 1 and 2 gives "x, 1, 2".
            for (Object arg : args) {
                sb.append(", ").append(arg);
            }
        }

        return sb.toString();
    }
}
