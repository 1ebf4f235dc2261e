/*
 * Holds a restaurant profile decoded by Gson, with its tags, food groups, flat menu items and
 * grouped menu items as nested model lists. parse accepts one JSON object or an array. The logo
 * and menu URLs are returned as given, while the header URL is built from a base path.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Restaurant implements Serializable {
    public int id;
    public String name;
    /**
     * lan and lat are floats, so the coordinates carry about seven significant digits.
     */
    public float lan;
    public float lat;
    public String address;
    public int status;
    public String logo_image;
    public String description;
    public String header_image;
    public String tell;
    public String mobile;
    public String web_url;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    public int is_deleted;
    /**
     * These lists are null when their keys are absent, since no default is assigned.
     * menu_items_with_group carries heading rows and dish rows in one sequence.
     */
    public ArrayList<Tag> tags;
    public String temp_header_image_statu;
    public String temp_header_image;
    public ArrayList<FoodGroup> group_items;
    public ArrayList<RestaurantMenuItem> menu_items;
    public ArrayList<RestaurantMenuItemWithGroup> menu_items_with_group;

    /**
     * Empty string when the JSON lacks the key, because Gson keeps constructor defaults for
     * missing fields.
     */
    public String header_image_url = "";
    public String logo_image_url = "";
    public String menu_image_url = "";


    public static Restaurant parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Restaurant.class);
    }

    public String getHeaderImageUrl() {
        // Unlike the other image getters, this joins a base path (the system property
        // getcooking.headers, by default the app's download host) with the header_image file name
        // and ignores header_image_url. A null header_image yields a URL ending in "null".
        return System.getProperty("getcooking.headers", "http://dl.app.example/images/restaurants/headers/") + header_image;
    }

    public String getLogoImageUrl() {
        return logo_image_url;
    }

    public String getMenuImageUrl() {
        return menu_image_url;
    }

    public static ArrayList<Restaurant> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Restaurant>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
