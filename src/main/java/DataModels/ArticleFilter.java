/*
 * Carries the criteria for requesting article lists: search text, page, collection, filter cube,
 * numeric values, ingredients, flags for which list page is wanted, and a sort key. Each field
 * starts at zero, an empty string or list, false, or null.
 */
package DataModels;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleFilter implements Serializable {

    public String searchKey = "";
    public int page = 0;
    public Collection collection;
    public FilterCube filter_cube;
    public int calorie = 0;
    public int duration = 0;
    public int eater_count = 0;
    public int rate = 0;
    public ArrayList<Ingredient> ingredients = new ArrayList<>();
    public boolean only_liked_articles = false;
    public boolean for_you_page = false;
    public boolean new_articles_page = false;
    public boolean bookmarked_page = false;
    public boolean podcast_page = false;
    public String sort_by = "";
}
