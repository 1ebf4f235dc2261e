package com.gu.toolargetool;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the saved instance state from Fragments of FragmentActivities
 * that are registered to this callback using
 * {@link androidx.fragment.app.FragmentManager#registerFragmentLifecycleCallbacks(FragmentManager.FragmentLifecycleCallbacks, boolean)}.
 */
public class FragmentSavedStateLogger extends FragmentManager.FragmentLifecycleCallbacks {

    @NonNull
    public final Map<Fragment, Bundle> savedStates = new HashMap<>();
    @NonNull
    public Formatter formatter;
    @NonNull
    public Logger logger;
    /**
     * On by default, unlike ActivitySavedStateLogger, so states are recorded as soon as this is
     * registered.
     */
    public boolean saveEnabled = true;

    public FragmentSavedStateLogger(
            @NonNull Formatter formatter,
            @NonNull Logger logger
    ) {
        this.formatter = formatter;
        this.logger = logger;
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        // save instance state of created fragment
        if (saveEnabled) {
            // A repeated save before the stop replaces the earlier bundle for the same fragment.
            savedStates.put(f, outState);
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        // log instance state saved for stopped fragments
        Bundle savedState = savedStates.remove(f);
        // Fragments stopped without a saved state log nothing, and each bundle is logged only
        // once.
        if (savedState != null) {
            try {
                // Runtime failures here are reported through the logger and not thrown back into
                // the FragmentManager.
                String stateLog = formatter.format(fm, f, savedState);
                logger.log(stateLog);
            } catch (RuntimeException e) {
                logger.logException(e);
            }
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        // A state saved after the stop (the order from API 28 on) is logged and dropped here.
        onFragmentStopped(fm, f);
    }
}
