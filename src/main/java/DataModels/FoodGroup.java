/*
 * Groups a restaurant's menu items under a name. Gson fills it from a Gson JsonObject or JsonArray
 * rather than org.json like the other models, and the setters let code assemble groups by hand.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class FoodGroup implements Serializable {

    public int id;
    public int restaurantId;
    public String name;
    /**
     * Null when the JSON lacks menuItems, since no default list is assigned. Each element decodes
     * as a RestaurantMenuItem.
     */
    public ArrayList<RestaurantMenuItem> menuItems;

    public static FoodGroup parse(JsonObject object) {
        return new Gson().fromJson(object.toString(), FoodGroup.class);
    }
    public int getId() {
        return id;
    }

    public ArrayList<RestaurantMenuItem> getMenuItems() {
        return menuItems;
    }

    public String getName() {
        return name;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMenuItems(ArrayList<RestaurantMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }


    /**
     * Turns the JsonArray back into text and decodes it into a typed list through the TypeToken.
     */
    public static ArrayList<FoodGroup> parse(JsonArray array) {
        Type listType = new TypeToken<ArrayList<FoodGroup>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }


}
