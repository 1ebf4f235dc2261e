/*
 * Shows a paged list of new articles, fetched through ArticlesRequest, with pull-to-refresh, a
 * scroll-to-top button and an invite-friends dialog. onViewCreated binds the views, wires the
 * listeners and starts the first load with a fresh filter set to page 1. Each successful load
 * increments filter.page, and the adapter's load-more callback calls load again until a reply of
 * fewer than 20 articles sets isLastPage. A refresh replaces the filter and clears isLastPage, so
 * the page-1 reply builds a new adapter instead of appending. A broadcast receiver registered in
 * onResume pushes bookmark and like changes into the current adapter.
 */
package Fragments.MainPage;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;
import DataModels.ArticleFilter;

import Managers.BroadcastManager;
import Managers.ConfigManager;
import Managers.UserManager;

import Views.ButtonFont;

import Webservice.Article.ArticlesRequest;
import Webservice.Base.WebServiceResponseListener;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewArticlesFragment extends Fragment {

    public RecyclerView recyclerView;
    public ArticleAdapter articleAdapter;
    public LinearLayout loadingLayout;
    public LinearLayout emptyView;
    public LottieAnimationView inviteFriendsAnimation;
    public SwipeRefreshLayout refreshLayout;
    public ImageButton scrollUpButton;
    /**
     * Set once a reply holds fewer than 20 articles, and cleared only by pull-to-refresh. While it
     * is set, the load-more callback stops asking for further pages.
     */
    public boolean isLastPage = false;
    public ProgressBar loadMoreProgress;
    public LottieAnimationView loadingAnimation;
    /**
     * Kept as a field so the Cancel and Invite click handlers, created before the dialog is shown,
     * can dismiss the dialog assigned to it later.
     */
    public AlertDialog inviteDialog;

    public static NewArticlesFragment newInstance() {
        return new NewArticlesFragment();
    }

    /**
     * Holds the page to request next. It is replaced on refresh, and load and its reply handler
     * both read the current object.
     */
    public ArticleFilter filter;

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rvRecycler);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        inviteFriendsAnimation = (LottieAnimationView) getView().findViewById(R.id.laInviteFriends);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);
        loadingAnimation = (LottieAnimationView) getView().findViewById(R.id.LottieAnimationView);
        loadMoreProgress = (ProgressBar) getView().findViewById(R.id.pb);
        scrollUpButton = getView().findViewById(R.id.btnScrollUp);
        // Moves the button 100 down at once. This is the same offset the click and scroll handlers
        // use when they put the button away, while -100 is the offset used to bring it out.
        scrollUpButton.animate().translationY(100).setDuration(0);

        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Zero change duration removes the change animation, so rows that are rebound in place do
        // not cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // Refresh starts over from a new filter on page 1. Clearing isLastPage lets load-more run
        // again after the earlier list had reached its end.
        refreshLayout.setOnRefreshListener(() -> {
            isLastPage = false;
            filter = new ArticleFilter();
            filter.page = 1;
            filter.new_articles_page = true;
            load();
        });
        inviteFriendsAnimation.setOnClickListener(view1 -> {
            // The user is fetched through a callback. With no signed-in user, the login or
            // register screen opens instead of the dialog.
            UserManager.getUser(getActivity(), user ->{
                if(user == null){
                    UserManager.jumpToLoginRegister(getActivity());
                    return;
                }

                // Inflated with a null parent because the AlertDialog becomes the container once
                // setView is called below.
                View inviteDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invite, null);


                Button bfInviteFriends = inviteDialogView.findViewById(R.id.bfInvite);
                ButtonFont bfCancel = inviteDialogView.findViewById(R.id.bfCancel);
                bfCancel.setOnClickListener(view2 -> inviteDialog.dismiss());


                bfInviteFriends.setOnClickListener(view2 -> {
                    inviteDialog.dismiss();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The share text embeds the signed-in user's invite_code, and the system
                    // chooser lets the user pick a target app.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "سلام، با کد دعوت " + user.invite_code + " در اپ نمونه ثبت نام کنید و از رستوران ها تخفیف بگیرید\n\nدریافت اپلیکیشن\nhttps://app.example/download-application");
                    startActivity(Intent.createChooser(intent, "Share using"));
                });

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setView(inviteDialogView);
                // show both builds and displays the dialog, and its result is stored in
                // inviteDialog before either button can be tapped.
                inviteDialog = dialogBuilder.show();

                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background inset by 24 on every side lets the inflated layout draw
                // its own shape, with a margin around it.
                InsetDrawable inset = new InsetDrawable(back, 24);
                inviteDialog.getWindow().setBackgroundDrawable(inset);
            });
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // One scroller instance is reused for every tap. Its speed is 5 / densityDpi milliseconds
        // per pixel, so at 480 dpi that is about 0.0104 ms per pixel, roughly 31 ms for 3000
        // pixels.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 5f / displayMetrics.densityDpi;
            }
        };


        // Scrolls smoothly back to item 0 and moves the button back to the put-away offset of 100.
        scrollUpButton.setOnClickListener((v) -> {
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);

            scrollUpButton.animate().translationY(100).setDuration(100);
        });
        // One-element arrays let the anonymous listener change these flags, because captured
        // locals must be effectively final. They stop each slide from restarting on every
        // onScrolled call.
        boolean[] hideScrollUpFlag = {false};
        boolean[] showScrollUpFlag = {true};
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Past a scroll offset of 3000, scrolling up (dy < 0) brings the button out to
                // -100, and scrolling down (dy > 0) puts it away again. The flags limit each move
                // to one per change of direction.
                if (recyclerView.computeVerticalScrollOffset() > 3000 && dy < 0 && !hideScrollUpFlag[0]) {
                    scrollUpButton.animate().translationY(-100).setDuration(200);
                    hideScrollUpFlag[0] = true;
                    showScrollUpFlag[0] = false;

                } else if (recyclerView.computeVerticalScrollOffset() > 3000 && dy > 0 && !showScrollUpFlag[0]) {
                    scrollUpButton.animate().translationY(100).setDuration(200);
                    hideScrollUpFlag[0] = false;
                    showScrollUpFlag[0] = true;
                }

                Log.d("scrollButtonDy", dy + "");
                Log.d("scrollButtonOff", recyclerView.computeVerticalScrollOffset() + "");
                // Scrolling up while the offset is below 3000 puts a shown button away. For
                // example, at offset 2500 with dy of -40 the button slides back to 100.
                if (recyclerView.computeVerticalScrollOffset() < 3000 && dy < 0 && !showScrollUpFlag[0]) {
                    scrollUpButton.animate().translationY(100).setDuration(200);
                    hideScrollUpFlag[0] = false;
                    showScrollUpFlag[0] = true;
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                if ((visibleItemCount + layoutManager.findFirstVisibleItemPosition()) >= totalItemCount) {
                    inviteFriendsAnimation.getVisibility();
                } else {
                    inviteFriendsAnimation.getVisibility();
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);

        // The first load always asks for page 1 of new articles, so its reply builds the adapter.
        filter = new ArticleFilter();
        filter.page = 1;
        filter.new_articles_page = true;

        load();
    }

    public static void loadPage(NewArticlesFragment fragment) {
        fragment.load();
    }

    /**
     * Page 1 shows the full-screen loading animation, and later pages show only the small progress
     * bar. requestedPage records which page this request was for, so a stale reply can be
     * recognised and ignored.
     */
    public final void load() {
        if (filter.page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }
        ArticlesRequest request = new ArticlesRequest(getActivity());
        request.setArticleFilter(filter);
        int requestedPage = filter.page;
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String responseString, JSONObject jsonObject) {
                // Drops a reply for a page asked before a refresh, so it is not taken as page 1.
                if (requestedPage != filter.page) return;
                try {
                    // All three indicators are cleared on every successful reply, whichever of
                    // them this load showed.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (loadMoreProgress.getVisibility() == View.VISIBLE) {
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                    ArrayList<Article> articles = Article.parse(jsonObject.getJSONArray("articles"));
                    // A reply of fewer than 20 articles is treated as the end of the list. For
                    // example, 12 sets isLastPage, while exactly 20 leaves it unset, and the
                    // following request may then return 0 rows and set it.
                    if(articles.size() < 20){
                        isLastPage = true;
                    }

                    if (filter.page == 1) {
                        // A page-1 reply always replaces the adapter, so a refresh discards every
                        // previously appended page.
                        articleAdapter = new ArticleAdapter(getActivity(), articles, false);
                        articleAdapter.setEmptyView(emptyView);
                        // Called by the adapter when more rows are needed. It goes through the
                        // static loadPage, which just calls load on this fragment.
                        articleAdapter.setOnloadMoreRequest(() -> {
                            if (!isLastPage) {
                                NewArticlesFragment.loadPage(NewArticlesFragment.this);
                            }
                        });
                        // Ads are turned on only when the config value is exactly the string
                        // "true"; any other value leaves the default.
                        if (ConfigManager.getConfigValue(getContext(), "is_article_detail_ads_enabled").equals("true")) {
                            articleAdapter.setShowAds(true);
                        }
                        recyclerView.setAdapter(articleAdapter);
                    } else {
                        // Later pages are appended only when non-empty, and the inserted range is
                        // notified starting from startIndex.
                        if (articles.size() > 0) {
                            int startIndex = articleAdapter.mDataset.size() + 1;
                            articleAdapter.add(articles);
                            articleAdapter.notifyItemRangeInserted(startIndex, articles.size());
                        }
                    }
                    articleAdapter.handelEmptyView();
                    // The page advances only after a reply is handled. After an error or a
                    // JSONException it stays unchanged, so the next load-more asks for the same
                    // page again.
                    filter.page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int errorCode, String errorMessage) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (loadMoreProgress.getVisibility() == View.VISIBLE) {
                    loadMoreProgress.setVisibility(View.GONE);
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
        return inflater.inflate(R.layout.fragment_new_articles, container, false);
    }

    /**
     * Reacts to four bookmark and like actions by reading the Article serialized under "article"
     * in the "bundle" extra and updating its row. Any exception, such as a missing bundle or no
     * adapter yet, is caught and ignored.
     */
    public BroadcastReceiver articleUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("gcc_ArticleUnBookmarked") ||
                        intent.getAction().equals("gcc_ArticleBookmarked") ||
                        intent.getAction().equals("gcc_ArticleLiked") ||
                        intent.getAction().equals("gcc_ArticleUnLiked")
                ) {
                    Bundle bundle = intent.getBundleExtra("bundle");

                    Article article = (Article) bundle.getSerializable("article");

                    articleAdapter.updateBookmarkAndLikeStateOf(article);
                }
            } catch (Exception ex) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration happens in onResume, and the receiver is removed only when the fragment is
        // destroyed.
        BroadcastManager.unregisterReceiver(getContext(), articleUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        BroadcastManager.registerReceiver(getContext(), articleUpdateReceiver);
    }

    /**
     * Sets only the visibility. The slide in and out is still driven by translationY from the
     * click and scroll handlers.
     */
    public void makeScrollButtonVisible() {
        scrollUpButton.setVisibility(View.VISIBLE);
    }
}
