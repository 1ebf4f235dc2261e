/*
 * Robolectric tests for ActivitySavedStateLogger, registered as activity lifecycle callbacks on
 * the test application. A test activity writes a large and a small entry into its saved state and
 * hosts a fragment that writes one entry of its own. Each test drives the lifecycle in a chosen
 * order and reads the messages that ShadowLog recorded under the tag "TooLargeTool". Together the
 * tests check that both states are logged whether the save comes before or after stop, that the
 * logger's pending states are emptied afterwards, and that nothing is logged when the logger is
 * built with false.
 */
package com.gu.toolargetool;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitySavedStateLoggerTest {

    /**
     * A fragment with no layout that puts one known key into its state, so the fragment's log line
     * can be recognised.
     */
    public static class StateFragment extends Fragment {
        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putString("note", "x");
        }
    }

    public static class StateActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment synchronously, so it already exists when the first
            // state save happens.
            getSupportFragmentManager().beginTransaction().add(new StateFragment(), "f").commitNow();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // 2000 NUL characters make "big" far larger than "small". The first test requires the
            // log to list big ahead of small.
            outState.putString("big", new String(new char[2000]));
            outState.putInt("small", 1);
        }
    }

    /**
     * Keeps only the message text for the logger's tag, in the order the messages were logged.
     */
    private static List<String> logs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TooLargeTool")) out.add(item.msg);
        return out;
    }

    @Test
    public void logsActivityAndFragmentStateOnStop() {
        ActivitySavedStateLogger logger = new ActivitySavedStateLogger(true);
        // The constructor flag and saveEnabled are both set true here. The last test shows that a
        // logger built with false logs nothing.
        logger.saveEnabled = true;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(logger);
        ActivityController<StateActivity> controller = Robolectric.buildActivity(StateActivity.class).setup();
        // The state is saved after pause and before stop. The logged output is checked once stop
        // has run.
        controller.pause().saveInstanceState(new Bundle()).stop();

        List<String> logs = logs();
        String activityLog = null, fragmentLog = null;
        for (String log : logs) {
            if (log.startsWith("StateActivity.onSaveInstanceState wrote: ")) activityLog = log;
            if (log.startsWith("StateFragment.onSaveInstanceState wrote: ")) fragmentLog = log;
        }
        // Passing the whole log list as the failure message shows what was logged when either
        // entry is missing.
        assertTrue(logs.toString(), activityLog != null && fragmentLog != null);
        assertTrue(activityLog, activityLog.indexOf("\n* big = ") < activityLog.indexOf("\n* small = "));
        assertTrue(fragmentLog, fragmentLog.contains("\n* note = "));
        // The map must be empty afterwards, so an entry kept for a save does not outlive its log
        // line.
        assertTrue(logger.savedStates.isEmpty());
        controller.destroy();
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(logger);
    }

    @Test
    public void logsStateSavedAfterStopWhenDestroyed() {
        ActivitySavedStateLogger logger = new ActivitySavedStateLogger(true);
        logger.saveEnabled = true;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(logger);
        // Here the state is saved after stop and the activity is then destroyed. Both messages
        // must still appear, and both the activity's and the fragment logger's savedStates must
        // end up empty.
        Robolectric.buildActivity(StateActivity.class).setup().pause().stop().saveInstanceState(new Bundle()).destroy();
        String all = logs().toString();
        assertTrue(all, all.contains("StateActivity.onSaveInstanceState wrote: ") && all.contains("StateFragment.onSaveInstanceState wrote: "));
        assertTrue(logger.savedStates.isEmpty() && logger.fragmentLogger.savedStates.isEmpty());
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(logger);
    }

    @Test
    public void logsNothingUntilSaveEnabled() {
        // The logger is built with false and saveEnabled is left untouched, so it must emit
        // nothing across a full save.
        ActivitySavedStateLogger logger = new ActivitySavedStateLogger(false);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(logger);
        Robolectric.buildActivity(StateActivity.class).setup().pause().saveInstanceState(new Bundle()).stop();
        assertTrue(logs().isEmpty());
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(logger);
    }
}
