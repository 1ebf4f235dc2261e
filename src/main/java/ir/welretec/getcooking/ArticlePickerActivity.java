/*
 * Lets the user find articles, either by typing a search or by browsing a default list of
 * search-page entries. Each query setting (search text, sort order, calorie, duration and rate
 * limits, page number) lives in one shared ArticleFilter. Every control that changes the filter
 * resets its page to 1 and calls loadArticles, which rebuilds the list on page 1 and appends
 * results on later pages as the adapter asks for more. A debounced text watcher fetches tag
 * suggestions while the user types. Picking a suggestion or submitting from the keyboard runs the
 * search. All server responses arrive through WebServiceResponseListener callbacks that update the
 * views.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ArticleAdapter;
import Adapters.DataModelAdapters.SearchPageAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;
import DataModels.SearchPage;
import DataModels.Tag;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Managers.ConfigManager;

import Views.CheckBoxFont;
import Views.EditTextFont;
import Views.Expandable.ExpandableLayout;
import Views.TextViewFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Article.GetMaxCalorie;
import Webservice.Article.SearchPageArticleRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.General.TagsRequest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search and browse screen; every view reference below is bound once in onCreate, so no field
 * holding a view may be touched before setContentView has run there.
 */
public class ArticlePickerActivity extends AppCompatActivity {
    /**
     * Created again for each page-1 article response and reused for appended pages; null until the
     * first article response arrives, which keeps the filter button inert until then.
     */
    public ArticleAdapter articleAdapter;
    public SearchPageAdapter searchPageAdapter;
    public Context context;
    public DrawerLayout drawerLayout;
    public View searchBarToggle;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageButton searchButton, filterButton, clearButton, backButton, closeButton;
    public EditTextFont searchEditText;
    public TextViewFont searchTextView;
    public RelativeLayout searchLayout;
    public LinearLayout filtersLayout, courseLayout, calorieLayout, durationLayout, rateLayout, emptyViewLayout, loadingLayout, suggestionLayout;
    public View coursesButton, calorieButton, durationButton, rateButton, backToFiltersCourse, backToFiltersRate, backToFiltersCalorie, backToFiltersDuration;

    public CheckBoxFont breakfastCheckBox, lunchCheckBox, dinnerCheckBox, dessertCheckBox, starterCheckBox, drinkCheckBox;
    public SeekBar calorieSeekBar, durationSeekBar, rateSeekBar;
    public TextViewFont selectedCalorieText, selectedDurationText, selectedRateText;

    public Spinner sortSpinner;

    /**
     * The single source of query state sent with every ArticlesRequest; page holds the next page
     * to fetch, not the one last shown.
     */
    public ArticleFilter articleFilter = new ArticleFilter();

    /**
     * Set once a page returns fewer than 20 articles so the adapter's load-more callback stops
     * asking; cleared whenever a page-1 load starts.
     */
    public boolean noMoreArticles = false;

    /**
     * Rounded slider values kept between onProgressChanged and onStopTrackingTouch, so the filter
     * only changes when the finger lifts.
     */
    public int selectedCalorie = 0;
    /**
     * Last spinner position seen; the listener compares against it so a repeated or initial
     * selection of the same position does not reload.
     */
    public int selectedSortIndex = 0;
    public int selectedDuration = 0;
    public int selectedRate = 0;
    /**
     * Starts at 2000 but only reaches the calorie slider when GetMaxCalorie succeeds; on error the
     * slider keeps the max from its layout.
     */
    public int maxCalorie = 2000;

    public ExpandableLayout filterLayout;

    /**
     * Debounce timer for suggestions; replaced on every text change so only the last scheduled
     * task survives.
     */
    public Timer searchTimer;
    public TextWatcher searchTextWatcher;

    /**
     * Read from the config value is_show_search_page_items through Boolean.parseBoolean, so only
     * the text "true" in any case turns it on; a missing value gives false.
     */
    public boolean showSearchPageItems;

    public void onClickSearch(View view) {
    }

    public TextViewFont calorieValueText, rateValueText;

    public ImageView calorieClearButton, rateClearButton;


    /**
     * An expanded filter panel takes the first back press and collapses; only a back press with
     * the panel closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (filterLayout.isExpanded()) {
            filterLayout.collapse();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the whole screen and starts the first load: binds views, wires every listener,
     * applies the search_key extra if there is one, then loads either articles or search pages
     * depending on the search key and config.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_picker);

        filterLayout = (ExpandableLayout) findViewById(R.id.elFilter);

        context = this;

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        progressBar = (ProgressBar) findViewById(R.id.pb);
        filterButton = (ImageButton) findViewById(R.id.ibFilter);
        searchButton = (ImageButton) findViewById(R.id.ibSearch);
        clearButton = (ImageButton) findViewById(R.id.ibClear);
        searchEditText = (EditTextFont) findViewById(R.id.etSearch);
        recyclerView = (RecyclerView) findViewById(R.id.rvRecycler);
        searchLayout = (RelativeLayout) findViewById(R.id.rlSearch);
        searchTextView = (TextViewFont) findViewById(R.id.tvSearch);
        filtersLayout = (LinearLayout) findViewById(R.id.llFilters);
        courseLayout = (LinearLayout) findViewById(R.id.llCourse);
        durationLayout = (LinearLayout) findViewById(R.id.llDuration);
        rateLayout = (LinearLayout) findViewById(R.id.llRate);
        calorieLayout = (LinearLayout) findViewById(R.id.llCalorie);

        coursesButton = findViewById(R.id.courses);
        calorieButton = findViewById(R.id.calorie);
        durationButton = findViewById(R.id.duration);
        rateButton = findViewById(R.id.rate);

        backToFiltersCourse = findViewById(R.id.backToAllFiltersCourse);
        backToFiltersRate = findViewById(R.id.backToAllFiltersRate);
        backToFiltersCalorie = findViewById(R.id.backToAllFiltersCalorie);
        backToFiltersDuration = findViewById(R.id.backToAllFiltersDuration);

        breakfastCheckBox = (CheckBoxFont) findViewById(R.id.cbBreakfast);
        lunchCheckBox = (CheckBoxFont) findViewById(R.id.cbLunch);
        dinnerCheckBox = (CheckBoxFont) findViewById(R.id.cbDinner);
        dessertCheckBox = (CheckBoxFont) findViewById(R.id.cbDessert);
        starterCheckBox = (CheckBoxFont) findViewById(R.id.cbStarter);
        drinkCheckBox = (CheckBoxFont) findViewById(R.id.cbDrink);
        calorieSeekBar = (SeekBar) findViewById(R.id.sbCalorie);
        durationSeekBar = (SeekBar) findViewById(R.id.sbDuration);
        rateSeekBar = (SeekBar) findViewById(R.id.sbRate);
        selectedCalorieText = (TextViewFont) findViewById(R.id.tvSelectedCalorie);
        selectedDurationText = (TextViewFont) findViewById(R.id.tvSelectedDuration);
        selectedRateText = (TextViewFont) findViewById(R.id.tvSelectedRate);

        emptyViewLayout = (LinearLayout) findViewById(R.id.llEmptyView);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);

        closeButton = (ImageButton) findViewById(R.id.ibClose);

        searchBarToggle = findViewById(R.id.ibActionBarDrawerToggle);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        suggestionLayout = (LinearLayout) findViewById(R.id.llSuggestion);

        sortSpinner = (Spinner) findViewById(R.id.spinnerSort);

        calorieValueText = (TextViewFont) findViewById(R.id.calorieValue);
        calorieClearButton = (ImageView) findViewById(R.id.calorieClearValue);

        rateValueText = (TextViewFont) findViewById(R.id.rateValue);
        rateClearButton = (ImageView) findViewById(R.id.rateClearValue);

        // Loading, empty and suggestion areas start hidden; the load methods and the suggestion
        // callback show them as needed.
        loadingLayout.setVisibility(View.GONE);
        emptyViewLayout.setVisibility(View.GONE);
        suggestionLayout.setVisibility(View.GONE);

        // The filter button stays hidden until loadArticles sees the show-filter-in-picker config
        // equal to "2".
        filterButton.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        closeButton.setOnClickListener((View view) -> finish());

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner fires for its initial position 0 once the adapter is set; since
                // selectedSortIndex also starts at 0, that call causes no reload.
                if (selectedSortIndex != position) {
                    // The fallback applies only for a position outside 0 to 4; for example
                    // position 3 becomes "oldest", page goes back to 1 and the list reloads from
                    // the top.
                    String sortBy = "newest";
                    switch (position) {
                        case 0:
                            sortBy = "popular";
                            break;
                        case 1:
                            sortBy = "most-viewed";
                            break;
                        case 2:
                            sortBy = "newest";
                            break;
                        case 3:
                            sortBy = "oldest";
                            break;
                        case 4:
                            sortBy = "duration";
                            break;
                    }
                    articleFilter.sort_by = sortBy;
                    articleFilter.page = 1;
                    loadArticles();
                }
                // Recorded even when nothing reloads, so the next comparison is against the latest
                // choice.
                selectedSortIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The five labels must stay in the same order as the positions the sort switch above maps
        // to sort keys.
        ArrayList<String> sortSpinnerItems = new ArrayList<>();
        sortSpinnerItems.add("محبوب ترین");
        sortSpinnerItems.add("پربازدید ترین");
        sortSpinnerItems.add("جدید ترین");
        sortSpinnerItems.add("قدیمی ترین");
        sortSpinnerItems.add("کمترین زمان پخت");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, sortSpinnerItems);
        adapter.setDropDownViewResource(R.layout.custom_spinner);
        sortSpinner.setAdapter(adapter);

        // Toggling does nothing before an article adapter exists; afterwards the adapter is told
        // the new expansion state so its layout can match.
        filterButton.setOnClickListener(v -> {
            if (articleAdapter != null) {
                filterLayout.toggle();
                if (filterLayout.isExpanded()) {
                    articleAdapter.setIsFilterExpanded(true);
                } else {
                    articleAdapter.setIsFilterExpanded(false);
                }
            }
        });

        // Leaves the search overlay without touching the filter or the list, so the current
        // results stay as they were.
        backButton.setOnClickListener((View view) -> {
            hideKeyboard((Activity) context);
            searchLayout.setVisibility(View.GONE);
            searchBarToggle.setVisibility(View.VISIBLE);
            suggestionLayout.setVisibility(View.GONE);
        });

        // Keyboard search submits the trimmed text: a non-empty key loads articles from page 1,
        // while an empty key shows the search-page list whatever the config says.
        searchEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard((Activity) context);
                filterLayout.collapse();
                suggestionLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                searchBarToggle.setVisibility(View.VISIBLE);
                searchTextView.setText(searchEditText.getTrimedText());
                articleFilter.searchKey = searchEditText.getTrimedText();
                articleFilter.page = 1;
                if (articleFilter.searchKey.length() > 0) {
                    loadArticles();
                } else {
                    loadSearchPages();
                }

                return true;
            } else {
                return false;
            }
        });

        // Only afterTextChanged does work; each edit restarts an 800 ms countdown, so suggestions
        // are requested only after typing has paused that long.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling the old Timer drops its pending task, so a burst of keystrokes sends
                // one request rather than one per key.
                if (searchTimer != null) {
                    searchTimer.cancel();
                    searchTimer = null;
                }

                searchTimer = new Timer();

                // Debounce: refresh suggestions once typing pauses
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on a background thread, and the suggestion request
                        // touches views, so the work is posted back to the UI thread.
                        runOnUiThread(() -> {
                            ArticlePickerActivity.refreshSuggestions(ArticlePickerActivity.this);
                        });
                    }
                }, 800);
            }
        };

        searchEditText.addTextChangedListener(searchTextWatcher);

        // Opens the search overlay, shows the keyboard, asks for suggestions for any existing text
        // and moves the cursor to its end.
        searchButton.setOnClickListener(view -> {
            searchEditText.performClick();
            searchEditText.requestFocus();
            searchLayout.setVisibility(View.VISIBLE);
            searchBarToggle.setVisibility(View.GONE);
            showKeyboard(searchEditText);
            loadSuggestions();
            searchEditText.setSelection(searchEditText.getText().length());
        });

        // Same as the search button but also collapses the filter panel, so the overlay is not
        // shown over open filters.
        searchTextView.setOnClickListener(view -> {
            searchLayout.setVisibility(View.VISIBLE);
            filterLayout.collapse();
            searchBarToggle.setVisibility(View.GONE);
            searchEditText.requestFocus();
            searchEditText.performClick();
            showKeyboard(searchEditText);
            loadSuggestions();
            searchEditText.setSelection(searchEditText.getText().length());
        });

        if (getIntent().hasExtra("from_search_button")) {

        }

        // A search_key extra prefills the field and filter; the final branch of onCreate then
        // loads articles because the key is non-empty.
        if (getIntent().hasExtra("search_key")) {
            searchEditText.setText(getIntent().getStringExtra("search_key"));
            searchLayout.setVisibility(View.GONE);
            searchBarToggle.setVisibility(View.VISIBLE);
            searchTextView.setText(searchEditText.getTrimedText());
            articleFilter.searchKey = searchEditText.getTrimedText();
            articleFilter.page = 1;


            this.showSearchPageItems = Boolean.parseBoolean(ConfigManager.getConfigValue(context, "is_show_search_page_items"));
        }


        // Clearing wipes the search key in both the field and the filter and returns to the
        // search-page list, whatever the config says.
        clearButton.setOnClickListener(v -> {
            ArticlePickerActivity.this.hideKeyboard((Activity) context);
            searchEditText.setText("");
            searchTextView.setText("");
            articleFilter.searchKey = "";
            articleFilter.page = 1;
            searchLayout.setVisibility(View.GONE);
            searchBarToggle.setVisibility(View.VISIBLE);
            suggestionLayout.setVisibility(View.GONE);


            this.showSearchPageItems = Boolean.parseBoolean(ConfigManager.getConfigValue(context, "is_show_search_page_items"));

            ArticlePickerActivity.this.loadSearchPages();

        });

        // Course and duration entries are hidden from the filter list, so their panels are only
        // reachable through code.
        coursesButton.setVisibility(View.GONE);

        // Each category entry swaps the filter list for its own panel, and each back view below
        // swaps them back; only one of them is visible at a time.
        coursesButton.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);
        });

        calorieButton.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.GONE);
            calorieLayout.setVisibility(View.VISIBLE);
        });

        durationButton.setVisibility(View.GONE);

        durationButton.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
        });

        rateButton.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.GONE);
            rateLayout.setVisibility(View.VISIBLE);
        });

        backToFiltersRate.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.VISIBLE);
            rateLayout.setVisibility(View.GONE);
        });

        backToFiltersCourse.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);
        });

        backToFiltersCalorie.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.VISIBLE);
            calorieLayout.setVisibility(View.GONE);
        });

        backToFiltersDuration.setOnClickListener((View view) -> {
            filtersLayout.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.GONE);
        });

        breakfastCheckBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> {

        });

        lunchCheckBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> {

        });

        dinnerCheckBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> {

        });

        dessertCheckBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> {

        });

        starterCheckBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> {

        });

        drinkCheckBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> {

        });

        emptyViewLayout.setVisibility(View.GONE);

        // Asks the server for the highest calorie value so the calorie slider covers the real
        // range.
        GetMaxCalorie maxCalorieRequest = new GetMaxCalorie(context);

        maxCalorieRequest.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String message, JSONObject jsonObject) {
                try {
                    // A response without an integer "max-calorie" throws JSONException, which is
                    // only printed, leaving the default max in place.
                    maxCalorie = jsonObject.getInt("max-calorie");
                    calorieSeekBar.setMax(maxCalorie);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int statusCode, String message) {

            }
        });

        calorieSeekBar.incrementProgressBy(100);

        calorieSeekBar.setProgress(0);

        calorieSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Round down to whole hundreds
                selectedCalorie = progress / 100;
                // For example progress 1250 gives 1250 / 100 = 12, then 12 * 100 = 1200, shown as
                // 1200 calories.
                selectedCalorie = selectedCalorie * 100;

                // Zero means no calorie limit, so the value badge and its clear button are hidden.
                if (selectedCalorie == 0) {
                    selectedCalorieText.setText("0 کالری");
                    calorieValueText.setVisibility(View.GONE);
                    calorieClearButton.setVisibility(View.GONE);
                } else {
                    selectedCalorieText.setText(selectedCalorie + " کالری");
                    calorieValueText.setVisibility(View.VISIBLE);
                    calorieClearButton.setVisibility(View.VISIBLE);
                    calorieValueText.setText(selectedCalorie + " کالری");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Only lifting the finger applies the value and reloads, so dragging does not send
                // a request per step.
                articleFilter.calorie = selectedCalorie;
                articleFilter.page = 1;
                loadArticles();
            }
        });

        // setProgress called from code does not fire onStopTrackingTouch, so the clear handler
        // writes 0 into the filter and reloads itself.
        calorieClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires onProgressChanged if the progress was not already 0, which resets
                // selectedCalorie and the label to 0.
                calorieSeekBar.setProgress(0);
                calorieValueText.setVisibility(View.GONE);
                calorieClearButton.setVisibility(View.GONE);

                articleFilter.calorie = 0;
                articleFilter.page = 1;
                loadArticles();
            }
        });

        // Duration uses the same rounding to hundreds as calorie, so of 0 to 600 only 0, 100 and
        // so on up to 600 reach the filter; progress 599 gives 500.
        durationSeekBar.setProgress(0);
        durationSeekBar.incrementProgressBy(1);
        durationSeekBar.setMax(600);
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedDuration = progress / 100;
                selectedDuration = selectedDuration * 100;

                if (selectedDuration == 0) {
                    selectedDurationText.setText("0 دقیقه");
                } else {
                    selectedDurationText.setText(selectedDuration + " دقیقه");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Writes the rounded duration into the filter and reloads from page 1 when the finger
            // lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                articleFilter.duration = selectedDuration;
                articleFilter.page = 1;
                loadArticles();
            }
        });

        rateSeekBar.setProgress(0);
        rateSeekBar.incrementProgressBy(1);
        // Progress 0–4 maps to rates 1–5 through selectedRate = progress + 1.
        rateSeekBar.setMax(4);
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 0 gives rate 1, the lowest, which is treated as no visible choice: the
                // badge and clear button hide.
                selectedRate = progress + 1;

                if (selectedRate == 1) {
                    selectedRateText.setText("1 امتیاز");

                    rateClearButton.setVisibility(View.GONE);
                    rateValueText.setVisibility(View.GONE);
                } else {
                    selectedRateText.setText(selectedRate + " امتیاز ");
                    rateValueText.setText(selectedRate + " امتیاز ");

                    rateClearButton.setVisibility(View.VISIBLE);
                    rateValueText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Applies the rate from the last drag; a bar left at its lowest position sends 1.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                articleFilter.rate = selectedRate;
                articleFilter.page = 1;
                loadArticles();
            }
        });

        rateSeekBar.setProgress(0);

        // Resets the bar to its lowest position but writes 0 into the filter, then reloads, since
        // programmatic setProgress does not reach onStopTrackingTouch.
        rateClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateSeekBar.setProgress(0);
                rateValueText.setText("1 امتیاز ");

                rateClearButton.setVisibility(View.GONE);
                rateValueText.setVisibility(View.GONE);

                articleFilter.rate = 0;
                articleFilter.page = 1;
                loadArticles();
            }
        });


        // The first request of the screen always starts at page 1 so loadArticles builds a new
        // adapter.
        articleFilter.page = 1;

        // Read again here, after any search_key handling, so this value decides the initial load.
        this.showSearchPageItems = Boolean.parseBoolean(ConfigManager.getConfigValue(context, "is_show_search_page_items"));

        // Articles load when a search key is set or the config turns off search pages; otherwise
        // the search-page list is shown.
        if (articleFilter.searchKey.length() > 0 || !this.showSearchPageItems) {
            loadArticles();
        } else {
            loadSearchPages();
        }
    }

    /**
     * The soft keyboard is only requested when the view actually takes focus.
     */
    public void showKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Fills the suggestion area from a tag response; if the search overlay has closed by the time
     * the response arrives, the old suggestions are cleared and nothing is shown.
     */
    public static void showSuggestions(ArticlePickerActivity activity, ArrayList<Tag> items) {
        if (activity.searchLayout.getVisibility() != View.VISIBLE) {
            activity.suggestionLayout.removeAllViews();
            activity.suggestionLayout.setVisibility(View.GONE);
            return;
        }
        // Old suggestion views are removed before adding new ones, so each response replaces the
        // list rather than extending it.
        activity.suggestionLayout.removeAllViews();
        if (items.size() == 0) {
            activity.suggestionLayout.setVisibility(View.GONE);
        } else {
            activity.suggestionLayout.setVisibility(View.VISIBLE);
            // Each tag gets its own view whose tap runs the search for that tag's name, the same
            // way a keyboard search does.
            for (final Tag tag : items) {
                View view = tag.getSearchSuggestView(activity.context);
                view.setOnClickListener((View v) -> {
                    ArticlePickerActivity.hideKeyboard((Activity) (activity.context));
                    // The watcher is detached while the tag name is written so setText does not
                    // schedule another suggestion request, then attached again.
                    activity.searchEditText.removeTextChangedListener(activity.searchTextWatcher);
                    activity.searchEditText.setText(tag.name);
                    activity.searchEditText.addTextChangedListener(activity.searchTextWatcher);
                    activity.searchLayout.setVisibility(View.GONE);
                    activity.searchBarToggle.setVisibility(View.VISIBLE);
                    activity.searchTextView.setText(activity.searchEditText.getTrimedText());
                    activity.articleFilter.searchKey = activity.searchEditText.getTrimedText();
                    activity.articleFilter.page = 1;
                    activity.loadArticles();
                    activity.suggestionLayout.removeAllViews();
                    activity.suggestionLayout.setVisibility(View.GONE);
                });
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                activity.suggestionLayout.addView(view);
            }
        }
    }

    /**
     * Fetches one page for the current filter: page 1 replaces the adapter and shows the full
     * loading area, later pages append and show only the small progress bar. The page counter
     * advances only on success, so after an error the same page is requested again.
     */
    public final void loadArticles() {
        // Once this config equals "2" the filter button becomes visible; this method never hides
        // it again, only loadSearchPages does.
        String showFilter = ConfigManager.getConfigValue(context, "show-filter-in-picker");

        if (showFilter.equals("2")) {
            filterButton.setVisibility(View.VISIBLE);
        }

        ArticlePickerActivity.hideKeyboard((Activity) context);

        // A fresh page-1 load clears noMoreArticles so paging can run again for the new query.
        if (articleFilter.page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            noMoreArticles = false;
        }
        if (articleFilter.page == 1) {
            emptyViewLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        ArticlesRequest request = new ArticlesRequest(context);

        request.setArticleFilter(articleFilter);

        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String responseString, JSONObject jsonObject) {

                try {
                    // The loading area was only shown for page 1, so only page 1 hides it.
                    if (articleFilter.page == 1) {
                        loadingLayout.setVisibility(View.GONE);

                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The response must hold an "articles" array; otherwise JSONException skips
                    // all the updates below and the page counter is not advanced.
                    ArrayList<Article> articles = Article.parse(jsonObject.getJSONArray("articles"));

                    // Fewer than 20 results is taken as the last page; for example 13 articles set
                    // noMoreArticles and end paging.
                    if (articles.size() < 20) {
                        noMoreArticles = true;
                    }
                    // Page 1 builds a new adapter so stale results from an earlier query are
                    // dropped.
                    if (articleFilter.page == 1) {
                        // For a non-empty search with results, a placeholder Article flagged as
                        // the first static item is put at index 0 for the adapter to render
                        // specially.
                        if (articleFilter.searchKey.length() > 0 && articles.size() > 0) {
                            Article firstStaticItem = new Article();
                            firstStaticItem.is_article_picker_first_static_item = true;
                            articles.add(0, firstStaticItem);
                        }
                        // The new adapter takes the current panel state so its layout matches
                        // whether filters are open.
                        articleAdapter = new ArticleAdapter(context, articles, false);
                        articleAdapter.setEmptyView(emptyViewLayout);
                        if (filterLayout.isExpanded()) {
                            articleAdapter.setIsFilterExpanded(true);
                        } else {
                            articleAdapter.setIsFilterExpanded(false);
                        }
                        // The adapter calls this when it needs more rows; it stays quiet after the
                        // last page, though one already in flight is not blocked.
                        articleAdapter.setOnloadMoreRequest(() -> {
                            if (!noMoreArticles) {
                                loadNextPage(ArticlePickerActivity.this);
                            }
                        });
                        recyclerView.setAdapter(articleAdapter);
                    } else {
                        // For later pages, new rows are appended and announced as a range starting
                        // at the old size, so existing rows are not redrawn.
                        if (articles.size() > 0) {
                            // The size is read before adding; with 20 rows shown and 20 new, the
                            // range inserted starts at 20 and has 20 items.
                            int startIndex = articleAdapter.mDataset.size();
                            articleAdapter.add(articles);
                            articleAdapter.notifyItemRangeInserted(startIndex, articles.size());
                        }
                    }
                    // Lets the adapter show or hide the empty view for the current item count.
                    articleAdapter.handelEmptyView();
                    // Advanced only after a parsed response, so page always points at the next
                    // page still to fetch.
                    articleFilter.page += 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int StatusCode, String ErrorBody) {
                // Errors hide whichever indicator was shown, keep the current list and page, and
                // show the server's error body as a red toast.
                if (articleFilter.page == 1) {
                    loadingLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(ArticlePickerActivity.this.context, ErrorBody);
            }
        });
    }

    /**
     * Static so the suggestion click handler and instance code can both close the keyboard for any
     * activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Static entry point used by the adapter's load-more callback; it just loads the next page
     * through the shared filter.
     */
    public static void loadNextPage(ArticlePickerActivity activity) {
        activity.loadArticles();
    }

    /**
     * Static entry point used by the debounced timer task to refresh suggestions.
     */
    public static void refreshSuggestions(ArticlePickerActivity activity) {
        activity.loadSuggestions();
    }

    /**
     * Requests tags that match the trimmed search text and hands them to showSuggestions, which
     * decides whether they are still wanted.
     */
    public final void loadSuggestions() {
        // Empty text clears the current suggestions at once; a request is still sent, and its
        // result replaces whatever is shown.
        final String key = searchEditText.getTrimedText();
        if (key.length() == 0) {
            suggestionLayout.removeAllViews();
            suggestionLayout.setVisibility(View.GONE);
        }
        TagsRequest tagsRequest = new TagsRequest(context);
        tagsRequest.setKey(key);
        tagsRequest.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String responseString, JSONObject jsonObject) {
                try {
                    ArrayList<Tag> tags = Tag.parse(jsonObject.getJSONArray("tags"));
                    ArticlePickerActivity.showSuggestions(ArticlePickerActivity.this, tags);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int StatusCode, String ErrorBody) {
                // Request errors are shown to the user as a red toast, like article and
                // search-page errors.
                ToastHelper.makeTextRedShort(ArticlePickerActivity.this.context, ErrorBody);
            }
        });
    }

    /**
     * Shows the default browse list instead of article results, replacing the recycler's adapter
     * with a search-page adapter. The filter button is hidden because filters do not apply to this
     * list.
     */
    public final void loadSearchPages() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyViewLayout.setVisibility(View.GONE);

        filterButton.setVisibility(View.GONE);

        SearchPageArticleRequest request = new SearchPageArticleRequest(context);

        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String responseString, JSONObject jsonObject) {

                try {

                    loadingLayout.setVisibility(View.GONE);

                    // Search-page entries are read from the response's "articles" array; a missing
                    // array is printed and leaves the list empty of new content.
                    ArrayList<SearchPage> searchPage = SearchPage.parse(jsonObject.getJSONArray("articles"));

                    // A new adapter each time, so the list always shows the latest response.
                    searchPageAdapter = new SearchPageAdapter(context, searchPage, false);

                    recyclerView.setAdapter(searchPageAdapter);

                    searchPageAdapter.handelEmptyView();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int StatusCode, String ErrorBody) {
                loadingLayout.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(ArticlePickerActivity.this.context, ErrorBody);
            }
        });
    }
}
