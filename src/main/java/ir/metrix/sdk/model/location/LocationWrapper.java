/*
 * Single-field wrapper that nests an AndroidLocation under the JSON key locationAndroid; the
 * setter can swap the location after construction.
 */
package ir.metrix.sdk.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the Android location of the device.
 */
public class LocationWrapper {

    @SerializedName(value = "locationAndroid")
    public AndroidLocation androidLocation;

    public LocationWrapper(AndroidLocation androidLocation) {
        this.androidLocation = androidLocation;
    }

    public void setAndroidLocation(AndroidLocation androidLocation) {
        this.androidLocation = androidLocation;
    }

}
