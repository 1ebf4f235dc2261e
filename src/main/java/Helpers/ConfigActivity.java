/*
 * Static helpers with no state of their own; each call changes the given context's resources or
 * the given window straight away.
 */
package Helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Screen setup shared by the activities: the locale (called before super.onCreate) and the status
 * bar colour.
 */
public class ConfigActivity {

    public static void setLanguage(Context context, String language) {
        // Sets both the JVM default locale, used by formatting, and the resources' configuration,
        // used by string and layout lookups.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setColorStatusBar(Context context, Window window, int colorRes) {
        // Without this flag the window does not paint the status bar background, and
        // setStatusBarColor would have no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, colorRes));
    }
}
