/*
 * Lists articles fetched with only the podcast filter flag set, in a pull-to-refresh list that
 * loads one page at a time. onViewCreated binds the views, sets the filter and starts load(). A
 * successful reply either creates an adapter for page 1 or appends to the current one, and then
 * moves articleFilter.page on by one. The adapter's load-more callback keeps calling load() until
 * a page shorter than 20 sets reachedEnd, and a refresh resets both.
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

public class NewPodcastsFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public LinearLayout emptyView;
    public ArticleAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public Context context;

    /**
     * Every request carries this filter. Its page always names the next page to fetch, because it
     * is advanced only after a reply parses and is reset to 1 on start and refresh.
     */
    public ArticleFilter articleFilter = new ArticleFilter();
    /**
     * Turns true after a reply with fewer than 20 articles and stops further load-more requests
     * until a refresh.
     */
    public boolean reachedEnd = false;

    public static NewPodcastsFragment newInstance() {
        return new NewPodcastsFragment();
    }

    /**
     * Sends a request for articleFilter.page. A reply for page 1 rebuilds the list, and any later
     * page extends it. It must run after onViewCreated has bound the views and context.
     */
    public void load() {
        if (articleFilter.page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);

        ArticlesRequest articlesRequest = new ArticlesRequest(context);
        articlesRequest.setArticleFilter(articleFilter);
        // Remembered so the reply can be ignored if a refresh moved the page while the request was
        // pending.
        int requestedPage = articleFilter.page;
        articlesRequest.send(new WebServiceResponseListener() {

            @Override
            public void _RESULT_ERROR(int error_id, String message) {
                // An error leaves the page as it was, so the next load() repeats that request.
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
                    // Example: 15 articles set reachedEnd, so the load-more callback stops sending
                    // requests. Exactly 20 keep it false, and an empty next page then sets it.
                    if (articles.size() < 20) {
                        reachedEnd = true;
                    }
                    if (articleFilter.page == 1) {
                        // Replacing the adapter discards every item from earlier pages, which is
                        // how a refresh starts the list over.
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
                            // Read before add(), so it is based on the size before the new items.
                            int position = adapter.mDataset.size() + 1;
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(position, articles.size());
                        }
                    }
                    adapter.handelEmptyView();
                    // Only a successfully parsed reply moves the page on. After a JSONException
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
        // Inflates the same layout as the liked and bookmarked lists, so the view ids looked up
        // below are shared with them.
        return inflater.inflate(R.layout.fragment_liked_and_bookmarked_podcasts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rvExplore);
        loadingView = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);

        articleFilter.page = 1;
        // Only the podcast flag is set here, unlike the liked and bookmarked lists.
        articleFilter.podcast_page = true;

        context = getContext();
        // Restarts at page 1 with reachedEnd cleared, so the next reply rebuilds the adapter. A
        // reply for an older page still in flight fails the page check in load() and is dropped.
        refreshLayout.setOnRefreshListener(() -> {
            reachedEnd = false;
            articleFilter.page = 1;
            articleFilter.podcast_page = true;
            load();
        });
        // Set before load() so the first reply's adapter has a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        load();

    }
}
