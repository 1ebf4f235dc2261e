/*
 * Holds one named suggestion decoded by Gson from a JSON object or array. is_selected is
 * client-side selection state that starts false and changes from JSON only if the input carries
 * that key.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Suggestion implements Serializable {

    public int id;
    public String name;
    public String created_at;
    public String updated_at;
    public boolean is_selected = false;


    public static Suggestion parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Suggestion.class);
    }

    public static ArrayList<Suggestion> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Suggestion>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
