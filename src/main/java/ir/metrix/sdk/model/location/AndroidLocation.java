/*
 * Gson-serialized snapshot of a device location: time stamps, coordinates, motion readings,
 * accuracy, provider and an optional Address. It has only the default constructor, so it is filled
 * field by field through the setters, and anything not set stays null.
 */
package ir.metrix.sdk.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Object that holds information about location of device on Android devices.
 */
@SuppressWarnings("unused")
public class AndroidLocation {

    /**
     * Fields start as null so that readings never set are dropped from the JSON by Gson's default
     * null skipping, rather than sent as zero.
     */
    @SerializedName("recordTime")
    public Long recordTime = null;

    @SerializedName("elapsedRealtimeNanos")
    public Long elapsedRealtimeNanos = null;

    @SerializedName("latitude")
    public Double latitude = null;

    @SerializedName("longitude")
    public Double longitude = null;

    @SerializedName("altitude")
    public Double altitude = null;

    @SerializedName("speed")
    public Float speed = null;

    @SerializedName("bearing")
    public Float bearing = null;

    @SerializedName("accuracy")
    public Float accuracy = null;

    /**
     * provider and address have no initializer but are null by default as well.
     */
    @SerializedName("provider")
    public String provider;

    @SerializedName("address")
    public Address address;

    /**
     * Each setter assigns one field with no range or null check.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setElapsedRealtimeNanos(Long elapsedRealtimeNanos) {
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

}
