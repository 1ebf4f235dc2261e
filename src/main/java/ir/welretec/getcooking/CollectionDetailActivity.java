/*
 * Lists the articles of a single Collection passed in the launching Intent, loading them page by
 * page through a shared ArticleFilter. Page 1 builds a new ArticleAdapter, with the empty view and
 * a load-more hook. Later pages append to that adapter and report only the inserted range.
 * reachedEnd stops the hook from asking for more once a short page has been seen. filter.page must
 * be 1 and filter.collection set before the first loadArticles call, which onCreate does.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;
import DataModels.Collection;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Views.TextViewFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailActivity extends AppCompatActivity {
    public Context context;

    public TextViewFont titleView;
    public RecyclerView recyclerView;
    public View emptyView;
    public LinearLayout loadingLayout;

    public ArticleAdapter adapter;
    public ArticleFilter filter = new ArticleFilter();
    /**
     * Never cleared on this screen, so once a short page arrives no more pages are requested until
     * the activity is recreated.
     */
    public boolean reachedEnd = false;

    /**
     * The full-screen loading layout is used only for the first page, and later pages load without
     * a visible indicator. Nothing here blocks a second call before the first has answered.
     */
    public final void loadArticles() {
        if (filter.page == 1)
            loadingLayout.setVisibility(View.VISIBLE);

        ArticlesRequest request = new ArticlesRequest(context);
        request.setArticleFilter(filter);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String msg, JSONObject res) {
                try {
                    if (filter.page == 1)
                        loadingLayout.setVisibility(View.GONE);

                    ArrayList<Article> articles = Article.parse(res.getJSONArray("articles"));
                    // A page with fewer than 20 items is the last one
                    if (articles.size() < 20)
                        reachedEnd = true;

                    // A first page always replaces the adapter, even when it is empty, so the
                    // empty view can be shown.
                    if (filter.page == 1) {
                        adapter = new ArticleAdapter(context, articles, false);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            if (!reachedEnd)
                                CollectionDetailActivity.loadMore(CollectionDetailActivity.this);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // An empty later page changes no rows, but it still advances filter.page
                        // below.
                        if (articles.size() > 0) {
                            // Taken before add, while the list still holds only the old items;
                            // with 20 items shown, start is 20.
                            int start = adapter.mDataset.size();
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(start, articles.size());
                        }
                    }
                    adapter.handelEmptyView();

                    // Advances only after a response has parsed. A JSONException skips this line,
                    // and an error response never reaches it, so the same page is asked for again.
                    filter.page++;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String error_msg) {
                // Page 1 failures must hide the loading layout, or it would stay visible with no
                // list behind it.
                if (filter.page == 1)
                    loadingLayout.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(context, error_msg);
            }
        });
    }

    public static void loadMore(CollectionDetailActivity activity) {
        activity.loadArticles();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied ahead of super.onCreate and setContentView.
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        context = this;
        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleView = (TextViewFont) findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) findViewById(R.id.rvRecycler);
        emptyView = findViewById(R.id.llEmptyView);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Both start hidden. loadArticles shows the loading layout because the filter is on page
        // 1.
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);



        Intent intent = getIntent();
        // The Intent must carry a Serializable Collection under "collection". Its title is read
        // directly on the next line.
        Collection collection = (Collection) intent.getSerializableExtra("collection");

        titleView.setText(collection.title);

        filter.page = 1;
        filter.collection = collection;
        loadArticles();
    }
}
