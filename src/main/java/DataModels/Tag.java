/*
 * Holds one tag decoded by Gson and inflates its search suggestion row showing the tag name. parse
 * accepts a single JSON object or an array, and Restaurant keeps its tags as a list of these.
 */
package DataModels;

import Views.TextViewFont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welretec.getcooking.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tag implements Serializable {
    public int id;
    public String name;
    public String name_url;
    public String created_at;
    public String updated_at;

    public static Tag parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Tag.class);
    }

    /**
     * Inflates without a parent, so the caller must add the returned row to a container. Only name
     * is shown.
     */
    public View getSearchSuggestView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tag_suggestion, null);
        TextViewFont tvName = v.findViewById(R.id.tvName);
        tvName.setText(name);
        return v;
    }

    public static ArrayList<Tag> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Tag>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }

}
