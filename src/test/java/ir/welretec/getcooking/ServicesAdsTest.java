/*
 * Robolectric tests for push messages and tokens, the install referrer, the ad cube on the
 * discover page, the Tapsell Plus adapters for Unity and Vungle, and Metrix analytics events.
 * setUp starts the local API server and marks the app as already started once. It then loads
 * configs, so every screen built in a test sees the server's values. The ad tests pass one dynamic
 * proxy as both the load callback and the show listener. That proxy records each callback's name
 * and first argument, so a whole sequence of events is checked by comparing one string.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.*;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import DataModels.*;
import Fragments.MainPage.FilterCubesFragment;
import Helpers.SharedPrefrence;
import Managers.*;
import api.ApiServer;
import ir.metrix.sdk.Metrix;
import ir.metrix.sdk.model.event.*;
import ir.tapsell.plus.*;
import ir.tapsell.plus.adnetwork.AdLoadCallback;
import ir.tapsell.plus.unity.UnityAdManager;
import ir.tapsell.plus.vungle.VungleAdManager;

import static ir.tapsell.plus.model.AdTypeEnum.*;

/** Issue 16: push messages and tokens, install referrer, ads, the Tapsell Plus adapters, analytics events. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAdsTest {
    ApiServer api;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        api = TestApi.start();
        UserManager.invalidate();
        // commit writes synchronously, so the value is in place before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstStart", false).commit();
        TestApi.loadConfigs(app); // as the splash does
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Builds the map from alternating keys and values: data("a", "b") gives {a=b}. A repeated key
     * keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException on the last
     * key.
     */
    static Map<String, String> data(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Delivers a data message to the app's messaging service; the count of notifications shown. */
    int push(String... kv) {
        // A new service is created for each message. The count returned is the total number of
        // notifications showing so far, so counts in one test build on each other.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("fcm", data(kv), null));
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    static Intent next(Activity a) {
        // A one-element array lets the lambda store the intent it polls for. The intent is taken
        // off the list as it is found.
        Intent[] i = {null};
        TestApi.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void pushShowsANotificationWhoseTapRoutesThroughTheSplash() {
        assertEquals(1, push("type", "article", "title", "قورمه", "body", "تازه", "notification_data", "1", "versions", "[16]"));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("قورمه", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // A message whose versions list differs leaves the count at 1.
        assertEquals(1, push("type", "article", "notification_data", "1", "versions", "[15]"));
        // With notifications switched off, a chat message adds no notification, but the next one,
        // sent with them on, does.
        SharedPrefrence.write(app, "notification", "off");
        assertEquals(1, push("type", "message", "notification_data", "1"));
        SharedPrefrence.write(app, "notification", "on");
        assertEquals(2, push("type", "message", "notification_data", "1"));
        // The chat message is also announced as a ChatMessageAdded broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> BroadcastManager.ChatMessageAdded.equals(i.getAction())));
        // The saved tap intent starts the splash, which passes the notification type and data on
        // to MainActivity. MainActivity then opens the article screen.
        Intent main = next(Robolectric.buildActivity(SplashActivity.class, tap).setup().get());
        assertEquals("article 1", main.getStringExtra("notification") + " " + main.getStringExtra("notification_data"));
        assertEquals(ArticleDetailActivity.class.getName(), next(Robolectric.buildActivity(MainActivity.class, main).setup().get()).getComponent().getClassName());
    }

    @Test
    public void anEarlierNotificationsTapKeepsItsOwnData() throws Exception {
        push("type", "article", "title", "یک", "notification_data", "1");
        push("type", "article", "title", "دو", "notification_data", "2");
        Notification older = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "یک".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // PendingIntents that match on intent equality and request code share their extras.
        // Sending the older one checks that the second push did not overwrite its data.
        older.contentIntent.send();
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("notification_data"));
    }

    @Test
    public void newTokensAreStoredAndTheAppsServiceMarksItToSend() {
        // FirebaseMessaging's instance is shared across the process, so its topics are cleared
        // first and only this token's subscription shows.
        FirebaseMessaging.getInstance().topics.clear();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("tok-1");
        // Expects the token to be stored, its need-to-send flag set to "1" and the global topic
        // subscribed.
        assertEquals("tok-1 1 [global]", SharedPrefrence.read(app, "fcm_token") + " " + SharedPrefrence.read(app, "fcm_token_need_to_send")
                + " " + FirebaseMessaging.getInstance().topics);
        // The second messaging service reports its token through UserManager and logs the
        // notification body it receives.
        FBMessagingService fb = Robolectric.buildService(FBMessagingService.class).create().get();
        fb.onNewToken("tok-2");
        fb.onMessageReceived(new RemoteMessage("fcm", data("a", "b"), "متن"));
        assertEquals("tok-2", UserManager.getFcmToken(app));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Message Notification Body: متن".equals(l.msg)));
    }

    @Test
    public void installReferrerReachesMetrixAndCampaignTracking() {
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "utm_source=x"));
        // Polls until the receiver has written the referrer into that preferences file.
        TestApi.idleUntil(() -> app.getSharedPreferences("metrix_stand_in", 0).contains("referrer"));
        Intent s = shadowOf(app).getNextStartedService();
        // The same referrer is also forwarded as an extra to CampaignTrackingService.
        assertEquals("utm_source=x com.google.android.gms.analytics.CampaignTrackingService utm_source=x", app.getSharedPreferences("metrix_stand_in", 0).getString("referrer", null)
                + " " + s.getComponent().getClassName() + " " + s.getStringExtra("referrer"));
    }

    @Test
    public void discoverAdRowShowsThePlaceholderOnlyWhenConfigAllows() {
        for (String on : new String[]{"true", "false"}) {
            api.setConfig("is_filter_cubes_ads_enabled", on);
            // loadConfigs answers asynchronously, so the test waits until the stored value matches
            // before it builds the screen.
            ConfigManager.loadConfigs(app);
            TestApi.idleUntil(() -> ConfigManager.getConfigValue(app, "is_filter_cubes_ads_enabled").equals(on));
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView rv = a.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof FilterCubesFragment)
                    .map(x -> ((FilterCubesFragment) x).recyclerView).findFirst().get();
            TestApi.idleUntil(() -> rv.getAdapter() != null);
            int p = 0;
            while (rv.getAdapter().getItemViewType(p) != 5) p++; // the ad cube
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 5);
            rv.getAdapter().bindViewHolder(h, p);
            ViewGroup c = h.itemView.findViewById(R.id.flAdContainer);
            // When ads are enabled, the placeholder's text sits in the first child of the
            // container's first child. When they are off, the container is empty, which is
            // compared as "".
            assertEquals(on.equals("true") ? "تبلیغ" : "", c.getChildCount() == 0 ? "" : ((TextView) ((ViewGroup) c.getChildAt(0)).getChildAt(0)).getText());
        }
    }

    @Test
    public void tapsellAdaptersLoadShowAndReportEvents() {
        List<String> ev = new ArrayList<>();
        Object l = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdShowListener.class, AdLoadCallback.class},
                (o, m, args) -> ev.add(m.getName() + (args == null ? "" : " " + args[0])));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UnityAdManager.instance = null; // the adapters keep static state across tests
        UnityAdManager u = UnityAdManager.getInstance(app);
        // One load followed by two shows: the second show gets "onError Ad is not ready".
        u.requestAd(new AdRequest("ad-1", REWARDED_VIDEO), "rv", (AdLoadCallback) l);
        for (int i = 0; i < 2; i++) // a load shows once
            u.showAd(act, new AdShowRequest((AdShowListener) l), "rv", REWARDED_VIDEO);
        // Unity consent is committed through MetaData, read back below under "gdpr.consent".
        UnityAdManager.setGdprConsent(app, true);
        VungleAdManager.instance = null;
        VungleAdManager v = VungleAdManager.getInstance(app);
        // The Vungle interstitial reports no reward. The rewarded video adds onRewarded between
        // onOpened and onClosed.
        for (ir.tapsell.plus.model.AdTypeEnum t : new ir.tapsell.plus.model.AdTypeEnum[]{INTERSTITIAL, REWARDED_VIDEO}) {
            v.requestAd(new AdRequest("ad-2", t), "p-" + t, (AdLoadCallback) l);
            v.showAd(act, new AdShowRequest((AdShowListener) l), "p-" + t, t);
        }
        // Consent false maps to Vungle's OPTED_OUT.
        VungleAdManager.setGdprConsent(false);
        assertEquals("[onLoaded UNITY_ADS, onOpened, onRewarded, onClosed, onError Ad is not ready, onLoaded VUNGLE, onOpened, onClosed, "
                + "onLoaded VUNGLE, onOpened, onRewarded, onClosed]", ev.toString());
        assertEquals(true + " " + Vungle.Consent.OPTED_OUT, MetaData.committed.get("gdpr.consent") + " " + Vungle.consent);
    }

    @Test
    public void tapsellAdaptersAnswerAdTypesTheyCannotServe() {
        List<String> ev = new ArrayList<>();
        Object l = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdShowListener.class, AdLoadCallback.class},
                (o, m, args) -> ev.add(m.getName() + (args == null ? "" : " " + args[0])));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UnityAdManager.instance = null;
        UnityAdManager u = UnityAdManager.getInstance(app);
        // Unity refuses the interstitial request but loads the rewarded one under the key "rv".
        u.requestAd(new AdRequest("ad-1", INTERSTITIAL), "it", (AdLoadCallback) l);
        u.requestAd(new AdRequest("ad-1", REWARDED_VIDEO), "rv", (AdLoadCallback) l);
        // Showing "rv" as an interstitial is refused, yet the load survives, so the rewarded show
        // after it still plays.
        u.showAd(act, new AdShowRequest((AdShowListener) l), "rv", INTERSTITIAL);
        u.showAd(act, new AdShowRequest((AdShowListener) l), "rv", REWARDED_VIDEO); // the load is kept for its own type
        VungleAdManager.instance = null;
        // Vungle answers an UNKNOWN type with the same error at request time.
        VungleAdManager.getInstance(app).requestAd(new AdRequest("ad-2", UNKNOWN), "p", (AdLoadCallback) l);
        assertEquals("[onError Ad type is not supported, onLoaded UNITY_ADS, onError Ad type is not supported, onOpened, onRewarded, onClosed, "
                + "onError Ad type is not supported]", ev.toString());
    }

    @Test
    public void analyticsEventsAtTheSixCallSitesAndTheSession() throws Exception {
        // The token written here shows up among the first event's attributes.
        SharedPrefrence.write(app, "fcm_token", "tok-1");
        Article art = new Article();
        art.id = 1;
        // The five screens are started in this order, which the session's screen flow reflects
        // below.
        List<org.robolectric.android.controller.ActivityController<?>> c = Arrays.asList(
                Robolectric.buildActivity(FilterCubeActivity.class, new Intent(app, FilterCubeActivity.class).putExtra("filter_cube", FilterCube.parse(new JSONObject("{id:3,type:1}")))).setup(),
                Robolectric.buildActivity(CommentsActivity.class, new Intent(app, CommentsActivity.class).putExtra("article", art)).setup(),
                Robolectric.buildActivity(SuggestionsActivity.class).setup(),
                Robolectric.buildActivity(ArticlePickerByIngredientActivity.class).setup(),
                Robolectric.buildActivity(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("article", art)).setup());
        ArticleDetailActivity d = (ArticleDetailActivity) c.get(4).get();
        TestApi.idleUntil(() -> d.shareButton.isShown());
        // The share click adds the sixth custom event after the five screens' events.
        d.shareButton.performClick();
        // Pausing and stopping every screen ends the session and records session_stop as event 7.
        c.forEach(x -> x.pause().stop()); // the app goes to the background
        List<BaseEvent> e = Metrix.getInstance().events;
        assertEquals("session_start [hsiod, jrmsu, bbvxb, xfmfa, honrc, ecjfu] session_stop", e.get(0).getEventType() + " "
                + e.subList(1, 7).stream().map(x -> ((CustomEvent) x).customName).collect(Collectors.toList()) + " " + e.get(7).getEventType());
        // The first custom event carries the token, cube id 3 and user_id -1 as attributes. Its
        // metrics hold the two numbers as doubles. TreeMap orders the keys so the string is
        // stable.
        assertEquals("custom {fcm_token=tok-1, filter_cube_id=3, user_id=-1} {filter_cube_id=3.0, user_id=-1.0}", e.get(1).getEventType() + " "
                + new TreeMap<>(e.get(1).getCustomAttributes()) + " " + new TreeMap<>(e.get(1).getCustomMetrics()));
        assertEquals("[FilterCubeActivity, CommentsActivity, SuggestionsActivity, ArticlePickerByIngredientActivity, ArticleDetailActivity]",
                ((SessionStopEvent) e.get(7)).screenFlows.toString());
    }
}
