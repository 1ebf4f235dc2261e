/*
 * Shows the user's liked articles as a paged list with pull-to-refresh. onViewCreated binds the
 * views and calls load() with page 1 and the liked-only flag set. Each successful reply either
 * builds a new ArticleAdapter (page 1) or appends to the existing one, then advances filter.page.
 * The adapter's load-more callback re-enters load() through requestNextPage until a short page
 * sets endReached. A receiver registered in onResume and unregistered in onDestroy pushes like and
 * bookmark changes for one article into the current adapter.
 */
package Fragments.Profile;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;

import Managers.BroadcastManager;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LikedArticlesFragment extends Fragment {
    /**
     * Shared request state: page is read before sending, compared again when the reply arrives,
     * and incremented only after a successful parse. A pull-to-refresh replaces the whole object.
     */
    public ArticleFilter filter = new ArticleFilter();

    public static LikedArticlesFragment newInstance() {
        return new LikedArticlesFragment();
    }

    public LikedArticlesFragment() {
        // Required empty public constructor
    }

    public LinearLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public View emptyView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ArticleAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set when a page returns fewer than 20 articles; while it is true, load-more requests are
     * ignored, and only a page-1 load clears it.
     */
    public boolean endReached = false;
    /**
     * Sends one request for filter.page. Page 1 shows the full loading layout and its animation,
     * while later pages show only the small progress bar. An error hides them but leaves
     * filter.page unchanged, so the next load asks for the same page again.
     */
    public final void load() {
        if (filter.page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (filter.page == 1) endReached = false;
        ArticlesRequest request = new ArticlesRequest(getActivity());
        request.setArticleFilter(filter);
        // Captured so the reply handler can compare it with filter.page, which a refresh may reset
        // while this request is in flight.
        int requestedPage = filter.page;
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_ERROR(int statusCode, String msg) {
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (filter.page == 1)
                    loadingLayout.setVisibility(View.GONE);
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void _RESULT_OK(String msg, JSONObject result) {
                // Drops a reply for a page asked before a refresh, so it is not taken as page 1.
                if (requestedPage != filter.page) return;
                try {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);

                    if (filter.page == 1)
                        loadingLayout.setVisibility(View.GONE);


                        // A missing or malformed "articles" array throws JSONException, which
                        // skips the rest of this handler, including the page increment.
                        ArrayList<Article> articles = Article.parse(result.getJSONArray("articles"));

                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);

                        // 20 is taken as the full page size. For example, a page 1 with 20 items
                        // keeps loading on scroll, and a page 2 with 7 items stops further
                        // requests.
                        if (articles.size() < 20)
                            endReached = true;

                        // Page 1 always gets a fresh adapter, so a refresh drops the old rows
                        // instead of appending to them.
                        if (filter.page == 1) {
                            adapter = new ArticleAdapter(getActivity(), articles,
                                    false);
                            adapter.setIsRemovedUnliked(true);
                            adapter.setEmptyView(emptyView);
                            adapter.setOnloadMoreRequest(() -> {
                                if (!endReached)
                                    requestNextPage(LikedArticlesFragment.this);
                            });
                            recyclerView.setAdapter(adapter);
                        } else {
                            if (articles.size() > 0) {
                                int startIndex = adapter.mDataset.size() + 1;
                                adapter.add(articles);
                                adapter.notifyItemRangeInserted(startIndex, articles.size());
                            }
                        }

                        adapter.handelEmptyView();

                        // Advanced only here, after the rows are shown: after page 1 succeeds, the
                        // next load-more asks for page 2, while a failed or dropped reply leaves
                        // it as is.
                        filter.page++;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    public static void requestNextPage(LikedArticlesFragment fragment) {
        fragment.load();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_liked_articles, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration made in onResume is undone only here, so the receiver keeps getting
        // events while the fragment is paused, until it is destroyed.
        BroadcastManager.unregisterReceiver(getContext(), likeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        BroadcastManager.registerReceiver(getContext(), likeReceiver);
    }

    /**
     * Reacts to the four like and bookmark actions by reading the Article serialized under
     * "article" inside the "bundle" extra and handing it to the adapter. Any exception is caught
     * and the broadcast is ignored, for example when the adapter is still null before page 1
     * arrives or the extra is missing.
     */
    public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
            if (intent.getAction().equals("gcc_ArticleUnBookmarked") ||
                    intent.getAction().equals("gcc_ArticleBookmarked") ||
                    intent.getAction().equals("gcc_ArticleLiked") ||
                    intent.getAction().equals("gcc_ArticleUnLiked")) {
                Bundle bundle = intent.getBundleExtra("bundle");
                Article article = (Article) bundle.getSerializable("article");

                    adapter.updateBookmarkAndLikeStateOf(article);
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Binding Views

        recyclerView = getView().findViewById(R.id.rvRecycler);
        emptyView =  getView().findViewById(R.id.llEmptyView);
        loadingLayout = getView().findViewById(R.id.llLoading);
        refreshLayout = getView().findViewById(R.id.pullToRefresh);
        loadingAnimation = getView().findViewById(R.id.LottieAnimationView);
        progressBar = getView().findViewById(R.id.pb);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        /* ----------------------------- Refresh Layout ------------------------------ */
        refreshLayout.setOnRefreshListener(() -> {
            // A refresh starts from a new filter rather than resetting page, so all other filter
            // fields return to their defaults; load() then sees page 1 and rebuilds the adapter.
            filter = new ArticleFilter();
            filter.page = 1;
            filter.only_liked_articles = true;
            load();
        });

        filter.page = 1;
        filter.only_liked_articles = true;
        load();

    }

}
