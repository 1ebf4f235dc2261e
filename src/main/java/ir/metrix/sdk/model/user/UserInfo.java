package ir.metrix.sdk.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * Object that holds the id the SDK gives this install's user.
 */
public class UserInfo {

    @SerializedName("userId")
    public String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }
}
