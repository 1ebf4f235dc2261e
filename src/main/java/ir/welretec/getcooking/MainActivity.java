/*
 * Runs the home screen: a tabbed pager, a right-side drawer of entries, and the startup work done
 * on each creation. onCreate seeds preferences, binds the views, wires the drawer click handlers,
 * then either sends stored suggestions or may request new ones. It then routes notification or
 * display-code extras from the launching intent to the matching screen or request. updateUserViews
 * switches drawer entries to match the cached user, and reruns on resume, on login and logout
 * broadcasts, and when the logout dialog opens. Back presses close the drawer first, then return
 * to the default tab, then need a double press to exit, which can show the rate dialog on certain
 * counts.
 */
package ir.welretec.getcooking;

import Adapters.FragmentAdapters.MainPageFragmentsAdapter;

import DataModels.Article;

import Helpers.ConfigActivity;
import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import Managers.BroadcastManager;
import Managers.ConfigManager;
import Managers.SuggestManager;
import Managers.UserManager;

import Views.CircleImageView;
import Views.TabLayoutFont;
import Views.TextViewFont;

import Webservice.Article.ArticleRequest;
import Webservice.Article.GetArticleByDisplayCodeRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.General.FilterCubeRequest;
import Webservice.General.MessageUnreadCountRequest;
import Webservice.Restaurant.RestaurantRequest;
import Webservice.Suggestion.SuggestionsRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import app.listeners.ArticleOpenResponseListener;
import app.listeners.RestaurantOpenResponseListener;
import app.listeners.FilterCubeOpenResponseListener;
import app.listeners.SuggestionDialogResponseListener;
import app.listeners.UnreadCountResponseListener;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public Context activityContext;
    public ViewPager mainViewPager;
    public TabLayoutFont tabLayout;
    public ImageButton menuButton;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public LinearLayout registerLayout;
    public LinearLayout wishListLayout;
    public LinearLayout searchLayout;
    public LinearLayout forYouLayout;
    public LinearLayout profileLayout;
    public LinearLayout helpLayout;
    public TextViewFont userNameText;
    public CircleImageView profileImage;
    public LinearLayout exitLayout;
    public ImageButton searchButton;
    public ImageButton favButton;
    public LinearLayout podcastLayout;
    public LinearLayout chatLayout;
    public LinearLayout walletLayout;
    public TextViewFont unreadCountText;
    public AlertDialog rateDialog;

    /**
     * Read from the default preference "firstStart" (default true) on a background thread in
     * onCreate.
     */
    public boolean isFirstStart;

    public AlertDialog alertDialog;
    /**
     * Cycles through 1..4 across logged-in launches and is persisted under "suggest_ask_count";
     * the suggestion request fires only when it lands on 1.
     */
    public int askSuggestCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resets "deletedCommentId" to 0 in the "MyData" preferences on every creation of this
        // activity.
        SharedPreferences sharedpreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor removeDeletedId = sharedpreferences.edit();
        removeDeletedId.putInt("deletedCommentId", 0);
        removeDeletedId.apply();
        // Runs before super.onCreate and setContentView, ahead of any layout inflation.
        ConfigActivity.setLanguage(MainActivity.this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activityContext = this;
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // Seeds the counter on the first run so the parse below has a value; any read or parse
            // failure leaves askSuggestCount at 0.
            if (SharedPrefrence.read(activityContext, "suggest_ask_count") == null) {
                SharedPrefrence.write(activityContext, "suggest_ask_count", 0);
            }
            askSuggestCount = Integer.parseInt(SharedPrefrence.read(activityContext, "suggest_ask_count"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MaintenanceActivity sends this extra when back is pressed; the activity then leaves at
        // once and skips all of the setup below.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            super.onBackPressed();
            return;
        }

        // On the first run only, this opens the intro slider and stores false, so later launches
        // skip it.
        new Thread(new Runnable(){
            public void run(){

                final SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                isFirstStart = preferences.getBoolean("firstStart", true);

                if (isFirstStart) {

                    final Intent intent = new Intent(MainActivity.this, IntroSliderCustomActivity.class);
                    MainActivity.this.startActivity(intent);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("firstStart", false);
                    editor.apply();
                }
            }
        }).start();

        ConfigActivity.setColorStatusBar(activityContext, getWindow(), R.color.colorPrimaryDark);

        // Paired with the unregister call in onDestroy; the receiver refreshes drawer entries and
        // the unread count.
        BroadcastManager.registerReceiver(activityContext, userReceiver);

        mainViewPager = findViewById(R.id.vpPager);
        tabLayout = findViewById(R.id.tlTab);
        menuButton = findViewById(R.id.ibMenu);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        registerLayout = findViewById(R.id.llRegister);
        wishListLayout = findViewById(R.id.llWishList);
        searchLayout = findViewById(R.id.llSearch);
        forYouLayout = findViewById(R.id.llForYou);
        profileLayout = findViewById(R.id.llProfile);
        helpLayout = findViewById(R.id.llHelp);
        exitLayout = findViewById(R.id.llExit);
        userNameText = findViewById(R.id.tvUserName);
        profileImage = findViewById(R.id.civProfile);
        searchButton = findViewById(R.id.ibSearch);
        favButton = findViewById(R.id.ibFav);
        podcastLayout = findViewById(R.id.llPodcast);
        chatLayout = findViewById(R.id.llChat);
        walletLayout = findViewById(R.id.llWallet);
        unreadCountText = findViewById(R.id.tvUnreadCount);
        // Sets "mute" to "yes" on each creation.
        SharedPrefrence.write(activityContext, "mute", "yes");

        favButton.setVisibility(View.GONE);
        unreadCountText.setVisibility(View.GONE);

        podcastLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, PodcastsActivity.class);
            startActivity(intent);
        });

        // A null user is sent to login instead; after the screen starts, the drawer closes 500 ms
        // later rather than at once.
        forYouLayout.setOnClickListener(v -> UserManager.getUser(activityContext, user -> {
            if (user == null) {
                UserManager.jumpToLoginRegister(activityContext);
                return;
            }
            Intent intent = new Intent(activityContext, JustForYouActivity.class);
            startActivity(intent);
            v.postDelayed(() -> {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }, 500);
        }));

        chatLayout.setOnClickListener(v -> UserManager.getUser(activityContext, user -> {
            if (user == null) {
                UserManager.jumpToLoginRegister(activityContext);
                return;
            }
            Intent intent = new Intent(activityContext, ChatContentActivity.class);
            startActivity(intent);
        }));

        // The logout dialog is built from a custom layout; its two buttons dismiss logoutDialog,
        // which is assigned when the builder shows it.
        exitLayout.setOnClickListener(v -> {

            View view = LayoutInflater.from(activityContext).inflate(R.layout.ep_dialog_logout, null);
            TextViewFont tvTitle = view.findViewById(R.id.title);
            TextViewFont message = view.findViewById(R.id.message);
            TextViewFont aacept = view.findViewById(R.id.positive_button);
            TextViewFont reject = view.findViewById(R.id.negative_button);
            message.setText("آیا می خواهید از حساب کاربری خود خارج شوید؟");

            aacept.setOnClickListener(clickedView -> {
                UserManager.exitUser(activityContext);
                logoutDialog.dismiss();
                Intent mainActivityIntent = new Intent(activityContext, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task, this one included,
                // so a fresh MainActivity starts in the logged-out state.
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivityIntent);
                ToastHelper.makeTextRedShort(activityContext, "شما از حساب کاربری خود خارج شدید.");
            });
            reject.setOnClickListener(clickedView -> {
                logoutDialog.dismiss();
            });
            // Uses the framework AlertDialog, not the androidx one, to match the type of the
            // logoutDialog field.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityContext);
            builder.setView(view);
            logoutDialog = builder.show();
            updateUserViews();
        });

        helpLayout.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(ContextCompat.getColor(activityContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            // The URL is read from the config key "help-link" at click time, so it uses whatever
            // ConfigManager holds when the tap happens.
            customTabsIntent.launchUrl(activityContext, Uri.parse(ConfigManager.getConfigValue(activityContext, "help-link")));
        });

        searchButton.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, ArticlePickerActivity.class);
            intent.putExtra("from_search_button", "from_search_button");
            startActivity(intent);
        });

        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, ArticlePickerByIngredientActivity.class);
            intent.putExtra("from_search_button", "from_search_button");
            startActivity(intent);
            v.postDelayed(() -> {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }, 500);
        });

        wishListLayout.setOnClickListener(v -> UserManager.getUser(activityContext, user -> {
            if (user == null) {
                UserManager.jumpToLoginRegister(activityContext);
                return;
            }
            Intent intent = new Intent(activityContext, CollectionsActivity.class);
            startActivity(intent);
            v.postDelayed(() -> {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }, 500);
        }));

        updateUserViews();

        // All four flags are strings; a missing key reads as null, and each check below guards
        // against that.
        String shouldAsk = SharedPrefrence.read(activityContext, "is_suggest_asked");
        String isShowing = SharedPrefrence.read(activityContext, "is_show_suggest_dialog");
        String isSend = SharedPrefrence.read(activityContext, "is_suggest_send");
        String suggestSTRING = SharedPrefrence.read(activityContext, "suggestions");

        // The user was asked, has not sent, and suggestions are stored, so the pending suggestions
        // are sent again. Otherwise only a logged-in user advances the ask counter.
        if (shouldAsk != null && shouldAsk.equals("yes") && isSend != null && isSend.equals("no") && suggestSTRING != null) {
            SuggestManager.sendSuggestToServer(activityContext);
        } else {
            UserManager.getUser(activityContext, user -> {
                if (user == null) {
                    return;
                }
                // Example: a stored 4 becomes 5, then wraps to 1, so the request is sent; a stored
                // 1 becomes 2 and nothing is sent. With "is_suggest_asked" absent, this asks on
                // the first logged-in launch and every fourth one after it.
                askSuggestCount++;
                if (askSuggestCount == 5) {
                    askSuggestCount = 1;
                }
                // Concatenating with "" stores the counter as a string, which is the form the
                // parse in onCreate reads back.
                SharedPrefrence.write(activityContext, "suggest_ask_count", askSuggestCount + "");
                if (shouldAsk == null) {
                    if (askSuggestCount == 1) {
                        SuggestionsRequest suggestionsRequest = new SuggestionsRequest(activityContext);
                        suggestionsRequest.send(new SuggestionDialogResponseListener(MainActivity.this, isShowing));
                    }
                }
            });
        }

        // Page 2 is the default page, and back navigation returns to it. An offscreen limit of 2
        // keeps two pages on each side of the current one alive.
        final MainPageFragmentsAdapter pagerAdapter = new MainPageFragmentsAdapter(getSupportFragmentManager());
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.setOffscreenPageLimit(2);
        mainViewPager.setCurrentItem(2);
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(mainViewPager, true);

        menuButton.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.RIGHT));

        navigationView.setNavigationItemSelectedListener(this);

        favButton.setOnClickListener(v -> UserManager.getUser(activityContext, user -> {
            if (user != null) {
                Intent intent = new Intent(activityContext, SuggestionsActivity.class);
                startActivity(intent);
            } else {
                UserManager.jumpToLoginRegister(activityContext);
            }
        }));

        ConfigManager.loadConfigs(activityContext);
        // Starts the FCM token poll at step 0. See sendFcmTokenIffNeed for how long it waits.
        sendFcmTokenIffNeed(0);

        try {
            // The type comes from "notification" and the payload string from "notification_data".
            // Types that need an id parse the payload as an int, so a missing or non-numeric
            // payload throws into the outer catch. "global" does nothing.
            if (getIntent().hasExtra("notification")) {

                String notificationType = getIntent().getStringExtra("notification");
                String notificationExtraData = null;

                if (getIntent().hasExtra("notification_data")) {
                    notificationExtraData = getIntent().getStringExtra("notification_data");
                }

                if (notificationType.equals("global")) {

                }
                if (notificationType.equals("web")) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setShowTitle(true);
                    builder.setToolbarColor(ContextCompat.getColor(activityContext, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(MainActivity.this, Uri.parse(notificationExtraData));
                }
                if (notificationType.equals("article")) {
                    ArticleRequest articleRequest = new ArticleRequest(activityContext);
                    articleRequest.setArticleId(Integer.parseInt(notificationExtraData));
                    articleRequest.send(new ArticleOpenResponseListener(MainActivity.this));
                }
                if (notificationType.equals("restaurant")) {
                    RestaurantRequest restaurantRequest = new RestaurantRequest(activityContext);
                    restaurantRequest.setRestaurantId(Integer.parseInt(notificationExtraData));
                    restaurantRequest.send(new RestaurantOpenResponseListener(MainActivity.this));
                }
                if (notificationType.equals("search")) {
                    Intent intent = new Intent(activityContext, ArticlePickerActivity.class);
                    intent.putExtra("search_key", notificationExtraData);
                    startActivity(intent);
                }
                if (notificationType.equals("filter_cube")) {
                    FilterCubeRequest filterCubeRequest = new FilterCubeRequest(activityContext);
                    filterCubeRequest.setFilterCubeId(Integer.parseInt(notificationExtraData));
                    filterCubeRequest.send(new FilterCubeOpenResponseListener(MainActivity.this));
                }
                // "message" and "wallet" replay a tap on the drawer entry, so each goes through
                // that view's own click handler.
                if (notificationType.equals("message")) {
                    try {
                        chatLayout.performClick();
                    } catch (Exception e) {

                    }
                }
                if (notificationType.equals("wallet")) {
                    try {
                        walletLayout.performClick();
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seeds the rate-prompt counters as "0" so onBackPressed can compare and parse them.
        if (SharedPrefrence.read(activityContext, "bazar_comment_showed") == null) {
            SharedPrefrence.write(activityContext, "bazar_comment_showed", "0");
        }
        if (SharedPrefrence.read(activityContext, "bazar_comment_asked") == null) {
            SharedPrefrence.write(activityContext, "bazar_comment_asked", "0");
        }

        // A display code opens its article directly. Parse failures are dropped silently, and
        // server errors show their message in a toast.
        if (getIntent().hasExtra("display_code")) {
            String articleDisplayCode = getIntent().getStringExtra("display_code");
            GetArticleByDisplayCodeRequest getArticleByDisplayCodeRequest = new GetArticleByDisplayCodeRequest(activityContext);
            getArticleByDisplayCodeRequest.setArticleDisplayCode(articleDisplayCode);
            getArticleByDisplayCodeRequest.send(new WebServiceResponseListener() {
                @Override
                public void _RESULT_OK(String message, JSONObject data) {
                    try {
                        Article article = Article.parse(data.getJSONObject("article"));
                        Intent intent = new Intent(activityContext, ArticleDetailActivity.class);
                        intent.putExtra("article", article);
                        activityContext.startActivity(intent);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void _RESULT_ERROR(int code, String message) {
                    ToastHelper.makeTextGrayShort(activityContext, message);
                }
            });
        }
    }

    /**
     * Stays true for 1200 ms after the first back press on the default page. A second press in
     * that window exits.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {

        // The order is: close an open drawer, then return to page 2, and only then start the
        // double-press exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
            return;
        }

        if (mainViewPager.getCurrentItem() != 2) {
            mainViewPager.setCurrentItem(2);
            return;
        }

        if (backPressedOnce) {

            try {
                // Runs only while "bazar_comment_showed" is "0". Each confirmed exit increments
                // "bazar_comment_asked", and at counts 2, 5 and 10 the rate dialog appears instead
                // of exiting. Example: exits 1, 3 and 4 leave normally, and exit 5 shows the
                // dialog. A missing key throws, the exception is logged, and the app exits.
                if (SharedPrefrence.read(activityContext, "bazar_comment_showed").equals("0")) {
                    int asked = 1 + Integer.parseInt(SharedPrefrence.read(activityContext, "bazar_comment_asked"));
                    SharedPrefrence.write(activityContext, "bazar_comment_asked", asked);

                    if (asked == 2 || asked == 5 || asked == 10) {
                        showRateDialog();
                        return;
                    }

                    super.onBackPressed();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onBackPressed();
            return;
        }

        this.backPressedOnce = true;
        ToastHelper.makeTextGrayShort(activityContext, "جهت خروج دوبار کلیک کنید!");

        // Posting on a view uses the main thread, so the flag is cleared on the same thread that
        // reads it.
        mainViewPager.postDelayed(() -> backPressedOnce = false, 1200);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        BroadcastManager.unregisterReceiver(activityContext, userReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickExplore(View view) {
        Intent intent = new Intent(activityContext, AboutActivity.class);
        startActivity(intent);
        view.postDelayed(() -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }, 500);
    }

    public void onClickRegister(View v) {
        Intent intent = new Intent(activityContext, LoginRegisterActivity.class);
        startActivity(intent);
    }

    public void onClickProfile(View view) {
        Intent intent = new Intent(activityContext, ProfileActivity.class);
        startActivity(intent);
        view.postDelayed(() -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }, 500);
    }

    public void onClickSearch(View view) {
        Intent intent = new Intent(activityContext, ArticlePickerActivity.class);
        startActivity(intent);
    }

    /**
     * Closes the drawer 500 ms later whether or not a user is logged in.
     */
    public void onClickWallet(View v) {
        UserManager.getUser(activityContext, user -> {
            if (user == null) {
                UserManager.jumpToLoginRegister(activityContext);
            } else {
                Intent intent = new Intent(activityContext, WalletActivity.class);
                startActivity(intent);
            }
            v.postDelayed(() -> {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }, 500);
        });
    }

    /**
     * Unlike the wishListLayout listener in onCreate, this handler does no login check.
     */
    public void onClickWishList(View view) {
        Intent intent = new Intent(activityContext, CollectionsActivity.class);
        startActivity(intent);
        view.postDelayed(() -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }, 500);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves no item marked as selected; the drawer entries are handled by
        // their own click listeners.
        return false;
    }

    /**
     * Login and logout broadcasts refresh the drawer entries, and a new chat message asks the
     * server for the unread count again. Any exception, such as a null action, is swallowed.
     */
    public BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("gcc_UserLoggedIn") || intent.getAction().equals("gcc_UserLoggedOut")) {
                    refreshUserState(MainActivity.this);
                }
                if (intent.getAction().equals("gcc_chat_message_added")) {
                    MessageUnreadCountRequest messageUnreadCountRequest = new MessageUnreadCountRequest(activityContext);
                    messageUnreadCountRequest.send(new UnreadCountResponseListener(MainActivity.this));
                }
            } catch (Exception e) {

            }
        }
    };

    public static void refreshUserState(MainActivity activity) {
        activity.updateUserViews();
    }

    /**
     * All three entries are hidden first, then the callback shows either profile and exit or
     * register, so a stale entry never stays visible.
     */
    public final void updateUserViews() {
        registerLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        UserManager.getUser(activityContext, user -> {
            if (user != null) {
                profileLayout.setVisibility(View.VISIBLE);
                exitLayout.setVisibility(View.VISIBLE);
                userNameText.setText("پروفایل " + user.name);
                profileImage.setImageUrl(user.getImageUrl());
            } else {
                registerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * While "fcm_token_need_to_send" is absent, this retries once a second until timePassed passes
     * 15. That makes calls with 0 through 16, 17 reads over about 16 seconds. A stored "0" means
     * nothing is sent; any other value sends the token.
     */
    public void sendFcmTokenIffNeed(int timePassed) {
        try {
            String needFcmToken = SharedPrefrence.read(activityContext, "fcm_token_need_to_send");
            if (needFcmToken == null) {
                if (timePassed <= 15) {
                    // A Handler with no arguments binds to the calling thread's looper, which here
                    // is the main thread.
                    new Handler().postDelayed(() -> sendFcmTokenIffNeed(timePassed + 1), 1000);
                }
                return;
            }
            if (needFcmToken.equals("0")) {
                return;
            }
            UserManager.sendNoNameFcmTokenToServer(activityContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public android.app.AlertDialog logoutDialog;

    @Override
    public void onResume() {
        super.onResume();
        updateUserViews();
        // The unread count is re-requested on every resume, so the badge catches messages that
        // arrived while this screen was in the background.
        MessageUnreadCountRequest messageUnreadCountRequest = new MessageUnreadCountRequest(activityContext);
        messageUnreadCountRequest.send(new UnreadCountResponseListener(MainActivity.this));

        // When the flag is present, this refreshes the drawer once more and deletes the key, so it
        // applies only once.
        if (SharedPrefrence.read(activityContext, "is_exited_form_profile") != null) {
            updateUserViews();
            SharedPrefrence.delete(activityContext, "is_exited_form_profile");
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Rate opens the store's details page
     * for this package, and only a successful start stores "1", which ends the exit prompts. Close
     * finishes the activity, and the back-to-app option hides the dialog.
     */
    public final void showRateDialog() {
        AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(activityContext);
        View rateLayoutView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_rate, null);
        TextView rate = rateLayoutView.findViewById(R.id.tvRate);
        TextView cancel = rateLayoutView.findViewById(R.id.tvClose);
        TextView reject = rateLayoutView.findViewById(R.id.tvBackToApp);

        rate.setOnClickListener(v -> {
            rateDialog.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=" + "ir.welretec.getcooking"));
                intent.setPackage("com.farsitel.bazaar");
                startActivity(intent);
                SharedPrefrence.write(activityContext, "bazar_comment_showed", "1");
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.makeTextRedLong(activityContext, "مشکلی در فراخوانی کافه بازار رخ داد. ");
            }
        });

        cancel.setOnClickListener(v -> {
            finish();
        });

        rateDialogBuilder.setCancelable(false);
        rateDialogBuilder.setView(rateLayoutView);
        rateDialog = rateDialogBuilder.show();
        // Set after show() because rateDialog is assigned only by that call.
        reject.setOnClickListener(v -> rateDialog.hide());
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // A transparent inset of 24 pixels lets the custom layout sit with a margin instead of on
        // the default dialog frame.
        InsetDrawable inset = new InsetDrawable(back, 24);
        rateDialog.getWindow().setBackgroundDrawable(inset);
    }
}
