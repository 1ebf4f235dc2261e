/*
 * Displays one recipe article. It takes the Article passed in the intent, then immediately
 * requests the full article from the web service. On success it stores the comment counters and
 * calls bindArticle to fill the pager, header stats, sellers, ingredients, steps, comment preview
 * and like/bookmark controls. The comment, bookmark and rating handlers first ask UserManager for
 * a user and send guests to login. The listener classes built with this activity share its public
 * fields. onResume reloads the latest comments only after at least one pause, reusing the
 * layoutManager that bindArticle creates, so bindArticle has to have run first.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.CommentsAdapter;
import Adapters.FragmentAdapters.ArticleDetailAdapter;

import DataModels.Article;
import DataModels.ArticleComment;
import DataModels.ArticleRecipes;
import DataModels.IngredientGroup;
import DataModels.Seller;
import DataModels.User;

import Helpers.ConfigActivity;
import Helpers.CustomLayoutManager;
import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import Managers.BroadcastManager;
import Managers.ConfigManager;
import Managers.UserManager;

import Views.AppBarStateChangeListener;
import Views.TextViewFont;

import Webservice.Article.ArticleLastFourCommentsRequest;
import Webservice.Article.ArticleRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.Collection.AddArticleToCollectionRequest;
import Webservice.Collection.RemoveArticleFromCollectionRequest;
import Webservice.Comment.AddCommentRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.varunest.sparkbutton.SparkButton;

import ir.metrix.sdk.Metrix;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.listeners.ArticleBookmarkResponseListener;
import app.listeners.ArticleLikeButtonListener;
import app.listeners.ArticlePageChangeListener;
import app.listeners.ArticleUnbookmarkResponseListener;
import app.listeners.IngredientSellersToggleClickListener;
import app.listeners.RecipeStepsClickListener;
import app.listeners.ScorePostedResponseListener;
import app.listeners.SellersToggleClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public because listener objects constructed with this activity read and change
 * them, for example the bookmark response listeners and the page-change listener.
 */
public class ArticleDetailActivity extends AppCompatActivity {

    public Context context;
    public TextViewFont titleText;
    public SimpleRatingBar rateBar;
    public LinearLayout ingredientsHolder;
    public TextViewFont descriptionText;
    public ImageButton commentButton;
    public ImageButton backButton;
    public ImageButton bookmarkButton;
    public ImageButton shareButton;
    public SparkButton likeButton;
    public TextViewFont commentTitleText;
    public TextViewFont ingredientCountText;
    public TextViewFont cookingTimeText;
    public TextViewFont caloriesText;

    public ArrayList<ArticleComment> articleComments;
    public ViewPager viewPager;
    public ArticleDetailAdapter pagerAdapter;
    public TextViewFont moreCommentsText;
    public RecyclerView commentsRecyclerView;
    public LinearLayout indicatorLayout;
    public Article article;
    /**
     * Filled from the article response and refreshed in onResume; bindArticle uses
     * parentCommentCount and maxReplyCommentCount to decide whether the "more comments" link
     * appears.
     */
    public int commentCount = 0;
    public int parentCommentCount = 0;
    public int maxReplyCommentCount = 0;
    public LinearLayout headerInfoLayout;
    public LinearLayout ingredientCountLayout;
    public LinearLayout caloriesLayout;
    public LinearLayout timeLayout;
    public CollapsingToolbarLayout toolbarLayout;
    public View caloriesDivider;
    public LinearLayout stepsHolder;
    public LinearLayout stepsLayout;
    public RelativeLayout autoPlayLayout;
    /**
     * Counts onPause calls since onCreate; onResume reloads comments only when it is above zero.
     */
    public int pauseCount = 0;
    public boolean ingredientSellersOpen;
    public boolean articleSellersOpen;
    public TextViewFont yesButtonText;
    public TextViewFont noButtonText;
    public RelativeLayout adContainer;
    public AppBarLayout appBarLayout;
    public CommentsAdapter commentsAdapter;
    public RelativeLayout menuHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reset so the onResume that directly follows creation sees zero and does not refetch
        // comments the article request is already loading.
        pauseCount = 0;

        // Runs before super.onCreate and setContentView, so whatever configuration it applies is
        // in place when the layout is inflated.
        ConfigActivity.setLanguage(this, "en");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        context = this;

        ConfigActivity.setColorStatusBar(this, this.getWindow(), R.color.colorPrimaryDark);

        // Keeps the display awake while this screen is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Writing an empty list sets the stored size to 0, so any deleted-comment ids kept from an
        // earlier visit no longer count.
        setDeletedCommentIdArrayPrefs("deletedCommentId", new ArrayList<>(), context);

        titleText = findViewById(R.id.tvName);
        commentButton = findViewById(R.id.ibComment);
        descriptionText = findViewById(R.id.tvDescription);

        ingredientsHolder = findViewById(R.id.llHolderIngredients);
        rateBar = findViewById(R.id.srbRate);

        backButton = findViewById(R.id.ibBack);

        commentsRecyclerView = findViewById(R.id.rvComments);

        ingredientCountText = findViewById(R.id.tvIngredientCount);

        stepsHolder = findViewById(R.id.llStepsHolder);
        stepsLayout = findViewById(R.id.llSteps);
        cookingTimeText = findViewById(R.id.tvTime);
        caloriesText = findViewById(R.id.tvCalories);
        viewPager = findViewById(R.id.viewpager);
        commentRateBar = findViewById(R.id.srbRateComment);
        moreCommentsText = findViewById(R.id.tvMoreComments);
        commentTitleText = findViewById(R.id.tvTitleComment);
        indicatorLayout = findViewById(R.id.llIndicator);
        headerInfoLayout = findViewById(R.id.llHeaderInfo);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        ingredientCountLayout = findViewById(R.id.llIngrdientCount);
        caloriesLayout = findViewById(R.id.llCalories);
        caloriesDivider = findViewById(R.id.lldividerCalories);
        timeLayout = findViewById(R.id.llTime);
        likeButton = findViewById(R.id.ivLikeUnlike);
        shareButton = findViewById(R.id.ibShare);
        appBarLayout = findViewById(R.id.app_bar);
        bookmarkButton = findViewById(R.id.ibBookmark);
        menuHolder = findViewById(R.id.HolderMenu);
        autoPlayLayout = findViewById(R.id.rlAutoPlay);
        noButtonText = findViewById(R.id.tvNoButton);
        yesButtonText = findViewById(R.id.tvYesButton);

        // These views are held in fields declared near the end of the class; the seller sections
        // stay as the layout defines them unless bindArticle finds sellers to show.
        articleSellerDropDownIcon = findViewById(R.id.ivArticleSellerDD);
        articleSellerDropDownHolder = findViewById(R.id.llArticleSellerDropDownHolder);

        articleSellerLayout = findViewById(R.id.llArticleSeller);

        sellerTitleText = findViewById(R.id.tvArticleSellerTitle);

        articleSellersHolder = findViewById(R.id.llArticleSellersHolder);

        ingredientSellerDropDownIcon = findViewById(R.id.ivArticleIngredientSellerDD);
        ingredientSellerDropDownHolder = findViewById(R.id.llArticleIngredientSellerDropDownHolder);

        ingredientSellerLayout = findViewById(R.id.llArticleIngredientSeller);

        ingredientSellerTitleText = findViewById(R.id.tvArticleIngredientSellerTitle);

        ingredientSellersHolder = findViewById(R.id.llArticleIngredientSellersHolder);

        // After 5000 ms the auto-play prompt slides down by its own height, out of view. The task
        // runs on the Timer's own thread, so the view work is posted back to the UI thread.
        Timer timer = new Timer();
        TimerTask hideAutoPlayTask = new TimerTask () {
            @Override
            public void run () {
                runOnUiThread(() -> autoPlayLayout.animate().translationY(autoPlayLayout.getHeight()));
            }
        };
        // дать задержку перед началом запуска в 5000 мсек = 5 сек
        timer.schedule(hideAutoPlayTask, 5000);


        // Either answer hides the prompt and stores a value under "auto_play"; once that key is
        // non-null, bindArticle never shows the prompt again.
        noButtonText.setOnClickListener(v -> {
            autoPlayLayout.animate().translationY(autoPlayLayout.getHeight());
            SharedPrefrence.write(context, "auto_play", "no");
        });
        yesButtonText.setOnClickListener(v -> {
            autoPlayLayout.animate().translationY(autoPlayLayout.getHeight());
            SharedPrefrence.write(context, "auto_play", "yes");
        });


        // These rows and buttons stay hidden until bindArticle has real data; it then shows like
        // and bookmark and shows each stat row only when its value is present.
        caloriesLayout.setVisibility(View.GONE);
        caloriesDivider.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
        ingredientCountLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);

        // Compares state names as strings; any state other than COLLAPSED or EXPANDED leaves the
        // title, rating and page dots as they were.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state.name().equals("COLLAPSED")) {
                    titleText.setVisibility(View.GONE);
                    rateBar.setVisibility(View.GONE);
                    indicatorLayout.setVisibility(View.GONE);
                }
                if (state.name().equals("EXPANDED")) {
                    titleText.setVisibility(View.VISIBLE);
                    rateBar.setVisibility(View.VISIBLE);
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only a Serializable extra under "article" is accepted; without it, article stays null
        // and the next check closes the screen.
        if (getIntent().hasExtra("article")) {
            article = (Article) getIntent().getSerializableExtra("article");
        }

        // The return skips all listener setup and requests below, because every one of them reads
        // article.id or other article fields.
        if (article == null) {

            ToastHelper.makeTextRedShort(context, "آموزش یافت نشد !");
            finish();
            return;
        }

        backButton.setOnClickListener(v -> {
            finish();
        });

        // Opens CommentsActivity with the input box shown, unlike the "more comments" link in
        // bindArticle, which passes false.
        commentButton.setOnClickListener(v -> {
            UserManager.getUser(context, new UserManager.UserOnAvailableListener() {
                @Override
                public void OnUserAvailable(User user) {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                    } else {
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("article", article);
                        intent.putExtra("is_show_edit_text", true);
                        startActivity(intent);
                    }
                }
            });
        });

        // Sends an analytics event and then opens the system chooser with a plain-text message
        // built from the article title and its web_url.
        shareButton.setOnClickListener(v -> {

            Map<String, String> postParam = new HashMap<String, String>();
            Map<String, Double> postParams = new HashMap<String, Double>();

            UserManager.getUser(context, new UserManager.UserOnAvailableListener() {
                @Override
                public void OnUserAvailable(User user) {
                    if (user == null) {
                        // Guests are reported with user_id -1 in both the string map and the
                        // numeric map.
                        postParam.put("user_id", "-1");
                        postParams.put("user_id", -1.0);
                    } else {
                        postParam.put("user_id", user.id + "");
                        // The numeric map needs a Double, so the id goes through its string form;
                        // for example, id 42 becomes 42.0.
                        postParams.put("user_id", Double.parseDouble(String.valueOf(user.id)));
                    }
                }
            });
            // The token is added to the string map only; the numeric map carries just user_id.
            postParam.put("fcm_token", UserManager.getFcmToken(context));
            Metrix.getInstance().newEvent("ecjfu", postParam, postParams);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "سلام!\n" +
                    "روی لینک زیر بزن و دستور تهیه " + article.title +
                    " رو ببین ، خیلی جذابه\n\n" +
                    article.web_url);
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        });

        // Chooses remove or add from the current is_bookmarked flag. The response listener
        // receives the activity, so it can change the flag and call updateBookmarkIcon.
        bookmarkButton.setOnClickListener(v -> {
            UserManager.getUser(context, new UserManager.UserOnAvailableListener() {
                @Override
                public void OnUserAvailable(User user) {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                    } else {
                        if (article.is_bookmarked) {

                            RemoveArticleFromCollectionRequest removeArticleFromCollectionRequest = new RemoveArticleFromCollectionRequest(context);
                            removeArticleFromCollectionRequest.setArticleId(article.id);
                            removeArticleFromCollectionRequest.send(new ArticleUnbookmarkResponseListener(ArticleDetailActivity.this));
                        } else {
                            AddArticleToCollectionRequest addArticleToCollectionRequest = new AddArticleToCollectionRequest(context);
                            addArticleToCollectionRequest.setArticleId(article.id);
                            addArticleToCollectionRequest.send(new ArticleBookmarkResponseListener(ArticleDetailActivity.this));

                        }
                    }
                }
            });

        });

        // The intent's article may be partial, so the full record is fetched by id and replaces
        // it. The three counters come from the same response.
        ArticleRequest articleRequest = new ArticleRequest(context);
        articleRequest.setArticleId(article.id);
        articleRequest.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_ERROR(int code, String message) {
                ToastHelper.makeTextRedShort(context, message);
            }

            @Override
            public void _RESULT_OK(String message, JSONObject data) {
                // If any key is missing, the JSONException is only printed and bindArticle is not
                // called, so the like and bookmark buttons stay hidden.
                try {
                    article = Article.parse(data.getJSONObject("article"));
                    commentCount = data.getInt("comment_count");
                    maxReplyCommentCount = data.getInt("max_reply_comment_count");
                    parentCommentCount = data.getInt("parent_comment_count");
                    bindArticle();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A star change posts a comment with empty text that carries only the rating.
        commentRateBar.setOnRatingBarChangeListener((simpleRatingBar, rating, fromUser) -> {
            UserManager.getUser(context, new UserManager.UserOnAvailableListener() {
                @Override
                public void OnUserAvailable(User user) {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                    } else {
                        // The post is skipped when the bar already equals the stored rating; this
                        // also covers bindArticle setting that rating, if setting it in code fires
                        // this listener.
                        if (commentRateBar.getRating() != article.last_user_comment_rate) {
                            AddCommentRequest addCommentRequest = new AddCommentRequest(context);
                            // The float rating is truncated to an int, so 3.5 would be sent as 3.
                            addCommentRequest.setRate((int) commentRateBar.getRating());
                            addCommentRequest.setArticleId(article.id);
                            addCommentRequest.setCommentText("");
                            addCommentRequest.send(new ScorePostedResponseListener(ArticleDetailActivity.this));
                        }
                    }
                }
            });
        });


        // The banner is requested only when the config value is exactly the string "true"; both
        // callbacks just log.
        String adsEnabled = ConfigManager.getConfigValue(context, "is_article_detail_ads_enabled");

        adContainer = findViewById(R.id.rlAdContainer);

        if (adsEnabled.equals("true")) {
            TapsellPlus.showBannerAd((Activity) context, adContainer, "YOUR_TAPSELL_ZONE_ID", TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                public void error(String message) {
                    Log.d("bannerError", message);
                }

                public void response() {
                    Log.d("bannerSuccess", "banner");
                }
            });
        }

        // Logs an article-opened analytics event with the same user_id and token parameters used
        // for sharing.
        Map<String, String> postParam = new HashMap<String, String>();
        Map<String, Double> postParams = new HashMap<String, Double>();

        UserManager.getUser(context, new UserManager.UserOnAvailableListener() {
            @Override
            public void OnUserAvailable(User user) {
                if (user == null) {
                    postParam.put("user_id", "-1");
                    postParams.put("user_id", -1.0);
                } else {
                    postParam.put("user_id", user.id + "");
                    postParams.put("user_id", Double.parseDouble(String.valueOf(user.id)));
                }
            }
        });
        postParam.put("fcm_token", UserManager.getFcmToken(context));
        Metrix.getInstance().newEvent("honrc", postParam, postParams);

    }

    private void bindArticle() {

        // Shows the total comment count taken from the article response in the comment section
        // title.
        commentTitleText.setText("نظرات ( " + commentCount + " ) ");

        // Pages come from the article. An offscreen limit of 10 keeps up to ten pages on each side
        // of the current one alive instead of recreating them.
        pagerAdapter = new ArticleDetailAdapter(getSupportFragmentManager(), article);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(10);

        // Only a signed-in user gets the comment rating bar preset to their last rating.
        UserManager.getUser(context, new UserManager.UserOnAvailableListener() {
            @Override
            public void OnUserAvailable(User user) {
                if (user != null) {
                    commentRateBar.setRating(article.last_user_comment_rate);
                }
            }
        });

        // Stored in a field because onResume reuses the same layout manager when it rebuilds the
        // comment list.
        layoutManager = new CustomLayoutManager(this, RecyclerView.VERTICAL, false);
        CommentsAdapter lastCommentsAdapter = new CommentsAdapter(context, article.last_4_article_comments, true, layoutManager);
        commentsRecyclerView.setLayoutManager(layoutManager);
        commentsRecyclerView.setAdapter(lastCommentsAdapter);

        viewPager.addOnPageChangeListener(new ArticlePageChangeListener(this));
        // Must follow setAdapter, because showIndicator reads pagerAdapter.mDataset to size the
        // dot row.
        showIndicator(0);
        updateBookmarkIcon();


        //handle article sellers
        String sellersEnableFlag = ConfigManager.getConfigValue(context, "is_article_sellers_enabled");

        // With more than two sellers, the section becomes a tap-to-expand toggle handled by
        // SellersToggleClickListener, and nothing is added here. With one or two, the drop-down
        // holder is hidden and the sellers are added directly. With none, the section keeps its
        // layout visibility.
        if (sellersEnableFlag.equals("true")) {

            String mainSellerTitle = ConfigManager.getConfigValue(context, "article_seller_title");
            sellerTitleText.setText(HtmlCompat.fromHtml(mainSellerTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));

            if (article.sellers.size() > 0) {

                articleSellerLayout.setVisibility(View.VISIBLE);

                if (article.sellers.size() > 2) {

                    articleSellerLayout.setOnClickListener(new SellersToggleClickListener(this));
                } else {

                    articleSellerDropDownHolder.setVisibility(View.GONE);
                    articleSellersHolder.removeAllViews();

                    for (Seller seller : article.sellers) {

                        View sellerView = seller.getViewArticleSeller(context);
                        // Each added view slides in from the top; the list was cleared first, so
                        // binding again does not duplicate it.
                        TransitionManager.beginDelayedTransition(articleSellersHolder, new Slide(Gravity.TOP));
                        articleSellersHolder.addView(sellerView);
                    }


                }
            }
        }

        // The same flag variable is reused for ingredient sellers, which follow the same rules: a
        // toggle above two entries, direct listing for one or two.
        sellersEnableFlag = ConfigManager.getConfigValue(context, "is_article_ingredient_sellers_enabled");

        if (sellersEnableFlag.equals("true")) {

            String mainSellerTitle = ConfigManager.getConfigValue(context, "article_ingredient_seller_title");
            ingredientSellerTitleText.setText(HtmlCompat.fromHtml(mainSellerTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));

            if (article.ingredient_sellers.size() > 0) {

                ingredientSellerLayout.setVisibility(View.VISIBLE);

                if (article.ingredient_sellers.size() > 2) {

                    ingredientSellerLayout.setOnClickListener(new IngredientSellersToggleClickListener(this));
                } else {

                    ingredientSellerDropDownHolder.setVisibility(View.GONE);
                    ingredientSellersHolder.removeAllViews();

                    for (Seller seller : article.ingredient_sellers) {

                        View sellerView = seller.getViewArticleSeller(context);
                        TransitionManager.beginDelayedTransition(ingredientSellersHolder, new Slide(Gravity.TOP));
                        ingredientSellersHolder.addView(sellerView);
                    }


                }
            }
        }

        // The body is HTML; LinkMovementMethod makes links in it tappable.
        descriptionText.setText(HtmlCompat.fromHtml(article.body, HtmlCompat.FROM_HTML_MODE_LEGACY));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        titleText.setText(article.title);
        rateBar.setRating(article.rate);

        // A duration of 0 means no cooking time is shown.
        if(article.cooking_duration == 0){

            timeLayout.setVisibility(View.GONE);
        }else{

            timeLayout.setVisibility(View.VISIBLE);
            cookingTimeText.setText(article.cooking_duration + "");

        }

        // eater_count is text, so both null and empty hide the servings row.
        if (article.eater_count != null && article.eater_count.length() > 0) {
            ingredientCountLayout.setVisibility(View.VISIBLE);
            ingredientCountText.setText(article.eater_count + "");
        } else {
            ingredientCountLayout.setVisibility(View.GONE);
        }

        // The divider follows the calories row, so a zero value hides both.
        if (article.calories_amount != 0) {
            caloriesText.setText(article.calories_amount + "");
            caloriesLayout.setVisibility(View.VISIBLE);
            caloriesDivider.setVisibility(View.VISIBLE);
        } else {

            caloriesDivider.setVisibility(View.GONE);
            caloriesLayout.setVisibility(View.GONE);
        }

        //fill ingredients view

        ingredientsHolder.removeAllViews();
        for (IngredientGroup ingredientGroup : article.ingredient_groups) {
            ingredientsHolder.addView(ingredientGroup.getArticleDetailView(context));
        }

        // Each step view gets its own click listener holding that step; with no steps, the whole
        // steps section is hidden.
        if (article.recipes != null && article.recipes.size() > 0) {

            stepsHolder.removeAllViews();
            for (ArticleRecipes recipes : article.recipes) {

                View recipeView = recipes.getArticleDetailView(context);

                recipeView.setOnClickListener(new RecipeStepsClickListener(ArticleDetailActivity.this, recipes));

                stepsHolder.addView(recipeView);
            }

            stepsLayout.setVisibility(View.VISIBLE);

        } else {

            stepsLayout.setVisibility(View.GONE);

        }

        // The preview shows at most four parent comments, so the link appears when there are more
        // than 4 parent comments or any reply chain is longer than 3. For example, parent 3 and
        // maxReply 4 still shows it.
        if (parentCommentCount > 4 || maxReplyCommentCount > 3) {

            moreCommentsText.setVisibility(View.VISIBLE);
            moreCommentsText.setOnClickListener(v -> {

                Intent intent = new Intent(context, CommentsActivity.class);
                intent.putExtra("article", article);
                intent.putExtra("is_show_edit_text", false);
                startActivity(intent);

            });
        } else {

            moreCommentsText.setVisibility(View.GONE);
        }

        if (article.is_liked) {
            likeButton.setChecked(true);
        } else {
            likeButton.setChecked(false);
        }

        likeButton.setEventListener(new ArticleLikeButtonListener(this));

        likeButton.setVisibility(View.VISIBLE);
        bookmarkButton.setVisibility(View.VISIBLE);

        // The auto-play prompt is considered only for articles with videos and only while the user
        // has never answered it.
        if (article.videos.size() > 0) {
            String playValue = SharedPrefrence.read(context, "auto_play");
            if (playValue == null) {

                // The counter starts at "1" and is incremented while it is at most 10, so it stops
                // at 11. The prompt appears when the updated count is 1, 2, 5 or 10: at most four
                // times, on the 1st, 2nd, 5th and 10th video article.
                String count = SharedPrefrence.read(context, "auto_play_aks_count");
                if (count == null) {
                    SharedPrefrence.write(context, "auto_play_aks_count", "1");
                } else {
                    int countInt = Integer.parseInt(count);

                    if (countInt <= 10) {
                        SharedPrefrence.write(context, "auto_play_aks_count", ++countInt);
                    }
                }

                String newCount = SharedPrefrence.read(context, "auto_play_aks_count");

                // The non-short-circuit | runs all four comparisons, which gives the same result
                // as ||. The prompt is then slid away by the 5-second timer started in onCreate.
                if (newCount.equals("1") | newCount.equals("2") | newCount.equals("5") | newCount.equals("10")) {
                    autoPlayLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume reads this count to tell a return to this screen from its first display.
        pauseCount++;
    }

    /**
     * pause shows the header info and menu again with font 0, while play hides them with font 1;
     * the two are the reverse of each other.
     */
    public void pause() {

        headerInfoLayout.setVisibility(View.VISIBLE);
        menuHolder.setVisibility(View.VISIBLE);
        titleText.setFont(context, 0);
    }

    public void play() {

        headerInfoLayout.setVisibility(View.GONE);
        menuHolder.setVisibility(View.GONE);
        titleText.setFont(context, 1);
    }

    /**
     * Reads only article.is_bookmarked, so callers must update that flag before calling this.
     */
    public final void updateBookmarkIcon() {

        if (article.is_bookmarked) {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_unbookmark);

        }
    }

    /**
     * Rebuilds one dot per pager page, with the selected one tinted white and the rest grey. With
     * exactly one page it returns before clearing, so no dots are drawn for it.
     */
    public final void showIndicator(int index) {

        if (pagerAdapter.mDataset.size() == 1)
            return;

        indicatorLayout.removeAllViews();
        for (int i = 0; i < pagerAdapter.mDataset.size(); i++) {

            View indiCatorView = LayoutInflater.from(context).inflate(R.layout.item_indicator, null);
            View currentIndicatorView = indiCatorView.findViewById(R.id.vIndicator);
            if (i == index) {

                // MULTIPLY mixes the tint with the dot drawable's own colour rather than replacing
                // it.
                currentIndicatorView.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                indicatorLayout.addView(indiCatorView);
            } else {

                currentIndicatorView.getBackground().setColorFilter(Color.parseColor("#888888"), PorterDuff.Mode.MULTIPLY);
                indicatorLayout.addView(indiCatorView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled. A grant of the first permission broadcasts an event;
            // a denial or cancellation does nothing.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    BroadcastManager.Broadcast(context, "gcc_write_external_storage_granted");

                }
                return;
            }
        }
    }

    /**
     * Assigned in onCreate, except layoutManager, which bindArticle creates; commentRateBar is the
     * user's own rating input, separate from rateBar, which shows the article's rating.
     */
    public LinearLayout articleSellerDropDownHolder;
    public LinearLayout ingredientSellerDropDownHolder;
    public ImageView articleSellerDropDownIcon;
    public ImageView ingredientSellerDropDownIcon;
    public LinearLayout articleSellerLayout;
    public TextViewFont sellerTitleText;
    public LinearLayout articleSellersHolder;
    public LinearLayout ingredientSellerLayout;
    public TextViewFont ingredientSellerTitleText;
    public LinearLayout ingredientSellersHolder;
    public CustomLayoutManager layoutManager;
    public SimpleRatingBar commentRateBar;


    /**
     * Stores the list as a size entry plus one entry per index. For example, key
     * "deletedCommentId" with ["7","9"] writes deletedCommentId_size=2, deletedCommentId_0="7" and
     * deletedCommentId_1="9". Indexed entries beyond the new size are not removed; only the size
     * says how many count.
     */
    public static void setDeletedCommentIdArrayPrefs(String key, ArrayList<String> array, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key + "_size", array.size());
        for (int i = 0; i < array.size(); i++)
            editor.putString(key + "_" + i, array.get(i));
        // apply writes to disk in the background, and the in-memory preferences reflect the change
        // at once.
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the screen has been paused, for example while CommentsActivity was open, it
        // fetches the latest comments and counts so the preview matches any changes. Errors from
        // that request are ignored.
        if (pauseCount > 0) {

            ArticleLastFourCommentsRequest articleLastFourCommentsRequest = new ArticleLastFourCommentsRequest(context);
            articleLastFourCommentsRequest.setArticleId(article.id);
            articleLastFourCommentsRequest.send(new WebServiceResponseListener() {
                @Override
                public void _RESULT_ERROR(int code, String message) {

                }

                @Override
                public void _RESULT_OK(String message, JSONObject data) {
                    try {

                        JSONArray comments = data.getJSONArray("article_comments");
                        articleComments = ArticleComment.parse(comments);
                        commentCount = data.getInt("comment_count");
                        maxReplyCommentCount = data.getInt("max_reply_comment_count");
                        parentCommentCount = data.getInt("parent_comment_count");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The list gets a new adapter built with false as its third argument, where
                    // bindArticle passed true; the adapter is kept in commentsAdapter.
                    commentsAdapter = new CommentsAdapter(context,articleComments,false,layoutManager);
                    commentsRecyclerView.setAdapter(commentsAdapter);
                    commentsRecyclerView.setLayoutManager(layoutManager);
                    // The section title is refreshed with the new total so it matches the reloaded
                    // list.
                    commentTitleText.setText("نظرات ( " + commentCount + " ) ");
                }
            });
        }
    }
}
