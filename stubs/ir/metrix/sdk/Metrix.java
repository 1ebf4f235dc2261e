// Stand-in for the Metrix analytics SDK (ir.metrix.sdk.Metrix): contacts nothing; records the session start and stop and the custom events it is given, built with the SDK's event models, and logs each as JSON.
package ir.metrix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import ir.metrix.sdk.model.event.AppInfo;
import ir.metrix.sdk.model.event.BaseEvent;
import ir.metrix.sdk.model.event.CustomEvent;
import ir.metrix.sdk.model.event.SessionStartEvent;
import ir.metrix.sdk.model.event.SessionStopEvent;
import ir.metrix.sdk.model.session.SessionInfo;
import ir.metrix.sdk.model.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Metrix {
    static final String PREFS = "metrix_stand_in";
    private static Metrix instance;

    public final List<BaseEvent> events = new ArrayList<>();
    private final int logLevel;
    private final UserInfo userInfo;
    private final AppInfo appInfo;
    private final SessionInfo sessionInfo;
    private final long start = System.currentTimeMillis();

    /**
     * The config's app id is never read here, whereas the SDK identifies the app's events by it.
     */
    private Metrix(MetrixConfig config) throws Exception {
        logLevel = config.logLevel;
        SharedPreferences prefs = config.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("user_id")) prefs.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        int sessionNumber = prefs.getInt("session_number", 0) + 1;
        prefs.edit().putInt("session_number", sessionNumber).apply();
        userInfo = new UserInfo(prefs.getString("user_id", null));
        sessionInfo = new SessionInfo(UUID.randomUUID().toString(), sessionNumber);
        PackageInfo p = config.application.getPackageManager().getPackageInfo(config.application.getPackageName(), 0);
        appInfo = new AppInfo(p.versionCode, p.versionName, p.packageName, "stand-in", String.valueOf(p.firstInstallTime),
                String.valueOf(p.lastUpdateTime), null, null);
    }

    public static void onCreate(MetrixConfig config) throws Exception {
        instance = new Metrix(config);
        instance.record(new SessionStartEvent(now(), instance.userInfo, instance.appInfo, instance.sessionInfo));
        config.application.registerActivityLifecycleCallbacks(instance.new Session());
    }

    /** Follows the screens; when the last one stops (the app goes to the background) the session stop is recorded. */
    class Session implements Application.ActivityLifecycleCallbacks {
        int started;
        final List<String> screens = new ArrayList<>();

        public void onActivityStarted(Activity a) { started++; }
        public void onActivityResumed(Activity a) { screens.add(a.getClass().getSimpleName()); }
        public void onActivityStopped(Activity a) {
            if (--started == 0)
                record(new SessionStopEvent(now(), userInfo, appInfo, sessionInfo, new ArrayList<>(screens), System.currentTimeMillis() - start, null));
        }
        public void onActivityCreated(Activity a, Bundle b) { }
        public void onActivityPaused(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { }
    }

    public static Metrix getInstance() {
        return instance;
    }

    public void newEvent(String slug, Map<String, String> attributes, Map<String, Double> metrics) {
        CustomEvent event = new CustomEvent(now(), userInfo, appInfo, sessionInfo, null, null, slug);
        event.mergeCustomAttributes(attributes);
        event.mergeCustomMetrics(metrics);
        record(event);
    }

    private void record(BaseEvent event) {
        events.add(event);
        if (logLevel <= Log.INFO) Log.i("Metrix", new Gson().toJson(event));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
