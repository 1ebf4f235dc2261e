/*
 * Lists the articles of one filter cube passed in the intent, with a search box that narrows the
 * same list. All loading goes through loadArticles, which sends the shared filter (cube, search
 * key and page). Page 1 builds a new adapter, later pages are appended, and filter.page then
 * advances. The search button, the keyboard search action and the clear button all reset page to
 * 1, which also clears allArticlesLoaded. The adapter's load-more callback keeps calling in until
 * a short page sets it.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;
import DataModels.FilterCube;
import DataModels.User;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Managers.UserManager;

import Views.EditTextFont;
import Views.OptimizedImageView;
import Views.TextViewFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.metrix.sdk.Metrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCubeActivity extends AppCompatActivity
{
    // START _ Definitions //

    public Context context;

    public TextViewFont titleText;
    public ImageButton searchButton;
    public EditTextFont searchEditText;
    public ImageButton clearButton;
    public OptimizedImageView coverImage;
    public ProgressBar progressBar;
    public ImageButton backButton;

    /**
     * Given to the adapter through setEmptyView; loadArticles hides it before each request.
     */
    public View emptyView;
    public LinearLayout loadingLayout;
    public RecyclerView exploreRecycler;

    public ArticleAdapter adapter;

    public FilterCube filterCube;
    /**
     * The single request state reused by every load. It holds the cube, the search key and the
     * page, and is changed in place.
     */
    public ArticleFilter filter = new ArticleFilter();
    /**
     * Set by any page shorter than 20 and cleared only when a page-1 load starts.
     */
    public boolean allArticlesLoaded = false;

    // END _ Definitions //

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_cube);
        context = this;

        // START _ Initialize //

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        searchButton = findViewById(R.id.ibSearch);
        titleText = findViewById(R.id.tvTitle);
        emptyView = findViewById(R.id.llEmptyView);
        exploreRecycler = findViewById(R.id.rvExplore);
        loadingLayout = findViewById(R.id.llLoading);
        searchEditText = findViewById(R.id.etSearch);
        clearButton = findViewById(R.id.ibClear);
        coverImage = findViewById(R.id.oivCover);
        backButton = findViewById(R.id.ibBack);
        progressBar = findViewById(R.id.pb);

        // All three start hidden; loadArticles shows the loading layout for the first page.
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        exploreRecycler.setLayoutManager(new LinearLayoutManager(context));

        // finish() only schedules the close, so onCreate returns at once after a missing extra.
        if (getIntent().hasExtra("filter_cube"))
        {
        }
        else
        {
            ToastHelper.makeTextRedShort(context, "ورودی دریافت نشد");
            finish();
            return;
        }

        // A new search restarts from page 1, which makes loadArticles replace the adapter.
        searchButton.setOnClickListener((View view) -> {
            filter.searchKey = searchEditText.getTrimedText();
            filter.page = 1;
            loadArticles();
        });

        backButton.setOnClickListener((View view) -> {
            onBackPressed();
        });

        // The extra must be a serializable FilterCube; its name, image and id are used below.
        filterCube = (FilterCube) getIntent().getSerializableExtra("filter_cube");

        titleText.setText(filterCube.getName());

        filter.page = 1;
        filter.filter_cube = filterCube;
        // Does the same as the search button when the keyboard's search action fires. Returning
        // true marks the action as handled; any other action passes through.
        searchEditText.setOnEditorActionListener((TextView view, int actionCode, KeyEvent event) -> {
            if (actionCode == EditorInfo.IME_ACTION_SEARCH)
            {
                filter.searchKey = searchEditText.getTrimedText();
                filter.page = 1;
                loadArticles();
                return true;
            }
            return false;
        });
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear button is visible only while getTrimedText is non-empty.
                if (searchEditText.getTrimedText().length() > 0)
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        // Clearing reloads page 1, with the search key taken from the now-empty field.
        clearButton.setOnClickListener((View view) -> {
            searchEditText.setText("");
            filter.searchKey = searchEditText.getTrimedText();
            filter.page = 1;
            loadArticles();
        });

        coverImage.setImageUrl(filterCube.getImageUrl());

        loadArticles();
        // user_id enters these maps only if the getUser callback has run before newEvent is called
        // below.
        Map<String, String> MetrixEvents = new HashMap<>();
        Map<String, Double> MetrixRevenueEvents = new HashMap<>();


        UserManager.getUser(context, (User user) -> {

            if (user == null)
            {
                MetrixEvents.put("user_id", "-1");
                MetrixRevenueEvents.put("user_id", -1.0);
            }
            else
            {
                MetrixEvents.put("user_id", user.id+"");
                MetrixRevenueEvents.put("user_id", Double.parseDouble(String.valueOf(user.id)));
            }

        });

        MetrixEvents.put("fcm_token",UserManager.getFcmToken(context));
        MetrixEvents.put("filter_cube_id", "" + filterCube.id);
        // The cube id is sent twice: as text, and as a double parsed from its decimal string.
        MetrixRevenueEvents.put("filter_cube_id", Double.valueOf("" + filterCube.id));
        Metrix.getInstance().newEvent("hsiod", MetrixEvents, MetrixRevenueEvents);

    }

    public final void loadArticles()
    {
        // Page 1 shows the full loading layout and turns paging back on; later pages show only the
        // small progress bar.
        if (filter.page == 1)
        {
            loadingLayout.setVisibility(View.VISIBLE);
            allArticlesLoaded = false;
        }
        else
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);

        ArticlesRequest request = new ArticlesRequest(context);
        request.setArticleFilter(filter);
        request.send(new WebServiceResponseListener()
        {
            @Override
            public void _RESULT_OK(String message, JSONObject json)
            {
                try
                {
                    if (filter.page == 1)
                    {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE)
                    {
                        progressBar.setVisibility(View.GONE);
                    }

                    ArrayList<Article> articles = Article.parse(json.getJSONArray("articles"));

                    // 20 is treated as the page size. Example: a search matching 25 articles loads
                    // 20, then 5, and the second page stops further requests.
                    if (articles.size() < 20)
                    {
                        allArticlesLoaded = true;
                    }

                    // Page 1 installs a new adapter, so a new search drops the earlier results.
                    if (filter.page == 1)
                    {
                        adapter = new ArticleAdapter(context, articles, false);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            if (!allArticlesLoaded)
                            {
                                loadMoreArticles(FilterCubeActivity.this);
                            }
                        });
                        exploreRecycler.setAdapter(adapter);
                    }
                    else
                    {
                        if (articles.size() > 0)
                        {
                            // The old list size is read before add. Example: with 40 items and 12
                            // new ones, the call becomes notifyItemRangeInserted(40, 12), which
                            // covers positions 40 to 51.
                            int startPosition = adapter.mDataset.size();
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(startPosition, articles.size());
                        }
                    }

                    // Runs after every successful page, including appended ones.
                    adapter.handelEmptyView();

                    // Reached only when parsing succeeds without JSONException. After an error or
                    // a failed parse, the next load asks for the same page.
                    filter.page++;

                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int responseCode, String message)
            {
                // An error hides whichever indicator was shown and keeps filter.page, so a retry
                // asks for the same page.
                if (filter.page == 1)
                {
                    loadingLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(context, message);
            }
        });
    }

    // END _ Methods //

    public static void loadMoreArticles(FilterCubeActivity filterCubeActivity)
    {
        // A static forwarder the adapter callback uses. It continues from the activity's current
        // filter.page.
        filterCubeActivity.loadArticles();
    }

    // END _ Static Methods //
}
