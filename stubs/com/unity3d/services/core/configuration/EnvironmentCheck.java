// Stand-in for Unity Ads 3's EnvironmentCheck: passes when the application has been stored for init.
package com.unity3d.services.core.configuration;

import com.unity3d.services.core.properties.ClientProperties;

public class EnvironmentCheck {
    public static boolean isEnvironmentOk() {
        return ClientProperties.getApplicationContext() != null;
    }
}
