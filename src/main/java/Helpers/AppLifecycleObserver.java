/*
 * Tracks whether the app is in the foreground with one flag, set on lifecycle start and cleared on
 * stop, through a lazily created shared instance. The flag changes only after the instance is
 * added as an observer to a Lifecycle.
 */
package Helpers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserver implements LifecycleObserver {
    public static AppLifecycleObserver singeleton;
    public static AppLifecycleObserver getInstance(){
        if (singeleton==null){
            singeleton=new AppLifecycleObserver();
        }
        return singeleton;
    }
    public boolean foregrounded = false;

    public boolean isForegrounded() {
        return foregrounded;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        foregrounded = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        foregrounded = true;
    }


}
