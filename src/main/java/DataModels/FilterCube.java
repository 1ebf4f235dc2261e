package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tile of the main page. type picks its look (half, wide, small wide 4, other, wide ad);
 * function_type says what a wide tile opens (see FilterCubeAdapter), with function_target_id or
 * function_target_search_key as its target.
 */
public class FilterCube implements Serializable {

    public static final int _TYPE_HALF_ = 1;
    public static final int _TYPE_WIDE_ = 2;
    public static final int _TYPE_OTHER_ = 3;
    public static final int _TYPE_WIDE_AD = 5;

    public int id;
    public int type;
    public String name;
    public String image_url = "";
    public String icon_url = "";
    public int function_type;
    public int function_target_id;
    public String function_target_search_key = "";

    public static FilterCube parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), FilterCube.class);
    }

    public static ArrayList<FilterCube> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<FilterCube>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getIconUrl() {
        return icon_url;
    }
}
