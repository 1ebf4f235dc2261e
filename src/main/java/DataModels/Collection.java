/*
 * Holds one collection record that Gson decodes from JSON. Both parse overloads turn the org.json
 * value back into text and let Gson map the fields by name, one for a single object and one for an
 * array.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Collection implements Serializable {

    public int id;
    public String created_at;
    public String updated_at;
    public int articles_count;
    public String description;
    public String image_url;
    public String key;
    public String title;
    public Article last_article;
    public String image;
    public static Collection parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Collection.class);
    }
    /**
     * True only when key is exactly "all". key must be non-null here, or equals throws.
     */
    public boolean is_all() {
        return key.equals("all");
    }

    public static ArrayList<Collection> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Collection>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
