/*
 * Plain data holder for app and SDK details that Gson writes under the keys named in its
 * annotations; BaseEvent carries one per event. The constructor stores each argument unchanged,
 * with no checks.
 */
package ir.metrix.sdk.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * Object that holds information about app and installed SDK
 */
public class AppInfo {

    /**
     * Boxed so it can be null; Gson skips null fields by default, so a missing version code is
     * left out of the JSON rather than sent as zero.
     */
    @SerializedName("versionCode")
    public Integer versionCode;

    @SerializedName("versionName")
    public String versionName;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("sdkVersion")
    public String sdkVersion;

    @SerializedName("firstInstallTime")
    public String firstInstallTime;

    @SerializedName("lastUpdateTime")
    public String lastUpdateTime;

    @SerializedName("engineVersion")
    public String engineVersion;

    @SerializedName("engineName")
    public String engineName;

    public AppInfo(Integer versionCode, String versionName, String packageName, String sdkVersion, String firstInstallTime, String lastUpdateTime, String engineVersion, String engineName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.engineVersion = engineVersion;
        this.engineName = engineName;
    }
}
