// Stand-in for Unity Ads 3's InitializeThread: init succeeds at once, contacting nothing.
package com.unity3d.services.core.configuration;

import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.properties.SdkProperties;

public class InitializeThread {
    public static void initialize(Configuration configuration) {
        SdkProperties.setInitialized(true);
        DeviceLog.info("Unity Services initialized");
    }
}
