/*
 * Shows the bookmarked articles, filtered by an optional search key, with pull-to-refresh and
 * page-by-page loading through one ArticleFilter. Refresh, clear and search all set filter.page to
 * 1 and call loadArticles. On page 1, loadArticles resets reachedEnd, uses the full loading layout
 * and builds a new adapter. Later pages show a small progress bar and append to the existing
 * adapter. filter is created at the end of onCreate, which is still before any of the listeners
 * registered above it can run.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Views.EditTextFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionsActivity extends AppCompatActivity {
    public Context context;

    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public LinearLayout loadingLayout;
    public ImageButton closeButton, searchButton, backButton, clearButton;
    public EditTextFont searchEditText;
    public ProgressBar pageProgressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RelativeLayout searchLayout;

    public ArticleFilter filter;
    public ArticleAdapter adapter;
    public boolean reachedEnd = false;

    /**
     * Picks the indicator by page: the full loading layout for page 1, the small progress bar for
     * later pages.
     */
    public final void loadArticles() {
        if (filter.page == 1)
            loadingLayout.setVisibility(View.VISIBLE);
        else
            pageProgressBar.setVisibility(View.VISIBLE);
        // A first page starts a new list, which may page on again.
        if (filter.page == 1)
            reachedEnd = false;

        ArticlesRequest request = new ArticlesRequest(context);
        request.setArticleFilter(filter);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String msg, JSONObject res) {
                try {
                    // Any success ends a pull-to-refresh spinner, whichever action started the
                    // load.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (filter.page == 1)
                        loadingLayout.setVisibility(View.GONE);

                    if (pageProgressBar.getVisibility() == View.VISIBLE) {
                        pageProgressBar.setVisibility(View.GONE);
                    }

                    ArrayList<Article> articles = Article.parse(res.getJSONArray("articles"));
                    // A page with fewer than 20 items is the last one
                    if (articles.size() < 20)
                        reachedEnd = true;

                    if (filter.page == 1) {
                        adapter = new ArticleAdapter(context, articles, false);
                        adapter.setEmptyView(emptyView);
                        // The hook checks reachedEnd itself before re-entering through loadMore,
                        // because loadArticles does not check it.
                        adapter.setOnloadMoreRequest(() -> {
                            if (!reachedEnd)
                                CollectionsActivity.loadMore(CollectionsActivity.this);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Start index example: with 20 rows already shown and 20 new ones, rows 20
                        // to 39 are reported as inserted.
                        if (articles.size() > 0) {
                            // Taken before add, while the list still holds only the old items;
                            // with 20 items shown, start is 20.
                            int start = adapter.mDataset.size();
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(start, articles.size());
                        }
                    }
                    adapter.handelEmptyView();

                    // Advanced only after a parsed success, so errors and JSON failures retry the
                    // same page.
                    filter.page++;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String error_msg) {
                // Failures clear every indicator, because the request may have come from a
                // refresh, a first page or a later page.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (filter.page == 1)
                    loadingLayout.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(context, error_msg);
            }
        });
    }

    public static void loadMore(CollectionsActivity activity) {
        activity.loadArticles();
    }

    /**
     * Closes the keyboard for whichever view has focus. When nothing is focused, a new unattached
     * View stands in so that view is never null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);
        context = this;
        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        recyclerView = (RecyclerView) findViewById(R.id.rvRecycler);
        emptyView = (LinearLayout) findViewById(R.id.llEmptyView);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        closeButton = (ImageButton) findViewById(R.id.ibClose);
        pageProgressBar = (ProgressBar) findViewById(R.id.pb);
        searchButton = (ImageButton) findViewById(R.id.ibSearch);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        clearButton = (ImageButton) findViewById(R.id.ibClear);
        searchEditText = (EditTextFont) findViewById(R.id.etSearch);
        searchLayout = (RelativeLayout) findViewById(R.id.rlSearch);


        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        closeButton.setOnClickListener(v -> onBackPressed());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Shown right after the reset above, because the first page is requested at the end of
        // onCreate.
        loadingLayout.setVisibility(View.VISIBLE);

        // A pull reloads from page 1 with the current search key and bookmark flag kept.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            filter.page = 1;
            loadArticles();
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                showKeyboard(searchEditText);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing drops the search key and reloads page 1, so the full bookmarked list
                // comes back.
                searchEditText.setText("");
                hideKeyboard((Activity) context);
                filter.searchKey = "";
                filter.page = 1;
                loadArticles();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the bar only hides it. The current search key and its results stay.
                searchLayout.setVisibility(View.GONE);
                hideKeyboard((Activity) context);
            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard((Activity) context);
                searchLayout.setVisibility(View.GONE);
                // The key is trimmed first, so input made only of spaces counts as empty. In that
                // case no load starts, and false is returned so the action is not consumed, though
                // filter.page has already been set to 1.
                filter.searchKey = searchEditText.getTrimedText();
                filter.page = 1;
                if (filter.searchKey.length() > 0) {
                    loadArticles();
                    return true;
                }
            }
            return false;
        });


        filter = new ArticleFilter();
        filter.page = 1;
        // This screen always asks for the bookmarked list. Searches add a key on top of that flag.
        filter.bookmarked_page = true;
        loadArticles();
    }

    public void showKeyboard(View view) {
        // The keyboard is requested only when the view actually takes focus. SHOW_IMPLICIT marks
        // the request as not explicitly asked for by the user.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
