// Stand-in for Tapsell Plus's AdErrorReporter: logs an ad error instead of sending it.
package ir.tapsell.plus.reporting;

import android.content.Context;

import ir.tapsell.plus.AdLogger;

public class AdErrorReporter {
    public static void report(Context context, String message, String type) {
        AdLogger.logError("AdErrorReporter", type + ": " + message);
    }
}
