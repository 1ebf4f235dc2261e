/*
 * Writes text to the Android log with a fixed priority and tag, defaulting to debug level under
 * TooLargeTool.
 */
package com.gu.toolargetool;

import android.util.Log;

public class Logger {

    public static Logger DEFAULT_LOGGER = new Logger(Log.DEBUG, "TooLargeTool");
    public int priority;
    public String tag;

    public Logger(final int priority, final String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public void log(String stateLog) {
        Log.println(priority, tag, stateLog);
    }

    public void logException(Exception e) {
        // String.valueOf turns a null message into the text null instead of passing null.
        Log.println(priority,tag, String.valueOf(e.getMessage()));
    }
}
