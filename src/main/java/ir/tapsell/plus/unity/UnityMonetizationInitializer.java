package ir.tapsell.plus.unity;

import android.app.Application;

import com.unity3d.services.monetization.IUnityMonetizationListener;

/**
 * Starts Unity monetization from an Application through UnityServicesInitializer, in production
 * mode; init errors reach the monetization listener.
 */
public class UnityMonetizationInitializer {
    public static void initialize(Application application, String gameId, IUnityMonetizationListener listener) {
        UnityServicesInitializer.initialize(application, gameId, listener, false);
    }
}
