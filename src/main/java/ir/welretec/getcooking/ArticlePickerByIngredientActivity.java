/*
 * Lets the user pick ingredients from server-side suggestions and lists the articles that match
 * the chosen set. Each edit to the search field restarts an 800 ms timer that calls
 * loadIngredients, and its result feeds showSuggestions. Tapping a suggestion adds the ingredient
 * to selectedIngredients and articleFilter.ingredients, posts the selection, adds a removable chip
 * and reloads page 1 through loadArticles. loadArticles pages by articleFilter.page: it builds a
 * fresh adapter on page 1, appends on later pages and stops asking once a page returns fewer than
 * 20 articles. The calorie seek bar, the clear button and an incoming search_key extra also reset
 * the page to 1 before reloading.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;
import DataModels.Ingredient;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Managers.ConfigManager;
import Managers.UserManager;

import Views.CheckBoxFont;
import Views.EditTextFont;
import Views.Expandable.ExpandableLayout;
import Views.TextViewFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Article.SaveArticleIngredientRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.General.IngredientsRequest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.airbnb.lottie.LottieAnimationView;

import ir.metrix.sdk.Metrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.listeners.ArticlePickerResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in public fields shared by the many listeners wired up in onCreate, so most
 * behaviour is spread across those lambdas rather than separate methods.
 */
public class ArticlePickerByIngredientActivity extends AppCompatActivity {


    public Context context;

    public ArticleAdapter articleAdapter;
    /**
     * Request state shared by every reload: page, searchKey, calorie and ingredients are changed
     * by listeners and then read by loadArticles through ArticlesRequest.
     */
    public ArticleFilter articleFilter = new ArticleFilter();
    public RecyclerView recyclerView;
    public LinearLayout filtersLayout;
    public LinearLayout courseLayout;
    public LinearLayout calorieLayout;
    public LinearLayout ingredientEmptyView;
    public LinearLayout emptyView;
    public LinearLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public EditTextFont searchEditText;
    public ImageButton filterButton;
    public ImageButton searchButton;
    public ImageButton clearButton;
    public ImageButton closeButton;
    public ImageButton backButton;
    public LinearLayout suggestionLayout;
    public RelativeLayout searchLayout;
    public TextViewFont searchText;
    public DrawerLayout drawerLayout;
    public View searchToggleView;
    public View coursesButton;
    public View calorieButton;
    public View backToFiltersCourse;
    public View backToFiltersCalorie;
    public CheckBoxFont breakfastCheckBox;
    public CheckBoxFont lunchCheckBox;
    public CheckBoxFont dinnerCheckBox;
    public CheckBoxFont dessertCheckBox;
    public CheckBoxFont starterCheckBox;
    public CheckBoxFont drinkCheckBox;
    public ChipCloud chipCloud;
    public LinearLayout chipHolder;
    public SeekBar calorieSeekBar;
    public TextViewFont selectedCalorieText;
    /**
     * Debounce timer for typing; each text change cancels the previous instance and schedules a
     * new one.
     */
    public Timer searchTimer;
    public TextWatcher searchTextWatcher;
    /**
     * Set once a page returns fewer than 20 articles, checked by the adapter's load-more callback,
     * and reset whenever page 1 is requested.
     */
    public boolean noMoreArticles = false;
    /**
     * Last seek bar value rounded down to a multiple of 100; copied into articleFilter only when
     * the user lifts their finger.
     */
    public int calorie = 0;
    public ExpandableLayout filterLayout;
    /**
     * Kept alongside articleFilter.ingredients: both get the same ingredient on selection and lose
     * it on chip tap, but only this list is sent to SaveArticleIngredientRequest.
     */
    public ArrayList<Ingredient> selectedIngredients = new ArrayList<>();


    /**
     * Back first collapses an expanded filter panel; only a press while it is collapsed leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (filterLayout.isExpanded()) {
            filterLayout.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so any language change it makes is in
        // place before the layout is inflated.
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_picker_by_ingredient);
        filterLayout = findViewById(R.id.elFilter);


        // Lambdas and anonymous listeners below use this field, and the casts to Activity for
        // hideKeyboard rely on it being this activity.
        context = this;

        ConfigActivity.setColorStatusBar(this, this.getWindow(), R.color.colorPrimaryDark);

        /**
         * disables the sleep mode when activity page is active
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /**
         * find ui elements
         */
        drawerLayout = findViewById(R.id.drawer_layout);
        filterButton = findViewById(R.id.ibFilter);
        searchButton = findViewById(R.id.ibSearch);

        clearButton = findViewById(R.id.ibClear);

        searchEditText = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.rvRecycler);
        searchLayout = findViewById(R.id.rlSearch);
        searchText = findViewById(R.id.tvSearch);

        filtersLayout = findViewById(R.id.llFilters);
        courseLayout = findViewById(R.id.llCourse);
        calorieLayout = findViewById(R.id.llCalorie);
        coursesButton = findViewById(R.id.courses);
        calorieButton = findViewById(R.id.calorie);
        backToFiltersCourse = findViewById(R.id.backToAllFiltersCourse);
        backToFiltersCalorie = findViewById(R.id.backToAllFiltersCalorie);
        breakfastCheckBox = findViewById(R.id.cbBreakfast);
        lunchCheckBox = findViewById(R.id.cbLunch);
        dinnerCheckBox = findViewById(R.id.cbDinner);
        dessertCheckBox = findViewById(R.id.cbDessert);
        starterCheckBox = findViewById(R.id.cbStarter);
        drinkCheckBox = findViewById(R.id.cbDrink);
        calorieSeekBar = findViewById(R.id.sbCalorie);
        selectedCalorieText = findViewById(R.id.tvSelectedCalorie);
        emptyView = findViewById(R.id.llEmptyView);
        ingredientEmptyView = findViewById(R.id.llEmptyViewIngredient);
        loadingLayout = findViewById(R.id.llLoading);
        closeButton = findViewById(R.id.ibClose);
        searchToggleView = findViewById(R.id.ibActionBarDrawerToggle);
        backButton = findViewById(R.id.ibBack);
        suggestionLayout = findViewById(R.id.llSuggestion);

        chipCloud = findViewById(R.id.chipGroup);
        chipHolder = findViewById(R.id.llChipHolder);

        loadingAnimation = findViewById(R.id.LottieAnimationView);

        /**
         * hide and show some elements
         */
        loadingLayout.setVisibility(View.GONE);
        ingredientEmptyView.setVisibility(View.GONE);
        suggestionLayout.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        closeButton.setOnClickListener(view -> finish());

        // The filter button stays hidden unless this config value is exactly "1".
        if(ConfigManager.getConfigValue(context, "show-filter-in-picker").equals("1")){
            filterButton.setVisibility(View.VISIBLE);
        }
        filterButton.setOnClickListener(view -> filterLayout.toggle());

        // Each branch ends with the search row hidden, the drawer toggle shown and the suggestion
        // list emptied. Where setText("") runs, the text watcher still schedules a suggestions
        // request 800 ms later, but showSuggestions discards it because the search row is hidden
        // by then.
        backButton.setOnClickListener(view -> {
            ingredientEmptyView.setVisibility(View.GONE);
            if (searchEditText.getText().length() != 0) {
                searchEditText.setText("");
                hideKeyboard((Activity) context);
                searchLayout.setVisibility(View.GONE);
                searchToggleView.setVisibility(View.VISIBLE);
                if (searchLayout.getVisibility() != View.VISIBLE) {
                    suggestionLayout.removeAllViews();
                    suggestionLayout.setVisibility(View.GONE);
                }
            } else if (searchEditText.getText().length() == 0 && suggestionLayout.getVisibility() != View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchToggleView.setVisibility(View.VISIBLE);
                suggestionLayout.removeAllViews();
                suggestionLayout.setVisibility(View.GONE);
                hideKeyboard((Activity) context);
            } else if (searchEditText.getText().length() == 0 && suggestionLayout.getVisibility() == View.VISIBLE) {
                searchEditText.setText("");
                hideKeyboard((Activity) context);
                searchLayout.setVisibility(View.GONE);
                searchToggleView.setVisibility(View.VISIBLE);
                if (searchLayout.getVisibility() != View.VISIBLE) {
                    suggestionLayout.removeAllViews();
                    suggestionLayout.setVisibility(View.GONE);
                }
            }
        });

        // The search row opens as soon as the screen starts. With a fresh filter the ingredient
        // list is empty, so suggestions for the current empty term are requested at once.
        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchEditText.performClick();
        if (articleFilter.ingredients.size() == 0) {
            loadIngredients();
        }

        searchTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Called here and again in afterTextChanged, so the clear button tracks the text
                // on every keystroke.
                setClearImageButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /**
                 * disable or enable clear search button while text inserting in searchEdit
                 */
                setClearImageButtonVisibility();

                /**
                 * restart the delay timer so ingredients are only loaded once typing pauses
                 */
                if (searchTimer != null) {
                    // Cancelling the pending timer means only the last keystroke's timer fires;
                    // typing three letters in quick succession gives one request 800 ms after the
                    // third.
                    searchTimer.cancel();
                    searchTimer = null;
                }
                searchTimer = new Timer();
                // TimerTask runs on the timer's own background thread, while loadIngredients reads
                // the EditText and showSuggestions changes views, so the call is moved to the UI
                // thread.
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        /**
                         * load ingredients after 800 milli seconds
                         */
                        runOnUiThread(() -> loadIngredients());
                    }
                }, 800);
            }
        };
        searchEditText.addTextChangedListener(searchTextWatcher);


        searchButton.setOnClickListener(view -> {
            searchLayout.setVisibility(View.VISIBLE);
            searchToggleView.setVisibility(View.GONE);
            searchEditText.requestFocus();
            searchEditText.setSelection(searchEditText.getText().length());
            searchEditText.setFocusableInTouchMode(true);
        });

        // The keyboard request is posted so it runs after the focus change settles, and hasFocus
        // is checked again because focus may already have moved by then.
        searchEditText.setOnFocusChangeListener((view, b) -> {
            searchEditText.post(() -> {
                if (searchEditText.hasFocus()) {
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        });

        boolean fromSearch = false;
        if (getIntent().hasExtra("from_search_button")) {
            fromSearch = true;
        }
        // A search_key extra prefills the field, which also fires the watcher. It shows the key in
        // the collapsed search text and loads page 1 of articles filtered by that key. Because the
        // search row is hidden here, the suggestions from the watcher's request are discarded
        // unless the user reopens it.
        if (getIntent().hasExtra("search_key")) {
            String searchKey = getIntent().getStringExtra("search_key");
            searchEditText.setText(searchKey);
            searchLayout.setVisibility(View.GONE);
            searchToggleView.setVisibility(View.VISIBLE);
            searchText.setText(searchEditText.getTrimedText());
            articleFilter.searchKey = searchEditText.getTrimedText();
            articleFilter.page = 1;
            loadArticles();
        }
        searchText.setOnClickListener(view -> {
            searchLayout.setVisibility(View.VISIBLE);
            searchToggleView.setVisibility(View.GONE);
            searchEditText.requestFocus();
            searchEditText.setSelection(searchEditText.getText().length());
        });

        // Clears only the text filter. Chosen ingredients and calorie stay in articleFilter, and
        // the list reloads from page 1.
        clearButton.setOnClickListener(view -> {
            ingredientEmptyView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            searchEditText.setText("");
            searchText.setText("");
            articleFilter.searchKey = "";
            articleFilter.page = 1;
            searchLayout.setVisibility(View.GONE);
            searchToggleView.setVisibility(View.VISIBLE);
            loadArticles();
        });


        /**
         * set filter layout listeners
         */
        coursesButton.setVisibility(View.GONE);
        coursesButton.setOnClickListener(view -> {
            filtersLayout.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);
        });
        calorieButton.setOnClickListener(view -> {
            filtersLayout.setVisibility(View.GONE);
            calorieLayout.setVisibility(View.VISIBLE);
        });
        backToFiltersCourse.setOnClickListener(view -> {
            filtersLayout.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);
        });
        backToFiltersCalorie.setOnClickListener(view -> {
            filtersLayout.setVisibility(View.VISIBLE);
            calorieLayout.setVisibility(View.GONE);
        });

        breakfastCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
        });
        lunchCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
        });
        dinnerCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
        });
        dessertCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
        });
        starterCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
        });
        drinkCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
        });


        calorieSeekBar.setProgress(0);
        calorieSeekBar.incrementProgressBy(100);
        calorieSeekBar.setMax(2000);
        calorieSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division rounds down to whole hundreds, so progress 1450 gives 14 and
                // then 1400.
                calorie = progress / 100;
                calorie = calorie * 100;
                // Zero gets its own fixed label. Any other value shows the rounded number before
                // the same suffix.
                if (calorie == 0) {
                    selectedCalorieText.setText("0 کالری");
                } else {
                    selectedCalorieText.setText(calorie + " کالری");

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The filter is updated only when touch ends, so dragging across many steps sends one
            // request instead of one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                articleFilter.calorie = calorie;
                articleFilter.page = 1;
                loadArticles();
            }
        });

        articleFilter.page = 1;
        loadIngredients();

        // Builds an analytics event through Metrix carrying the user id, or -1 when no user is
        // returned, and the FCM token.
        Map<String, String> eventCustomDimensionValues = new HashMap<>();
        Map<String, Double> eventCustomAttributeValues = new HashMap<>();
        UserManager.getUser(context, user -> {
            if (user == null) {
                eventCustomDimensionValues.put("user_id", "-1");
                eventCustomAttributeValues.put("user_id", -1.0);
            } else {
                eventCustomDimensionValues.put("user_id", user.id+"");
                // The integer id goes through a string to become a Double, since the attribute map
                // holds only doubles.
                eventCustomAttributeValues.put("user_id", Double.parseDouble(String.valueOf(user.id)));
            }
        });
        eventCustomDimensionValues.put("fcm_token", UserManager.getFcmToken(context));
        Metrix.getInstance().newEvent("xfmfa", eventCustomDimensionValues, eventCustomAttributeValues);
    }

    /**
     * Shows the clear button only while the field has text.
     */
    public void setClearImageButtonVisibility() {
        if (searchEditText.getText().length() != 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }


    public void onClickSearch(View view) {
    }


    /**
     * Fetches one page of articles for the current articleFilter. It shows the loading overlay,
     * sends the request, and on success either replaces or extends the list before moving
     * articleFilter.page forward.
     */
    public final void loadArticles() {
        hideKeyboard((Activity) context);
        // With no ingredients chosen, the overlay shows for every page, not only the first. The
        // success and error handlers hide it under the same condition.
        if(articleFilter.ingredients.size() == 0){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }

        if (articleFilter.page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
            noMoreArticles = false;
        }
        if (articleFilter.page == 1) {
            emptyView.setVisibility(View.GONE);
        }

        ArticlesRequest articlesRequest = new ArticlesRequest(context);

        articlesRequest.setArticleFilter(articleFilter);
        articlesRequest.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String action, JSONObject jsonObject_RESULT) {
                try {
                    if (articleFilter.page == 1 || articleFilter.ingredients.size() == 0) {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    ArrayList<Article> articles = Article.parse(jsonObject_RESULT.getJSONArray("articles"));
                    // A short page marks the end of results. A full page of exactly 20 allows one
                    // more request, which may come back empty.
                    if (articles.size() < 20) {
                        noMoreArticles = true;
                    }

                    // Page 1 always gets a new adapter, which drops any earlier list. The optional
                    // exact_articles array is given to the adapter only when it is non-empty.
                    if (articleFilter.page == 1) {
                        articleAdapter = new ArticleAdapter(context, articles, false);
                        if(jsonObject_RESULT.has("exact_articles")){
                            ArrayList<Article> exactArticles = Article.parse(jsonObject_RESULT.getJSONArray("exact_articles"));
                            if(exactArticles.size() > 0){
                                articleAdapter.setExactDataset(exactArticles);
                            }
                        }
                        // The title row is enabled only when two or more ingredients are in the
                        // filter.
                        if(articleFilter.ingredients.size() > 1){
                            articleAdapter.setShowTitleRow(true);
                        }
                        articleAdapter.setEmptyView(emptyView);
                        // Scrolling to the end asks for the next page unless the last response was
                        // short.
                        articleAdapter.setOnloadMoreRequest(() -> {
                            if (noMoreArticles) {
                                return;
                            }
                            loadArticles();
                        });
                        recyclerView.setAdapter(articleAdapter);
                    } else if (articles.size() > 0) {
                        // Size is read before adding, so the inserted range starts at the old end;
                        // 20 existing plus 20 new notifies positions 20 to 39.
                        int currentSize = articleAdapter.mDataset.size();

                        articleAdapter.add(articles);
                        articleAdapter.notifyItemRangeInserted(currentSize, articles.size());
                    }
                    articleAdapter.handelEmptyView();
                    // The page moves forward only after a parsed success, so a failed request
                    // leaves the same page to be asked for again.
                    articleFilter.page++;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int errorCode, String errorMessage) {
                // On failure the overlay is hidden under the same condition as on success, and the
                // page number is left unchanged.
                if (articleFilter.page == 1 || articleFilter.ingredients.size() == 0) {
                    loadingLayout.setVisibility(View.GONE);
                }
                ToastHelper.makeTextRedShort(context, errorMessage);
            }


        });
    }

    /**
     * Requests ingredient suggestions for the current field text, which may be empty, and passes
     * the parsed list to showSuggestions. Failures only show a red toast.
     */
    public final void loadIngredients() {
        String term = searchEditText.getTrimedText();

        IngredientsRequest ingredientsRequest = new IngredientsRequest(context);
        ingredientsRequest.setKey(term);
        ingredientsRequest.send(new WebServiceResponseListener() {

            @Override
            public void _RESULT_OK(String action, JSONObject jsonObject_RESULT) {

                try {
                    ArrayList<Ingredient> ingredients = Ingredient.parse(jsonObject_RESULT.getJSONArray("ingredients"));
                    showSuggestions(ingredients);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int errorCode, String errorMessage) {
                ToastHelper.makeTextRedShort(context, errorMessage);
            }


        });

    }


    /**
     * Rebuilds the suggestion list from a response. It also keeps selectedIngredients,
     * articleFilter.ingredients and the chip row in step when a suggestion is tapped.
     */
    private void showSuggestions(ArrayList<Ingredient> ingredientArrayList) {
        // If the user closed the search row before the response arrived, the results are dropped
        // and the list is emptied.
        if (searchLayout.getVisibility() != View.VISIBLE) {
            suggestionLayout.removeAllViews();
            suggestionLayout.setVisibility(View.GONE);
            return;
        }
        suggestionLayout.removeAllViews();
        if(ingredientArrayList.size() == 0){
            ingredientEmptyView.setVisibility(View.VISIBLE);
        }else{
            ingredientEmptyView.setVisibility(View.GONE);
        }
        suggestionLayout.setVisibility(View.VISIBLE);
        // With an empty field and at least one chosen ingredient, the list stays hidden; this is
        // the state right after a pick clears the text. The empty-result message is set
        // independently above.
        if (searchEditText.length() == 0 && articleFilter.ingredients.size() != 0) {
            suggestionLayout.setVisibility(View.GONE);
        }
        for (Ingredient ingredient : ingredientArrayList) {
            View suggestionView = ingredient.getSearchSuggestView(context);
            suggestionView.setOnClickListener(view -> {
                // alreadySelected becomes true when an ingredient with the same name was picked before.
                // Duplicates are matched by name, not by object.
                boolean alreadySelected = false;
                for (Ingredient selectedIngredient: selectedIngredients) {
                    if(selectedIngredient.name.equals(ingredient.name)){
                        alreadySelected = true;
                    }
                }
                if(!alreadySelected){
                    // The ingredient is added before the save request is built, so the request
                    // carries the whole set including this pick. Inside these lambdas, this refers
                    // to the activity.
                    selectedIngredients.add(ingredient);
                    try {
                        SaveArticleIngredientRequest saveRequest = new SaveArticleIngredientRequest(context);
                        saveRequest.setIngredients(selectedIngredients);
                        saveRequest.send(new ArticlePickerResponseListener(this));
                    }catch (Exception e){

                    }
                    View ingredientChip = View.inflate(this, R.layout.item_ingredient_round, null);
                    TextViewFont title = ingredientChip.findViewById(R.id.tvName);
                    title.setText(ingredient.name);
                    // A chip tap removes that ingredient from both lists and from the chip row,
                    // then reloads page 1 without it.
                    ingredientChip.setOnClickListener(v -> {
                        selectedIngredients.remove(ingredient);
                        chipHolder.removeView(ingredientChip);
                        articleFilter.ingredients.remove(ingredient);
                        articleFilter.page = 1;
                        loadArticles();
                    });
                    // Index 0 puts the newest chip first.
                    chipHolder.addView(ingredientChip, 0);
                }
                // The watcher is detached while the text is cleared so clearing does not schedule
                // another suggestions request. The clear button is hidden by hand because the
                // watcher did not run.
                searchEditText.removeTextChangedListener(searchTextWatcher);
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
                searchEditText.addTextChangedListener(searchTextWatcher);
                // Only a new ingredient changes the filter and reloads. Tapping one already chosen
                // just clears the text and closes the list.
                if(!alreadySelected) {
                    articleFilter.ingredients.add(ingredient);
                    articleFilter.page = 1;
                    loadArticles();
                }
                suggestionLayout.removeAllViews();
                suggestionLayout.setVisibility(View.GONE);
            });
            suggestionView.setBackgroundColor(Color.WHITE);
            suggestionLayout.addView(suggestionView);
        }
    }

    /**
     * When nothing has focus, a new unattached View stands in, so getWindowToken is never called
     * on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
