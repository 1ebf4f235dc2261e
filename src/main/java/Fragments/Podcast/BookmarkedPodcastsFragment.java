/*
 * Lists articles fetched with the podcast and bookmarked filter flags in a pull-to-refresh list
 * that loads one page at a time. onViewCreated binds the views, sets the filter and calls load().
 * Each successful reply either builds a new adapter for page 1 or appends to the current one, then
 * advances articleFilter.page. The adapter's load-more callback calls load() again until a short
 * page sets reachedEnd, and a pull to refresh starts over at page 1.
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

public class BookmarkedPodcastsFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public LinearLayout emptyView;
    public ArticleAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public Context context;

    /**
     * Sent with every request. Its page is set to 1 on start and on refresh and advanced only
     * after a reply is parsed, so it names the next page to fetch.
     */
    public ArticleFilter articleFilter = new ArticleFilter();
    /**
     * Set when a reply holds fewer than 20 articles. It blocks the load-more callback until a
     * refresh clears it.
     */
    public boolean reachedEnd = false;

    public static BookmarkedPodcastsFragment newInstance() {

        return new BookmarkedPodcastsFragment();
    }

    /**
     * Fetches articleFilter.page, and the reply decides whether to rebuild the list or append to
     * it. It needs the views and context bound in onViewCreated first.
     */
    public void load() {
        if (articleFilter.page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);

        ArticlesRequest articlesRequest = new ArticlesRequest(context);
        articlesRequest.setArticleFilter(articleFilter);
        // Captured before sending so the reply can be compared with the page that is current when
        // it arrives.
        int requestedPage = articleFilter.page;
        articlesRequest.send(new WebServiceResponseListener() {

            @Override
            public void _RESULT_ERROR(int error_id, String message) {
                // A failure leaves the page unchanged, so the next load() asks for the same page
                // again.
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
                    // Example: a page of 12 articles sets reachedEnd, so scrolling further sends
                    // no request. A full page of 20 keeps loading, and an empty next page then
                    // ends it.
                    if (articles.size() < 20) {
                        reachedEnd = true;
                    }
                    if (articleFilter.page == 1) {
                        // Page 1, whether from start or refresh, replaces the adapter instead of
                        // clearing it, which drops any items appended earlier.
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
                            // Taken before add(), so it reflects the list size before the new
                            // items.
                            int position = adapter.mDataset.size() + 1;
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(position, articles.size());
                        }
                    }
                    adapter.handelEmptyView();
                    // Advanced only after a successful parse. A JSONException skips this step, so
                    // the same page is requested again.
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

        // These views and the context must be bound before the load() at the end, because load()
        // and its reply use them.
        recyclerView = (RecyclerView) getView().findViewById(R.id.rvExplore);
        loadingView = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);
        context = getContext();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        articleFilter.page = 1;
        articleFilter.podcast_page = true;
        articleFilter.bookmarked_page = true;

        // Clears reachedEnd and restarts at page 1, so the next reply rebuilds the adapter. A
        // reply for an older page still in flight is then dropped by the page check in load().
        refreshLayout.setOnRefreshListener(() -> {
            reachedEnd = false;
            articleFilter.page = 1;
            articleFilter.bookmarked_page = true;
            load();
        });


        // Set before load() so the adapter from the first reply has a layout manager to use.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        load();

    }
}
