package Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over the app's "MyData" preferences. Every value is kept as a string, so numbers
 * read back as their decimal text and a missing key reads as null.
 */
public class SharedPrefrence {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void write(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Takes int values too; both are stored as decimal text.
     */
    public static void write(Context context, String key, long value) {
        write(context, key, value + "");
    }

    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
