/*
 * Models one entry of a menu flattened into a single list, where each entry is either a group
 * heading or a dish, decided by is_group. getView inflates the matching layout, so a list can walk
 * the entries in order and show each heading before its dishes. The setters let code build heading
 * entries by hand.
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

public class RestaurantMenuItemWithGroup implements Serializable {

    public int id;
    public int price;
    public int restaurant_id;
    /**
     * Shown only when is_group is true. Dish entries show name and description instead.
     */
    public String group_name;
    public String name;
    public String description;
    public String image;
    public String image_url = "";
    /**
     * Defaults to false when absent, so an entry without the key renders as a dish.
     */
    public boolean is_group;

    public static RestaurantMenuItemWithGroup parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), RestaurantMenuItemWithGroup.class);
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getGroupName() {
        return group_name;
    }

    public View getView(Context context) {
        View v;
        // When is_group is true the item renders as a group_name title row. When it is false the
        // item renders as a priced dish row.
        if (!is_group) {
            v = LayoutInflater.from(context).inflate(R.layout.item_restaurant_menu, null);
            TextViewFont tvNameFood = v.findViewById(R.id.tvNameFood);
            TextViewFont tvNameDetail = v.findViewById(R.id.tvNameDetail);
            TextViewFont tvPriceFood = v.findViewById(R.id.tvPriceFood);
            RoundImageView rivImageFood = v.findViewById(R.id.rivImageFood);
            tvNameFood.setText(name);
            tvNameDetail.setText(description);
            // Same price text as RestaurantMenuItem: 9500 becomes 9,500 in an English locale,
            // followed by the currency suffix.
            tvPriceFood.setText(String.format("%,d", price) + " تومان ");
            rivImageFood.setImageUrl(getImageUrl());
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_food_title, null);
            TextViewFont tvGroupTitle = v.findViewById(R.id.tvGroupTitle);
            tvGroupTitle.setText(group_name);
        }
        return v;
    }

    public static ArrayList<RestaurantMenuItemWithGroup> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<RestaurantMenuItemWithGroup>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets only the heading text. is_group must also be true for the heading layout to be used.
     */
    public void setGroupName(String group_name) {
        this.group_name = group_name;
    }

}
