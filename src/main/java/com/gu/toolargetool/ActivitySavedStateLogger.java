package com.gu.toolargetool;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.lifecycle.callbacks.ActivityLifecycleCallbacksAdapter;

/**
 * Logs the saved instance state from Activities to Logcat upon Activity stop, or upon destroy
 * when the state was saved after the stop.
 * Optionally logs saved instance state from child Fragments, as well.
 */
public class ActivitySavedStateLogger extends ActivityLifecycleCallbacksAdapter {

    @NonNull
    public final Map<Activity, Bundle> savedStates = new HashMap<>();
    @Nullable
    public final FragmentSavedStateLogger fragmentLogger;
    @NonNull
    public Formatter formatter;
    @NonNull
    public Logger logger;
    /**
     * Off by default: no activity state is recorded or logged until a caller sets this to true.
     */
    public boolean saveEnabled;

    public ActivitySavedStateLogger(
            @NonNull Formatter formatter,
            @NonNull Logger logger,
            @Nullable FragmentSavedStateLogger fragmentLogger
    ) {
        this.formatter = formatter;
        this.logger = logger;
        this.fragmentLogger = fragmentLogger;
    }

    public ActivitySavedStateLogger(
            @NonNull Formatter formatter,
            @NonNull Logger logger,
            boolean log_embedded_fragments
    ) {
        // Passing false leaves fragmentLogger null, so fragment callbacks are never registered.
        // Passing true makes the fragment logger share this formatter and logger.
        this(formatter, logger, log_embedded_fragments ? new FragmentSavedStateLogger(formatter, logger) : null);
    }

    public ActivitySavedStateLogger(boolean log_embedded_fragments) {
        this(Formatter.DEFAULT_FORMATTER, Logger.DEFAULT_LOGGER, log_embedded_fragments);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // register FragmentLifecycleCallback on created activities in order to
        // track and log stopped fragments
        if (activity instanceof FragmentActivity && fragmentLogger != null) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Passing true registers recursively, so fragments nested inside other fragments are
            // tracked too.
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentLogger, true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A state saved after the stop (the order from API 28 on) is logged and dropped here.
        onActivityStopped(activity);
        // unregister callback from destroyed activities
        if (activity instanceof FragmentActivity && fragmentLogger != null) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Its fragments are destroyed only after this callback is gone, so the states they
            // saved after their stop are logged and dropped here.
            for (Fragment f : new ArrayList<>(fragmentLogger.savedStates.keySet()))
                if (f.getActivity() == activity)
                    fragmentLogger.onFragmentDestroyed(fragmentManager, f);
            // This must be the same instance registered in onActivityCreated, or the callback
            // stays attached.
            fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLogger);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // save instance state of created activities
        if (saveEnabled) {
            // Keyed by activity instance. A later save before the stop replaces the earlier
            // bundle, so only the latest state is logged.
            savedStates.put(activity, outState);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // log instance state saved for stopped activities
        Bundle savedState = savedStates.remove(activity);
        // Removal on stop logs each saved bundle once. An activity stopped without a save logs
        // nothing.
        if (savedState != null) {
            try {
                // Runtime failures in formatting or logging go to logException instead of escaping
                // the lifecycle callback.
                String stateLog = formatter.format(activity, savedState);
                logger.log(stateLog);
            } catch (RuntimeException e) {
                logger.logException(e);
            }
        }
    }
}
