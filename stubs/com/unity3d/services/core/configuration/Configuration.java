// Stand-in for Unity Ads 3's init Configuration: nothing to configure, nothing fetched.
package com.unity3d.services.core.configuration;

public class Configuration {
}
