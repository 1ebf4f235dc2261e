/*
 * Models one recipe step of an article, parsed by Gson from a JSONObject or a JSONArray, and
 * builds the view that shows it. getArticleDetailView inflates the step layout and fills in its
 * title, description and image from the fields.
 */
package DataModels;

import Views.CircleImageView;
import Views.OptimizedImageView;
import Views.TextViewFont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welretec.getcooking.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleRecipes implements Serializable {

    public int id;
    public int article_id;
    public String title;
    public String description;
    /**
     * Defaults to an empty string, so the field is non-null when the JSON omits the key.
     */
    public String image_url = "";
    public String image;

    public static ArticleRecipes parse(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ArticleRecipes.class);
    }

    public static ArrayList<ArticleRecipes> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so every array entry becomes an ArticleRecipes
        // object.
        Type listType = new TypeToken<ArrayList<ArticleRecipes>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Inflates with a null root, so the caller adds the returned view to its parent, and the
     * layout must declare TextViewFont and CircleImageView views under these ids or the casts
     * throw.
     */
    public View getArticleDetailView(Context context) {

        final View item = LayoutInflater.from(context).inflate(R.layout.item_article_recipe, null);

        TextView tvTitle = (TextViewFont) item.findViewById(R.id.tvTitle);
        TextView tvDescription = (TextViewFont) item.findViewById(R.id.tvDescription);
        OptimizedImageView oivImageStep = (CircleImageView) item.findViewById(R.id.oivImageStep);

        tvTitle.setText(this.title);
        tvDescription.setText(this.description);

        oivImageStep.setImageUrl(image_url);

        return item;

    }

}
