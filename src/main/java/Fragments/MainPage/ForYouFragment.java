/*
 * Shows the for-you article feed in a paged RecyclerView with pull-to-refresh, and keeps the like
 * and bookmark state of shown articles in step with broadcasts. onViewCreated and each pull build
 * a fresh ArticleFilter at page 1 with for_you_page set, then call load. The filter's page field
 * is the paging state: load and its reply read it, and it is advanced after each parsed reply. A
 * page-1 reply creates the ArticleAdapter, whose load-more callback calls load through reload
 * until endReached is set; later replies are appended.
 */
package Fragments.MainPage;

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

public class ForYouFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingLayout, emptyView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the request parameters; its page field is the next page to ask for, and the whole
     * object is replaced on refresh.
     */
    public ArticleFilter filter;
    public ArticleAdapter adapter;
    public LottieAnimationView animationView;
    /**
     * Shown instead of the full loading layout while pages after the first are loading.
     */
    public ProgressBar progressBar;
    /**
     * Set when a page returns fewer than 20 articles. After that the load-more callback stops
     * asking for pages, until a load starts again at page 1.
     */
    public boolean endReached = false;

    public static ForYouFragment newInstance() {

        return new ForYouFragment();
    }


    public ForYouFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_for_you, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rvRecycler);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);
        animationView = getView().findViewById(R.id.LottieAnimationView);
        progressBar = getView().findViewById(R.id.pb);

        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Building a new filter, rather than resetting page alone, also returns every other field
        // of the filter to its default.
        refreshLayout.setOnRefreshListener(() -> {

            filter = new ArticleFilter();
            filter.page = 1;
            filter.for_you_page = true;
            load();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Item change animations run in zero time, so rows redraw at once when their content is
        // reported as changed.
        recyclerView.getItemAnimator().setChangeDuration(0);

        filter = new ArticleFilter();
        filter.page = 1;
        filter.for_you_page = true;
        load();
    }

    public final void load() {

        // The first page gets the full loading layout with the Lottie animation; later pages get
        // only the small progress bar.
        if (filter.page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        } else progressBar.setVisibility(View.VISIBLE);
        if (filter.page == 1) endReached = false;


        ArticlesRequest req = new ArticlesRequest(getActivity());
        req.setArticleFilter(filter);
        // Taken before sending so the reply can be checked against filter.page when it arrives;
        // after a refresh, that check reads the new filter's page.
        int requestedPage = filter.page;
        req.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String response, JSONObject response_obj) {

                // Drops a reply for a page asked before a refresh, so it is not taken as page 1.
                if (requestedPage != filter.page) return;
                try {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);

                    if (filter.page == 1)
                        loadingLayout.setVisibility(View.GONE);

                    ArrayList<Article> articles = Article.parse(response_obj.getJSONArray("articles"));
                    // For example, 12 articles marks the end. A full 20 keeps load-more active,
                    // and if that was the last page the next request returns 0 articles and sets
                    // it.
                    if(articles.size()<20) endReached=true;

                    if (filter.page == 1) {
                        adapter = new ArticleAdapter(getActivity(), articles, false);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            if (!endReached) reload(ForYouFragment.this);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        if (articles.size() > 0) {
                            // The size before adding is the first new position: with 20 shown and
                            // 20 arriving, rows 20 to 39 are reported as inserted.
                            int position_start = adapter.mDataset.size();
                            adapter.add(articles);
                            adapter.notifyItemRangeInserted(position_start, articles.size());
                        }
                    }
                    // Runs for every accepted reply, whether it is the first page or a later one.
                    adapter.handelEmptyView();

                    // Advanced only after a reply is parsed without error, so a failed page is
                    // requested again on the next load-more.
                    ++filter.page;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String message) {
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                // filter.page was not advanced, so the next load-more repeats this page.
                if (filter.page == 1)
                    loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    public static void reload(ForYouFragment fragment) {
        fragment.load();
    }

    public BroadcastReceiver articleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any exception is swallowed. For instance, a broadcast arriving before the first
            // reply, while adapter is still null, or an intent without the bundle extra is
            // ignored.
            try {
                // Only these four actions are handled; the article arrives as a Serializable under
                // article inside the bundle extra.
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
    public void onDestroy() {

        super.onDestroy();
        BroadcastManager.unregisterReceiver(getContext(), articleStateReceiver);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Registering here lets like and bookmark broadcasts reach the adapter once the fragment
        // is resumed.
        BroadcastManager.registerReceiver(getContext(), articleStateReceiver);
    }
}
