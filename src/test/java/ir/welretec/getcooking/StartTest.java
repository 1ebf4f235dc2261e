/*
 * Robolectric tests for the start flow: the splash storing configs and opening the main screen,
 * the update dialog, maintenance mode, deep links by display code, the first-start intro, and
 * failing or cached requests. splash builds the splash activity and waits until it has either
 * started a screen or shown a dialog, so a test can check either outcome. started walks the
 * activity's started intents to find one for a given class. Each test runs against the local API
 * server, and some stop it to cause failures.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Helpers.SharedPrefrence;
import DataModels.Article;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;
import Helpers.AppLifecycleObserver;
import Helpers.VolleySingleton;
import Webservice.Comment.CommentsRequest;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Issue 7: splash to main screen, update dialog, maintenance, deep link, first-start intro, no network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    ApiServer api;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        api = TestApi.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Starts the splash with this intent and waits for what the configs reply makes it do. */
    static SplashActivity splash(Intent intent) {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Waiting for either outcome covers the normal path and the update-dialog path alike.
        TestApi.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return a;
    }

    @Test
    public void splashStoresConfigsAndOpensMain() {
        SplashActivity s = splash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Only one screen is started by the splash.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertNotNull(SharedPrefrence.read(app, "device_token"));
        assertTrue(SharedPrefrence.read(app, "configs").contains("active_version_codes"));
    }

    @Test
    public void inactiveVersionShowsUpdateDialog() {
        // The test expects this version list to leave out the app's own version code.
        api.setConfig("active_version_codes", "[14,15]");
        SplashActivity s = splash(new Intent());
        assertNull(shadowOf(s).getNextStartedActivity());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.bfUpdate).performClick();
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The update page address comes from the server's base URL, with "/api/" replaced by
        // "/page/update".
        assertEquals(api.baseUrl().replace("/api/", "/page/update"), view.getDataString());
        d.findViewById(R.id.bfExit).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void unreadableVersionListStartsTheApp() {
        // An empty value is not read as a version list, and the app starts normally.
        api.setConfig("active_version_codes", "");
        assertEquals(MainActivity.class.getName(), shadowOf(splash(new Intent())).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void maintenanceModeOpensMaintenanceWhoseBackExits() {
        api.setConfig("maintenance_mode", "1");
        Intent m = started(splash(new Intent()), MaintenanceActivity.class);
        MaintenanceActivity ma = Robolectric.buildActivity(MaintenanceActivity.class, m).setup().get();
        ma.onBackPressed();
        Intent main = shadowOf(ma).getNextStartedActivity();
        // Back from maintenance starts MainActivity with EXIT set, and MainActivity given EXIT
        // finishes itself during create.
        assertTrue(main.getBooleanExtra("EXIT", false));
        assertTrue(Robolectric.buildActivity(MainActivity.class, main).create().get().isFinishing());
    }

    @Test
    public void deepLinkOpensArticleByDisplayCode() {
        // The link's last path segment carries a prefix before the number. Only "1002" reaches
        // MainActivity as display_code.
        Intent next = started(splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://recipes.example/article/AR-1002"))), MainActivity.class);
        assertEquals("1002", next.getStringExtra("display_code"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestApi.idleUntil(() -> started(main, ArticleDetailActivity.class) != null);
        // MainActivity looks up display code 1002, and the article it opens has id 2.
        assertEquals(2, ((Article) started(main, ArticleDetailActivity.class).getSerializableExtra("article")).id);
    }

    @Test
    public void unknownDisplayCodeShowsErrorToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("display_code", "999")).setup().get();
        TestApi.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("مطلب مورد نظر پیدا نشد.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(started(main, ArticleDetailActivity.class));
    }

    /** The started intent for this class; newer ones for other screens are dropped on the way (the list is last-in first-out). */
    static Intent started(Activity a, Class<?> c) {
        // A matching intent is only peeked, so it stays at the head of the list. Each non-matching
        // one is taken off the list and lost to later calls. null means the list ran out.
        for (Intent i; (i = shadowOf(a).peekNextStartedActivity()) != null; shadowOf(a).getNextStartedActivity())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()))
                return i;
        return null;
    }

    @Test
    public void introOpensOncePerInstallAndDoneCloses() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.idleUntil(() -> started(first, IntroSliderCustomActivity.class) != null);
        IntroSliderCustomActivity intro = Robolectric.buildActivity(IntroSliderCustomActivity.class, started(first, IntroSliderCustomActivity.class)).setup().get();
        // Takes the intro intent off the list before the second MainActivity is checked.
        shadowOf(first).getNextStartedActivity();
        intro.findViewById(R.id.done).performClick();
        assertTrue(intro.isFinishing());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After done, a new MainActivity starts no intro, so the first-start state was stored.
        assertNull(started(second, IntroSliderCustomActivity.class));
    }

    @Test
    public void failedRequestsAnswerTheirListenerAndRedirectOnlyWhenAsked() throws Exception {
        api.stop();
        // No active network, together with the stopped server, makes every request fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppLifecycleObserver.getInstance().onEnterForeground(); // as the process lifecycle tells it
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommentsRequest quiet = new CommentsRequest(a);
        // With the redirect turned off, the failure reaches only the listener, with ok false and
        // the error message.
        quiet.setRedirectToNoNetworkPage(false);
        TestApi.Reply failed = TestApi.send(quiet);
        assertEquals("false خطا در ارتباط با سرور", failed.ok + " " + failed.message);
        assertNull(shadowOf(a).getNextStartedActivity());
        // With the default setting, the same failure also starts NoNetworkActivity.
        TestApi.send(new CommentsRequest(a));
        assertEquals(NoNetworkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Returns the observer to the background state.
        AppLifecycleObserver.getInstance().onEnterBackground();

        CommentsRequest cached = new CommentsRequest(a); // answered from its cached response, with no request
        cached.setCachedResponse(new JSONObject("{meta:{resultCode:0,resultMessage:'ذخیره'},content:{comments:[]}}"));
        TestApi.Reply r = TestApi.send(cached);
        // The cached reply's message and empty comments list reach the listener with ok true.
        assertEquals("true ذخیره []", r.ok + " " + r.message + " " + r.content.get("comments"));

        List<String> urls = new ArrayList<>();
        // The listener records the URL of each request the queue handles.
        RequestQueue.RequestEventListener l = (q, e) -> urls.add(q.getUrl());
        RequestQueue queue = VolleySingleton.getInstance(a).getRequestQueue();
        queue.addRequestEventListener(l);
        CommentsRequest test = new CommentsRequest(a);
        test.setTest(true);
        test.send(new TestApi.Reply());
        queue.removeRequestEventListener(l);
        // Cancels the captured request so it never runs against the stopped server. The first
        // recorded URL must be the comments endpoint.
        queue.cancelAll((RequestQueue.RequestFilter) q -> true);
        assertEquals("https://recipes.example/api/app/v1/do-request/comments", urls.get(0));
    }

    @Test
    public void offlineFailureOpensNoNetworkWhoseReconnectRestartsSplash() {
        api.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestApi.installProviders();
        Intent next = started(splash(new Intent()), NoNetworkActivity.class);
        NoNetworkActivity nn = Robolectric.buildActivity(NoNetworkActivity.class, next).setup().get();
        // The reconnect button starts the splash again and finishes the no-network screen.
        nn.findViewById(R.id.ReconnectBtn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(nn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nn.isFinishing());
    }
}
