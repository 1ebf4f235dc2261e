package ir.welretec.getcooking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.TextView;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import Helpers.SharedPrefrence;
import Managers.*;
import Webservice.General.ChatContentsRequest;
import Webservice.Suggestion.SuggestionsRequest;
import Webservice.User.UserRequest;
import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final String M = "09120000001", L = "LoginRegisterActivity";
    ApiServer api;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        api = TestApi.start();
        UserManager.invalidate();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstStart", false).commit();
        TestApi.loadConfigs(app); // as the splash screen does before the main screen opens
    }

    @After
    public void tearDown() {
        api.stop();
    }

    MainActivity main(String... n) {
        Intent i = new Intent(app, MainActivity.class);
        if (n.length > 0)
            i.putExtra("notification", n[0]).putExtra("notification_data", n[1]);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        TestApi.idleUntil(() -> SharedPrefrence.read(app, "configs") != null);
        return a;
    }

    /** The next screen started: its class, else its data, else its action. */
    static String next(Activity a) {
        Intent[] i = new Intent[1];
        TestApi.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0].getComponent() != null ? i[0].getComponent().getShortClassName().substring(1)
                : i[0].getData() != null ? i[0].getDataString() : i[0].getAction();
    }

    static void opens(Activity a, View[] v, String... out) {
        for (int i = 0; i < v.length; i++) {
            v[i].performClick();
            assertEquals(out[i], next(a));
        }
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    String page(String name) {
        return api.baseUrl().replace("api/", "page/") + name;
    }

    @Test
    public void drawerItemsOpenTheirScreensLoginFirstAndExitLogsOut() {
        MainActivity a = main();
        a.menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.drawerLayout.computeScroll(); // as a drawn frame does
        TestApi.idleUntil(() -> a.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        ViewGroup g = (ViewGroup) a.walletLayout.getParent();
        opens(a, new View[]{a.podcastLayout, a.forYouLayout, a.chatLayout, a.wishListLayout, a.walletLayout, a.searchLayout,
                        a.registerLayout, g.getChildAt(g.indexOfChild(a.walletLayout) + 1), a.searchButton, a.helpLayout},
                "PodcastsActivity", L, L, L, L, "ArticlePickerByIngredientActivity", L, "AboutActivity", "ArticlePickerActivity", page("help"));
        TestApi.login(api, M);
        opens(a, new View[]{a.forYouLayout, a.chatLayout, a.wishListLayout, a.walletLayout, a.profileLayout},
                "JustForYouActivity", "ChatContentActivity", "CollectionsActivity", "WalletActivity", "ProfileActivity");
        a.onClickWishList(a.wishListLayout); // layout handlers on views whose Java listeners take over
        assertEquals("CollectionsActivity", next(a));
        a.onClickSearch(a.searchButton);
        assertEquals("ArticlePickerActivity", next(a));
        a.exitLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positive_button).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserManager.user);
    }

    @Test
    public void unreadBadgeShowsTheCountAndHidesAtZero() {
        TestApi.login(api, M);
        api.adminMessage(M, "سلام");
        MainActivity a = main();
        TestApi.idleUntil(() -> a.unreadCountText.getVisibility() == View.VISIBLE);
        assertEquals("1", a.unreadCountText.getText().toString());
        TestApi.send(new ChatContentsRequest(app)); // read
        BroadcastManager.Broadcast(app, BroadcastManager.ChatMessageAdded);
        TestApi.idleUntil(() -> a.unreadCountText.getVisibility() == View.GONE);
    }

    @Test
    public void suggestionPromptOnTheFifthStartSendsTheChoiceAndResendsWhatWasNotSent() throws Exception {
        TestApi.login(api, M);
        SharedPrefrence.write(app, "suggest_ask_count", "1");
        main();
        SharedPrefrence.write(app, "suggest_ask_count", "4");
        main();
        TestApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bfSelect).performClick();
        assertEquals("ابتدا یک یا چند مورد را انتخاب نمایید.", toast());
        ((ViewGroup) d.findViewById(R.id.chipGroup)).getChildAt(1).performClick();
        d.findViewById(R.id.bfSelect).performClick();
        TestApi.idleUntil(() -> "yes".equals(SharedPrefrence.read(app, "is_suggest_send")));
        SuggestionsRequest r = new SuggestionsRequest(app);
        r.includeUserSelected(true);
        assertTrue(TestApi.send(r).content.getJSONArray("suggestions").getJSONObject(1).getBoolean("is_selected"));
        SharedPrefrence.write(app, "is_suggest_send", "no");
        main();
        TestApi.idleUntil(() -> "yes".equals(SharedPrefrence.read(app, "is_suggest_send")));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pushTokenMarkedToSendGoesOutAndIsMarkedSent() throws Exception {
        TestApi.login(api, M);
        SharedPrefrence.write(app, "fcm_token", "tok-1");
        main();
        SharedPrefrence.write(app, "fcm_token_need_to_send", "1"); // a new token while the screen polls
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApi.idleUntil(() -> "0".equals(SharedPrefrence.read(app, "fcm_token_need_to_send")));
        assertEquals("tok-1", TestApi.send(new UserRequest(app)).content.getJSONObject("user").getString("fcm_token"));
    }

    @Test
    public void notificationsOpenTheirScreens() {
        assertNull(shadowOf(main("article", "x")).getNextStartedActivity());
        assertEquals(L, next(main("wallet", null)));
        TestApi.login(api, M);
        String[] r = {"web", "https://recipes.example/n", "https://recipes.example/n", "article", "3", "ArticleDetailActivity",
                "restaurant", "2", "RestaurantActivity", "search", "کباب", "ArticlePickerActivity", "filter_cube", "3",
                "FilterCubeActivity", "message", null, "ChatContentActivity", "wallet", null, "WalletActivity"};
        for (int i = 0; i < r.length; i += 3)
            assertEquals(r[i + 2], next(main(r[i], r[i + 1])));
    }

    @Test
    public void backTwiceExitsAndTheSecondExitAsksForARating() {
        MainActivity a = main();
        a.mainViewPager.setCurrentItem(0);
        a.onBackPressed();
        assertEquals(2, a.mainViewPager.getCurrentItem());
        a.onBackPressed();
        assertEquals("جهت خروج دوبار کلیک کنید!", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        MainActivity b = main();
        b.onBackPressed();
        b.onBackPressed();
        assertFalse(b.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // lays the dialog out
        for (int id : new int[]{R.id.tvRate, R.id.tvBackToApp, R.id.tvClose}) // each answer shows
            assertTrue(ShadowDialog.getLatestDialog().findViewById(id).getWidth() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void aboutShowsTheConfigsAndOpensEachRow() {
        api.setConfig("tell", "0211");
        api.setConfig("about-app", "درباره");
        main();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("0211 ایمیل : info@recipes.example وب سایت : " + page("site") + " درباره", a.tellText.getText() + " "
                + a.emailText.getText() + " " + a.websiteText.getText() + " " + a.aboutAppText.getText());
        opens(a, new View[]{a.tellLayout, a.emailLayout, a.websiteLayout, a.telegramLayout, a.instagramLayout,
                        a.telegramChannelLayout, a.aboutText, a.rulesText, a.questionsText},
                "tel:0211", Intent.ACTION_CHOOSER, page("site"), page("telegram"), page("instagram"), page("telegram-channel"),
                page("about-us"), page("rules"), page("faq"));
    }

    @Test
    public void webViewScreenOpens() {
        assertFalse(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }
}
