/*
 * Represents one recipe ingredient decoded by Gson, with the sellers that offer it, and builds its
 * rows for the article detail screen and for search suggestions. getArticleDetailView inflates a
 * numbered row. When sellers exist, it wires a click that toggles seller rows in and out of a
 * holder, using rows built by Seller.getView. The open state lives in isSellerOpen on this object,
 * not in the view.
 */
package DataModels;

import Views.TextViewFont;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welretec.getcooking.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ingredient implements Serializable {
    public int id;
    public int article_id;
    public String unit;
    public String name;

    /**
     * Starts empty so that sellers.size() works when the JSON has no sellers key.
     */
    public ArrayList<Seller> sellers = new ArrayList<>();
    public boolean isSellerOpen = false;


    /**
     * Measures the view with width capped at the display width and height unbounded, then returns
     * the height its content asks for. On a 1080-pixel-wide display, for example, the view may
     * take up to 1080 pixels across.
     */
    public static int getViewHeight(View view) {

        WindowManager wm = (WindowManager) view.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    }
    public static Ingredient parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Ingredient.class);
    }

    public View getArticleDetailView(Context context, boolean showBottomLine, int counter) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ingredient, null);
        TextViewFont tvName = v.findViewById(R.id.tvDescription);
        TextViewFont tvCounter = v.findViewById(R.id.ivIngredientShape);
        LinearLayout llSellersHolder = v.findViewById(R.id.llSellersHolder);
        ImageView ivAddToBasket = v.findViewById(R.id.ivAddToBasket);
        ivAddToBasket.setVisibility(View.GONE);
        // The basket icon and the toggle appear only when at least one seller is listed. Otherwise
        // the row stays static.
        if (sellers.size() > 0) {
            ivAddToBasket.setVisibility(View.VISIBLE);
            // Toggles the list of sellers for this ingredient
            v.setOnClickListener(row -> {
                if (isSellerOpen) {
                    isSellerOpen = false;
                    llSellersHolder.removeAllViews();

                } else {
                    isSellerOpen = true;
                    // Clearing first means rows are never duplicated when the list is opened
                    // again.
                    llSellersHolder.removeAllViews();
                    for (Seller seller : sellers) {
                        View item = seller.getView(context);
                        // Starting a delayed transition before each addView makes the new row
                        // slide in from the top.
                        TransitionManager.beginDelayedTransition(llSellersHolder, new Slide(Gravity.TOP));
                        llSellersHolder.addView(item);
                    }
                }

            });
        }

        getViewHeight(llSellersHolder);

        tvName.setText(name + " - " + unit);
        // counter is the 1-based position the caller passes, shown as text.
        tvCounter.setText(counter + "");
        return v;
    }

    public View getSearchSuggestView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ingredient_suggestion, null);
        TextViewFont tvName = v.findViewById(R.id.tvName);
        tvName.setText(name);
        return v;
    }

    public static ArrayList<Ingredient> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Ingredient>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
