/*
 * Holds one article as the server sends it, built by Gson from a JSONObject or a JSONArray. It
 * also carries client-side flags that lists use, such as title rows and loading rows. Helper
 * getters derive what screens show: the cover image URL, a short like count and whether any video
 * exists. Fields missing from the JSON keep their initializers because Gson runs the implicit
 * no-argument constructor, while fields given as null in the JSON become null.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article implements Serializable {

    public int id;
    public String title;
    public String title_en = "";
    public String indicator = "";
    public String cover_image_url = "";
    public String description;
    public String web_url = "";
    public String name_url;
    public boolean isAdvertise = false;

    public int calories_amount;
    public int cooking_duration;
    public String eater_count;
    public Collection collection;
    public int likes;
    public int rate;
    public int last_user_comment_rate;
    public String status;
    public String deleted_at;
    public String is_deleted;
    public String created_at;
    public String updated_at;
    public int article_comment_count;

    public ArrayList<ArticleRecipes> recipes;
    public ArrayList<User> users_like_this;
    public ArrayList<ArticleComment> last_4_article_comments;
    public ArrayList<Seller> sellers;
    public ArrayList<Seller> ingredient_sellers;
    public String body;

    public ArrayList<ArticleFile> images = new ArrayList<>();
    public ArrayList<ArticleFile> videos = new ArrayList<>();

    public ArrayList<Ingredient> ingredients = new ArrayList<>();
    public ArrayList<IngredientGroup> ingredient_groups = new ArrayList<>();
    public ArrayList<ArticleComment> comments = new ArrayList<>();

    public boolean is_liked;
    public boolean is_bookmarked = false;

    public boolean is_viewed = false;
    public boolean is_article_picker_first_static_item = false;

    /**
     * Not part of the server data; it is written through setIsTitle and read through isTitle.
     */
    public boolean isTitle = false;
    public boolean isLoadingView;

    /**
     * Turns the JSONObject back into text and lets Gson map its keys onto the fields by name.
     */
    public static Article parse(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), Article.class);
    }

    public static ArrayList<Article> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Article
        // objects rather than plain maps.
        Type listType = new TypeToken<ArrayList<Article>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Prefers a non-empty cover_image_url. Otherwise it returns the URL of the first image flagged
     * as cover, or "" when there are no images or none is flagged.
     */
    public String getCoverImageUrl() {
        if (this.cover_image_url.length() > 0)
            return cover_image_url;
        if (this.images == null)
            return "";
        for (ArticleFile file : this.images) {
            if (file.isCover()) {
                return file.getUrl();
            }
        }
        return "";
    }

    public boolean getIsLike() {
        return is_liked;
    }

    public String getLikeAsK() {
        // Integer division drops the remainder: 999 gives "999", 1500 gives "1K" and 25300 gives
        // "25K".
        if (likes < 1000) {
            return this.likes + "";
        } else {
            return (this.likes / 1000) + "K";
        }
    }

    public boolean hasVideo() {
        // Returns false both when the JSON gave videos as null and when the list is empty.
        return videos != null && videos.size() > 0;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsLike(boolean isLike) {
        this.is_liked = isLike;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }
}
