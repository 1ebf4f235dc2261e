/*
 * Holds one priced dish decoded by Gson and inflates its menu row with the name, description,
 * formatted price and an image loaded from image_url. parse accepts one JSON object or an array.
 */
package DataModels;

import Views.RoundImageView;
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

public class RestaurantMenuItem implements Serializable {

    public int id;
    /**
     * An int amount, so the row never shows a fractional part.
     */
    public int price;
    public int restaurant_id;
    public String name;
    public String description;
    public String image;
    public String image_url = "";

    public static RestaurantMenuItem parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), RestaurantMenuItem.class);
    }

    public String getImageUrl() {
        return image_url;
    }

    public View getView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_restaurant_menu, null);
        TextViewFont tvNameFood = v.findViewById(R.id.tvNameFood);
        TextViewFont tvNameDetail = v.findViewById(R.id.tvNameDetail);
        TextViewFont tvPriceFood = v.findViewById(R.id.tvPriceFood);
        RoundImageView rivImageFood = v.findViewById(R.id.rivImageFood);
        tvNameFood.setText(name);
        tvNameDetail.setText(description);
        // %,d inserts the locale's grouping separators, so 125000 shows as 125,000 in an English
        // locale, followed by the fixed Persian currency suffix.
        tvPriceFood.setText(String.format("%,d", price) + " تومان ");
        // Passes the server URL as it is. When the key is absent this is the empty-string default.
        rivImageFood.setImageUrl(getImageUrl());
        return v;
    }

    public static ArrayList<RestaurantMenuItem> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<RestaurantMenuItem>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }


}
