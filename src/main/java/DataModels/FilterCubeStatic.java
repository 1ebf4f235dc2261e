/*
 * Holds one filter cube's id, name, icon and image data, decoded by Gson from a single JSON object
 * or an array of them. The getters hand the server-supplied URLs and name to views.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterCubeStatic implements Serializable {
    public int id;
    public String image;
    public String name;
    public String icon;
    /**
     * Stays an empty string when the JSON omits the key, because Gson runs the no-argument
     * constructor and only overwrites fields present in the input.
     */
    public String icon_url = "";
    public String image_url = "";

    public static FilterCubeStatic parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), FilterCubeStatic.class);
    }

    public String getIconUrl() {
        return icon_url;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public static ArrayList<FilterCubeStatic> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<FilterCubeStatic>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
