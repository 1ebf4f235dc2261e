/*
 * Lists articles fetched with the podcast and only-liked filter flags in a pull-to-refresh list
 * that loads one page at a time. onViewCreated binds the views, sets the filter and calls load().
 * A successful reply builds a new adapter for page 1, or appends to the existing one for later
 * pages, and then advances articleFilter.page. Scrolling to the end calls load() through the
 * adapter until a short page sets reachedEnd, and a refresh resets both.
 */
package Fragments.Podcast;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LikedPodcastsFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public LinearLayout emptyView;
    public ArticleAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public Context context;

    /**
     * Shared by every request. Its page names the next page to fetch, because it is advanced only
     * after a reply parses and is reset to 1 on start and refresh.
     */
    public ArticleFilter articleFilter = new ArticleFilter();
    /**
     * Becomes true once a reply returns fewer than 20 articles. Only a refresh sets it back to
     * false.
     */
    public boolean reachedEnd = false;

    public static LikedPodcastsFragment newInstance() {

        return new LikedPodcastsFragment();
    }

    /**
     * Requests articleFilter.page. The reply rebuilds or extends the list depending on whether
     * that page is 1. The views and context must already be bound.
     */
    public void load() {
        if (articleFilter.page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);

        ArticlesRequest articlesRequest = new ArticlesRequest(context);
        articlesRequest.setArticleFilter(articleFilter);
        // Kept so the reply can tell whether a refresh changed the page while the request was out.
        int requestedPage = articleFilter.page;
        articlesRequest.send(new WebServiceResponseListener() {

            @Override
            public void _RESULT_ERROR(int error_id, String message) {
                // On failure the page is not advanced, so the next call retries the same page.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (articleFilter.page == 1) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void _RESULT_OK(String response, JSONObject jsonobject) {
                // Drops a reply for a page asked before a refresh, so it is not taken as page 1.
                if (requestedPage != articleFilter.page) return;
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (articleFilter.page == 1) {
                        loadingView.setVisibility(View.GONE);
                    }

                    ArrayList<Article> articles = Article.parse(jsonobject.getJSONArray("articles"));
                    // Example: a reply with 7 articles sets reachedEnd, and the load-more callback
                    // below then does nothing. A reply with 20 leaves it false.
                    if (articles.size() < 20) {
                        reachedEnd = true;
                    }
                    if (articleFilter.page == 1) {
                        // A fresh adapter replaces the old one, so a refresh discards every page
                        // appended before.
                        adapter = new ArticleAdapter(context, articles, false);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            if (!reachedEnd) {
                                load();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                    else {
                        if (articles.size() > 0) {
                            // Computed before add(), from the list size before the new items.
                            int position = adapter.mDataset.size() + 1;
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(position, articles.size());
                        }
                    }
                    adapter.handelEmptyView();
                    // Advanced only after a successful parse. A JSONException leaves the page to
                    // be requested again.
                    ++articleFilter.page;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_liked_and_bookmarked_podcasts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rvExplore);
        loadingView = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        // Both panels start hidden. load() shows the loading view only for page 1.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);

        articleFilter.page = 1;
        articleFilter.podcast_page = true;
        // only_liked_articles narrows the request, and the refresh listener sets it again before
        // reloading.
        articleFilter.only_liked_articles = true;
        context = getContext();
        // Resets reachedEnd and the page, so the reply rebuilds the list. Replies for older pages
        // still in flight fail the page check in load() and are ignored.
        refreshLayout.setOnRefreshListener(() -> {
            reachedEnd = false;
            articleFilter.page = 1;
            articleFilter.only_liked_articles = true;
            load();
        });

        // Attached before load() so the first adapter has a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        load();

    }
}
