// Stand-in for Tapsell Plus's AdLogger: writes to logcat.
package ir.tapsell.plus;

import android.util.Log;

public class AdLogger {
    public static void log(boolean important, String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
