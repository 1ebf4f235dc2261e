/*
 * Shows a paged, searchable list of articles flagged for the "for you" page. One ArticleFilter is
 * shared by all the handlers, and its page number drives loadArticles. Page 1 replaces the
 * adapter, later pages append to it, and each successful response advances the page.
 * Pull-to-refresh, clearing the search and submitting a search all reset to page 1 first. The
 * adapter asks for more through a callback that keeps loading until a response with fewer than 20
 * items sets endReached. The favourite button opens suggestions for a logged-in user and sends
 * anyone else to login.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Managers.UserManager;

import Views.EditTextFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class JustForYouActivity extends AppCompatActivity {
    /**
     * Set when a page returns fewer than 20 articles and reset on every page-1 load. The load-more
     * callback does nothing while it is true.
     */
    public boolean endReached = false;
    public Context context;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    /**
     * Shared request state. page is the next page to fetch, and searchKey is the current query.
     */
    public ArticleFilter filter;
    public ImageButton closeButton, searchButton, backButton, clearButton;
    public EditTextFont searchEditText;
    public ArticleAdapter adapter;
    public RelativeLayout searchLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public ImageButton favButton;


    /**
     * Used by the adapter's load-more callback; it fetches whatever page the filter currently
     * points at.
     */
    public static void loadNextPage(JustForYouActivity activity) {
        activity.loadArticles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_just_for_you);
        context = this;

        ConfigActivity.setColorStatusBar(JustForYouActivity.this, getWindow(), R.color.colorPrimaryDark);
        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        recyclerView = findViewById(R.id.rvRecycler);
        emptyView = findViewById(R.id.llEmptyView);
        loadingView = findViewById(R.id.llLoading);
        swipeRefresh = findViewById(R.id.pullToRefresh);
        closeButton = findViewById(R.id.ibClose);
        progressBar = findViewById(R.id.pb);
        searchButton = findViewById(R.id.ibSearch);
        backButton = findViewById(R.id.ibBack);
        clearButton = findViewById(R.id.ibClear);
        searchEditText = findViewById(R.id.etSearch);
        searchLayout = findViewById(R.id.rlSearch);
        favButton = findViewById(R.id.ibFav);

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);


        closeButton.setOnClickListener(view -> onBackPressed());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadingView.setVisibility(View.VISIBLE);


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                showKeyboard(searchEditText);

            }
        });

        // Setting page 1 makes loadArticles rebuild the adapter and clear endReached, so the list
        // is replaced rather than appended to.
        swipeRefresh.setOnRefreshListener(() -> {
            filter.page = 1;
            loadArticles();
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchEditText.setText("");
                hideKeyboard((Activity) context);
                // An empty key plus page 1 reloads the unfiltered list from the start.
                filter.searchKey = "";
                filter.page = 1;
                loadArticles();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only hides the search bar. The filter keeps the last query, and the list is
                // not reloaded.
                searchLayout.setVisibility(View.GONE);
                hideKeyboard((Activity) context);
            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard((Activity) context);
                searchLayout.setVisibility(View.GONE);
                // The page is reset before the length check. A query that is empty after trimming
                // hides the bar and returns false without loading anything.
                filter.searchKey = searchEditText.getTrimedText();
                filter.page = 1;
                if (filter.searchKey.length() > 0) {
                    loadArticles();
                    return true;
                }
            }
            return false;
        });

        // UserManager.getUser answers through a callback, and a null user is treated as not logged
        // in.
        favButton.setOnClickListener(view -> UserManager.getUser(context, user -> {
            if (user != null) {
                startActivity(new Intent(context, SuggestionsActivity.class));
            } else {
                UserManager.jumpToLoginRegister(context);
            }
        }));


        // The listeners above read the filter only when the user acts, which is always after this
        // line has run.
        filter = new ArticleFilter();
        filter.page = 1;
        filter.for_you_page = true;
        loadArticles();

    }


    public final void loadArticles() {
        // The first page shows the full-screen loading view, while later pages show only the small
        // progress bar.
        if (filter.page == 1) loadingView.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.VISIBLE);
        if (filter.page == 1) endReached = false;
        ArticlesRequest request = new ArticlesRequest(context);
        request.setArticleFilter(filter);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String result, JSONObject objData) {
                try {
                    // This stops the pull-to-refresh spinner if this load was started by a pull.
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);

                    if (filter.page == 1) loadingView.setVisibility(View.GONE);
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);

                    ArrayList<Article> articles = Article.parse(objData.getJSONArray("articles")
                    );
                    // 20 is taken as the page size. A page of 13 articles marks the end, so the
                    // adapter's next request is ignored.
                    if (articles.size() < 20)
                        endReached = true;
                    // Page 1 builds a new adapter, dropping any earlier items, and registers the
                    // load-more callback on it.
                    if (filter.page == 1) {
                        adapter = new ArticleAdapter(context, articles, false);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> { // Called by the adapter when more items are needed
                            if (!endReached)
                                loadNextPage(JustForYouActivity.this);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // The insert position is the current dataset size. With 20 items held, the
                        // new range is notified from position 20.
                        int oldItemCount = adapter.mDataset.size();
                        // An empty later page changes nothing in the adapter.
                        if (articles.size() > 0) {
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(oldItemCount, articles.size());
                        }
                    }
                    adapter.handelEmptyView();
                    // The page advances only after a parsed response. After page 1 it is 2; a
                    // failed or unparsable request leaves it unchanged, so the same page is asked
                    // for again.
                    filter.page++;
                } catch (JSONException e) {
                    // The spinners were already hidden above, so a parse failure only logs.
                    e.printStackTrace();
                }
            }

            // On error the page and endReached stay as they were, and the server's message is
            // shown.
            @Override
            public void _RESULT_ERROR(int error_code, String error_message) {
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
                if (filter.page == 1) loadingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(context, error_message);
            }
        });
    }


    /**
     * When no view has focus, a fresh View stands in so there is still a view to take a window
     * token from.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard is requested only if the view actually took focus. SHOW_IMPLICIT marks it as
     * not explicitly asked for by the user.
     */
    public void showKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
