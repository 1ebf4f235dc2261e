/*
 * Holds one user record that Gson fills from a JSON object by matching its keys to the public
 * field names, and reports whether the user has a picture of their own.
 */
package DataModels;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable {

    public int id;
    public String name;
    public String mobile;
    public String image;
    public String status;
    public String temp_image_status;
    public String temp_image;
    public String app_token;
    public String invite_code;
    public int is_deleted;
    public String fcm_token;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    public String remember_token;
    public boolean is_picture_default;
    public String image_url = "";

    public User(){

    }

    public static User parse(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), User.class);
    }

    public String getImageUrl(){
        return image_url;
    }

    public boolean hasUserImage(){
        // If the JSON has no image_url key, the field keeps its empty default, which does not end
        // with default.jpg and so counts as a picture.
        return !image_url.endsWith("default.jpg");
    }

};
