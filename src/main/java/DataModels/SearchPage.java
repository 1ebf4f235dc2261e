/*
 * Holds one titled search page section with its list of articles, decoded by Gson from a JSON
 * object or an array of them. articles is null when the key is absent.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPage implements Serializable {
    public int id;
    public String title;
    public ArrayList<Article> articles;


    public static SearchPage parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), SearchPage.class);
    }

    public static ArrayList<SearchPage> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<SearchPage>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
