/*
 * Holds one record with a unique code, title, percent, status, count and its Restaurant, decoded
 * by Gson. isReadyForUse and isUsed compare status against the _STATUS__ constants.
 * getSolarCreatedAt formats a timestamp through PersianCalendar.
 */
package DataModels;

import Helpers.PersianCalendar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantBen implements Serializable {

    /**
     * status holds one of these codes, 1 through 5.
     */
    public static final int _STATUS__UNUSED = 1;
    public static final int _STATUS__USED = 2;
    public static final int _STATUS__SOLD = 3;
    public static final int _STATUS__DELETED = 4;
    public static final int _STATUS__READY_FOR_USE = 5;

    public int id;
    public String unique_code;
    public String title;
    public int status;
    public int percent;
    public String created_at;
    public String updated_at;
    public String used_at;
    public String deleted_at;
    public int is_deleted;
    public int count;
    public long remaining_milis;
    public int restaurant_id;
    public Restaurant restaurant;


    public static RestaurantBen parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), RestaurantBen.class);
    }

    /**
     * Builds its text from used_at through PersianCalendar.getIranianDateTime.
     */
    public String getSolarCreatedAt() {
        PersianCalendar p = new PersianCalendar(used_at);
        return p.getIranianDateTime();
    }

    /**
     * True only for status 5. Codes 1 through 4 all give false.
     */
    public boolean isReadyForUse() {
        return status == _STATUS__READY_FOR_USE;
    }

    public boolean isUsed() {
        return status == _STATUS__USED;
    }

    public static ArrayList<RestaurantBen> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<RestaurantBen>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
