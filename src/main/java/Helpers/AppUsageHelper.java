package Helpers;

import Webservice.Base.WebServiceResponseListener;
import Webservice.General.ReportAppUsageRequest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Times foreground sessions across all activities. When the last activity stops, it reports the
 * session length to the server.
 */
public class AppUsageHelper implements Application.ActivityLifecycleCallbacks {

    // For use of singleton class
    public static AppUsageHelper instance;

    // Application object used for registering activity life cycle callbacks
    // and as context.
    public Application application;
    // To keep track of activity's foreground/background status
    public int activityCount = 0;
    // To keep track of when session started. Here session means atleast one activity is in foreground.
    public long startTime = 0;

    // Singleton pattern
    public static AppUsageHelper getInstance() {
        if (instance == null) {
            instance = new AppUsageHelper();
        }

        return instance;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Whole minutes of the running session, truncated, so 150 s gives 2. Returns 0 when no session
     * is running.
     */
    public long getThisSessionUsageInMin() {
        if (startTime == 0) return 0;
        long now = System.currentTimeMillis();
        return (now - startTime) / 1000 / 60;
    }

    /**
     * Registers the singleton for the application's activity lifecycle callbacks.
     */
    public void init(@NonNull Application application) {
        // Callbacks always go to the static instance, whichever object init is called on.
        this.instance = getInstance();
        this.instance.application = application;
        this.instance.application.registerActivityLifecycleCallbacks(this.instance);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Only the first activity to start sets startTime, so moving between activities keeps the
        // same session.
        if (activityCount == 0) {
            // Foreground action when no other activity in foreground
            startTime = System.currentTimeMillis();
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            // Background action when no other activity in foreground
            // Get session start time
            long sessionStartTime = startTime;
            long sessionEndTime = System.currentTimeMillis();
            // Session has ended
            startTime = 0;
            long timeSpent = sessionEndTime - sessionStartTime;
            final long pastTime = timeSpent;
            // Report usage to the server; keep it locally if that fails
            try {
                ReportAppUsageRequest request = new ReportAppUsageRequest(this.application);
                // Sent in whole seconds, truncated: 90500 ms becomes 90.
                request.setUsageTimeSec(timeSpent / 1000);
                request.send(new WebServiceResponseListener() {
                    @Override
                    public void _RESULT_OK(String message, JSONObject result) {
                        // A successful report clears the stored pending time.
                        SharedPrefrence.write(application.getApplicationContext(), "recently_app_usage_time", 0);

                    }

                    @Override
                    public void _RESULT_ERROR(int code, String message) {
                        // The stored value is overwritten, not added to, and holds milliseconds,
                        // unlike the seconds sent.
                        SharedPrefrence.write(application.getApplicationContext(), "recently_app_usage_time", pastTime);

                    }
                });
            } catch (Exception e) {
                SharedPrefrence.write(application.getApplicationContext(), "recently_app_usage_time", pastTime);


            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
