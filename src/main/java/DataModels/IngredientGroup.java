/*
 * Holds a titled group of ingredients from Gson and builds the article detail block, which lists
 * each ingredient's row under the group title. The row numbers are produced here and passed to
 * Ingredient.getArticleDetailView.
 */
package DataModels;

import Views.TextViewFont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welretec.getcooking.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IngredientGroup implements Serializable {
    public int id;
    public String title;

    public ArrayList<Ingredient> ingredients = new ArrayList<>();

    public static IngredientGroup parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), IngredientGroup.class);
    }

    public View getArticleDetailView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ingredient_group, null);
        LinearLayout llIngredients = v.findViewById(R.id.llIngredients);
        TextViewFont tvName = v.findViewById(R.id.tvGroupName);
        tvName.setText(title);
        // Cleared before filling, so the container holds only this group's rows.
        llIngredients.removeAllViews();
        int counter = 0;
        for (Ingredient ingredient : ingredients) {
            // counter is incremented before use, so numbering starts at 1. With three ingredients
            // the rows get 1, 2 and 3, and counter >= size holds only for the third, so only that
            // row gets showBottomLine false. An empty list adds no rows.
            counter++;
            boolean showBottomLine = true;
            if (counter >= ingredients.size()) {
                showBottomLine = false;
            }
            View vIngredient = ingredient.getArticleDetailView(context, showBottomLine, counter);
            llIngredients.addView(vIngredient);
        }
        return v;
    }

    public static ArrayList<IngredientGroup> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<IngredientGroup>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
