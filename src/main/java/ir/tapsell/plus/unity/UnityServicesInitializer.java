/*
 * Starts Unity Services once per process, with the same steps as UnityServices initialization. The
 * first call sets the initialized flag, then checks device support, the game id and the
 * application. It stores the settings in SdkProperties and ClientProperties, runs the environment
 * check and hands a new Configuration to InitializeThread. Later calls only warn when given a
 * different game id. Argument and environment failures go to the listener when one is given.
 */
package ir.tapsell.plus.unity;

import android.app.Application;

import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.core.configuration.Configuration;
import com.unity3d.services.core.configuration.EnvironmentCheck;
import com.unity3d.services.core.configuration.InitializeThread;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.properties.ClientProperties;
import com.unity3d.services.core.properties.SdkProperties;

public class UnityServicesInitializer extends UnityServices {
    /**
     * Set to true before any check, so a first attempt that fails is never retried by later calls.
     * Such failures include an unsupported device, an empty id, a null application or a failed
     * environment check.
     */
    public static boolean initialized = false;

    public static void initialize(Application context, String gameId, IUnityServicesListener listener, boolean testModeEnabled) {
        DeviceLog.entered();
        if (initialized) {
            // getGameId stays null when the first attempt stopped before setGameId, and in that
            // case no warning is logged.
            if (ClientProperties.getGameId() != null && !ClientProperties.getGameId().equals(gameId)) {
                DeviceLog.warning("You are trying to re-initialize with a different gameId");
            }
        } else {
            initialized = true;
            // An unsupported device is only logged. The listener is not called on this path.
            if (!UnityServices.isSupported()) {
                DeviceLog.error("Error while initializing Unity Services: device is not supported");
            } else {
                // The start time is recorded before the game id and the application are validated.
                SdkProperties.setInitializationTime(System.currentTimeMillis());
                // A null or empty game id ends with INVALID_ARGUMENT "Empty game ID".
                if (gameId != null && gameId.length() != 0) {
                    if (context == null) {
                        DeviceLog.error("Error while initializing Unity Services: null application, halting Unity Ads init");
                        if (listener != null) {
                            listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT, "Null application");
                        }

                    } else {
                        if (testModeEnabled) {
                            DeviceLog.info("Initializing Unity Services " + SdkProperties.getVersionName() + " (" + SdkProperties.getVersionCode() + ") with game id " + gameId + " in test mode");
                        } else {
                            DeviceLog.info("Initializing Unity Services " + SdkProperties.getVersionName() + " (" + SdkProperties.getVersionCode() + ") with game id " + gameId + " in production mode");
                        }

                        SdkProperties.setDebugMode(SdkProperties.getDebugMode());
                        // The listener and client properties are stored before the environment
                        // check, so they stay set even if that check fails.
                        SdkProperties.setListener(listener);
                        ClientProperties.setGameId(gameId);
                        ClientProperties.setApplicationContext(context.getApplicationContext());
                        ClientProperties.setApplication(context);
                        SdkProperties.setTestMode(testModeEnabled);
                        if (EnvironmentCheck.isEnvironmentOk()) {
                            DeviceLog.info("Unity Services environment check OK");
                            Configuration configuration = new Configuration();
                            // The method returns after this hand-off and makes no success callback
                            // itself.
                            InitializeThread.initialize(configuration);
                        } else {
                            DeviceLog.error("Error during Unity Services environment check, halting Unity Services init");
                            if (listener != null) {
                                listener.onUnityServicesError(UnityServices.UnityServicesError.INIT_SANITY_CHECK_FAIL, "Unity Services init environment check failed");
                            }
                        }
                    }
                } else {
                    DeviceLog.error("Error while initializing Unity Services: empty game ID, halting Unity Ads init");
                    if (listener != null) {
                        listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT, "Empty game ID");
                    }
                }
            }
        }
    }
}
