/*
 * Robolectric tests that drive the chat, inbox, podcast and app-usage screens against a local
 * ApiServer, started in setUp and stopped in tearDown. Each test seeds server state through
 * TestApi helpers or requests sent directly, builds an activity, then polls with TestApi.idleUntil
 * until asynchronous loads settle before asserting on views, adapter data and the requests the
 * server recorded. Static state that would leak between tests is reset first: the cached user
 * through UserManager.invalidate and the AppUsageHelper activity count. Several tests stop the
 * server early to exercise failure paths, and HomeTabsTest helpers scroll to rows, trigger
 * refreshes and read toasts.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

import Adapters.DataModelAdapters.ChatContentAdapter;
import Adapters.FragmentAdapters.PodcastFragmentsAdapter;
import DataModels.Article;
import Fragments.Podcast.*;
import Helpers.AppUsageHelper;
import Helpers.SharedPrefrence;
import Managers.UserManager;
import Webservice.Article.LikeArticleRequest;
import Webservice.Collection.AddArticleToCollectionRequest;
import api.ApiServer;
import com.github.mikephil.charting.data.BarData;

@RunWith(RobolectricTestRunner.class)
public class ChatPodcastUsageTest {
    ApiServer api;
    /**
     * The Robolectric application serves as the Context for requests, shared preferences and
     * config loading.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        api = TestApi.start();
        UserManager.invalidate();
        AppUsageHelper.getInstance().activityCount = 0; // the singleton outlives each test
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void chatPagesSendsEmojiAndReloads() {
        // The same number logs in and addresses the admin messages, so they land in this user's
        // chat.
        String m = "09125550000";
        TestApi.login(api, m);
        // Twenty-five messages span two pages of 20: the first load shows 20, and scrolling to the
        // last loaded row fetches the other 5.
        for (int i = 0; i < 25; i++)
            api.adminMessage(m, "پیام " + i);
        ChatContentActivity a = Robolectric.buildActivity(ChatContentActivity.class).setup().get();
        TestApi.idleUntil(() -> a.adapter != null);
        List<DataModels.ChatContent> d = a.adapter.mDataset;
        assertEquals("پیام 24", d.get(0).message); // newest first, drawn at the bottom
        assertEquals(20, d.size());
        // Bringing row 19, the last of the first page, into view is what triggers the next page.
        HomeTabsTest.row(a.recyclerView, 19);
        TestApi.idleUntil(() -> d.size() == 25);

        a.emojiButton.performClick(); // the popup opens over the keyboard it asks for
        // The icon turning into ic_keyboard shows the button now offers a way back to the
        // keyboard.
        assertEquals(R.drawable.ic_keyboard, shadowOf(a.emojiButton.getDrawable()).getCreatedFromResId());
        ShadowInputMethodManager ime = shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue(ime.isSoftInputVisible());
        a.sendButton.performClick(); // empty: the keyboard toggles, nothing goes out
        assertFalse(ime.isSoftInputVisible());
        assertNull(api.lastRequest("add-chat-content"));
        a.messageEditText.setText("سلام");
        a.sendButton.performClick();
        // The message is inserted at index 0 marked isSending before the server answers; the wait
        // below lasts until the reply clears that flag.
        assertTrue(d.get(0).isSending && d.get(0).message.equals("سلام"));
        TestApi.idleUntil(() -> !d.get(0).isSending);
        ChatContentAdapter.ViewHolder h = (ChatContentAdapter.ViewHolder) a.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(h.sentIcon.getVisibility() == View.VISIBLE && h.progress.getVisibility() == View.GONE);

        // The old adapter is kept so the wait can tell when the reload has built a new one.
        ChatContentAdapter old = a.adapter;
        a.reloadLayout.performClick(); // the sent message is in the new first page
        TestApi.idleUntil(() -> a.adapter != null && a.adapter != old);
        // d is still the old adapter's list, so its first id, given by the server after the send,
        // must match the first row of the reloaded page.
        assertEquals(d.get(0).id, a.adapter.mDataset.get(0).id);

        ChatContentAdapter b = a.adapter; // a row that showed a message support has read, bound again for one still sending
        // Binding once with a read message, then again after a new send puts an isSending message
        // at 0, checks that binding resets the read icon left by the earlier bind.
        b.mDataset.get(0).is_read_cookin = 1;
        ChatContentAdapter.ViewHolder r = (ChatContentAdapter.ViewHolder) a.recyclerView.findViewHolderForAdapterPosition(0);
        b.bindViewHolder(r, 0);
        assertEquals(View.VISIBLE, r.readIcon.getVisibility());
        a.messageEditText.setText("ممنون");
        a.sendButton.performClick();
        b.bindViewHolder(r, 0);
        // Both visibilities are joined into one string so a failure reports them together.
        assertEquals(View.VISIBLE + " " + View.GONE, r.progress.getVisibility() + " " + r.readIcon.getVisibility());
    }

    @Test
    public void sendBeforeTheChatHasLoadedKeepsTheText() {
        TestApi.login(api, "09125550000");
        // Stopping the server after login makes the first page load fail while a user is signed
        // in.
        api.stop();
        ChatContentActivity a = Robolectric.buildActivity(ChatContentActivity.class).setup().get();
        TestApi.idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null); // the failed load
        a.messageEditText.setText("سلام");
        a.sendButton.performClick();
        assertEquals("سلام " + "گفتگو هنوز بارگذاری نشده است", a.messageEditText.getText() + " " + HomeTabsTest.toast());
    }

    @Test
    public void inboxOpensOnReceivedAndSwitchesToSent() {
        InboxActivity a = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // The inbox opens on tab 1; selecting tab 0 moves the pager, and both tabs' fragments
        // exist.
        assertEquals(1, a.viewPager.getCurrentItem());
        a.tabLayout.getTabAt(0).select();
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void podcastTabsPageSearchRefreshAndOpen() {
        TestApi.login(api, "09125550001");
        // Liking article 7 and bookmarking article 8 give the liked and bookmarked tabs a known
        // first item.
        LikeArticleRequest like = new LikeArticleRequest(app);
        AddArticleToCollectionRequest mark = new AddArticleToCollectionRequest(app);
        like.setArticleId(7);
        mark.setArticleId(8);
        TestApi.send(like);
        TestApi.send(mark);
        api.copy("articles", 7, 20);
        PodcastsActivity a = Robolectric.buildActivity(PodcastsActivity.class).setup().get();
        // The pager adapter holds the tabs in this order: bookmarked, liked, new.
        List<?> f = ((PodcastFragmentsAdapter) a.viewPager.getAdapter()).fragments;
        BookmarkedPodcastsFragment b = (BookmarkedPodcastsFragment) f.get(0);
        LikedPodcastsFragment l = (LikedPodcastsFragment) f.get(1);
        NewPodcastsFragment n = (NewPodcastsFragment) f.get(2);
        TestApi.idleUntil(() -> b.adapter != null && l.adapter != null && n.adapter != null);
        assertEquals(8, b.adapter.mDataset.get(0).id);
        assertEquals(7, l.adapter.mDataset.get(0).id);
        HomeTabsTest.row(n.recyclerView, 19);
        // page holds the next page to fetch: 2 after the first load, 3 once the second page came
        // in, which held 2 items for 22 in all.
        TestApi.idleUntil(() -> n.articleFilter.page == 3);
        assertEquals(22, n.adapter.getItemCount());
        HomeTabsTest.refresh(n.refreshLayout);
        // Pull-to-refresh drops back to the first page only: page returns to 2 and the list to 20
        // items.
        TestApi.idleUntil(() -> n.articleFilter.page == 2 && n.adapter.getItemCount() == 20);

        a.searchEditText.setText("ادویه");
        // The search goes to the tab on screen, and one article matches there.
        a.searchButton.performClick(); // the new tab, shown first
        TestApi.idleUntil(() -> n.articleFilter.page == 2 && n.adapter.getItemCount() == 1);
        // Switching tabs clears the search box, the liked tab finds no match, and the bookmarked
        // tab's searchKey stays empty, so a search touches only the current tab.
        a.viewPager.setCurrentItem(1);
        assertEquals("", a.searchEditText.getText().toString());
        a.searchEditText.setText("ادویه");
        a.searchButton.performClick();
        TestApi.idleUntil(() -> l.articleFilter.page == 2 && l.adapter.getItemCount() == 0);
        assertEquals("", b.articleFilter.searchKey);

        HomeTabsTest.row(n.recyclerView, 0).performClick();
        // The article opens after a delay; advancing the looper 300 ms lets the start run, and row
        // 0 of the searched list is article 8.
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(8, ((Article) shadowOf(a).getNextStartedActivity().getSerializableExtra("article")).id);
    }

    @Test
    public void podcastTabsOfflineHideTheirLoading() {
        api.stop();
        // With the server down, the test passes only if every tab's loading view reaches GONE
        // before idleUntil gives up.
        List<?> f = ((PodcastFragmentsAdapter) Robolectric.buildActivity(PodcastsActivity.class).setup().get().viewPager.getAdapter()).fragments;
        BookmarkedPodcastsFragment b = (BookmarkedPodcastsFragment) f.get(0);
        LikedPodcastsFragment l = (LikedPodcastsFragment) f.get(1);
        NewPodcastsFragment n = (NewPodcastsFragment) f.get(2);
        TestApi.idleUntil(() -> b.loadingView.getVisibility() == View.GONE && l.loadingView.getVisibility() == View.GONE
                && n.loadingView.getVisibility() == View.GONE);
    }

    /**
     * Configs are loaded before the activity is built, so the screen reflects the server's current
     * flags.
     */
    UserAppUsageActivity usage() {
        TestApi.loadConfigs(app);
        UserAppUsageActivity a = Robolectric.buildActivity(UserAppUsageActivity.class).setup().get();
        TestApi.idleUntil(() -> a.loadingLayout.getVisibility() == View.GONE);
        return a;
    }

    /**
     * The chart's data is read from its field by reflection; the entry count of the first data set
     * is 7 for the weekly chart and 12 for the yearly one.
     */
    static int bars(Object chart) {
        return ((BarData) ReflectionHelpers.getField(chart, "data")).dataSets.get(0).entries.size();
    }

    @Test
    public void usageStatisticsFollowTheirFlags() {
        TestApi.login(api, "09125550002");
        UserAppUsageActivity a = usage();
        assertTrue(bars(a.weeklyChart) == 7 && bars(a.yearlyChart) == 12 && a.fullTimeLayout.getVisibility() == View.VISIBLE);
        // Both flags are switched off and the saved "configs" entry is deleted before usage()
        // loads configs again.
        api.setConfig("is_weekly_usage_enabled", "false");
        api.setConfig("is_full_usage_enabled", "false");
        SharedPrefrence.delete(app, "configs");
        a = usage();
        assertTrue(a.weeklyHolder.getVisibility() == View.GONE && a.fullTimeLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.yearlyHolder.getVisibility());
        api.stop();
        // Offline, the screen must still hide its loading layout.
        UserAppUsageActivity off = Robolectric.buildActivity(UserAppUsageActivity.class).setup().get();
        TestApi.idleUntil(() -> off.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void lastScreenStopReportsUsageOrKeepsIt() {
        AppUsageHelper h = AppUsageHelper.getInstance();
        // Two screens are started so that stopping the first is not the last stop and reports
        // nothing.
        ActivityController<InboxActivity> first = Robolectric.buildActivity(InboxActivity.class).setup();
        ActivityController<InboxActivity> second = Robolectric.buildActivity(InboxActivity.class).setup();
        // Moving startTime back 150000 ms makes the measured session at least that long.
        h.startTime -= 150000;
        first.pause().stop();
        assertNull(api.lastRequest("report-app-usage"));
        second.pause().stop(); // no user: the stand-in refuses, the time (ms) is kept
        TestApi.idleUntil(() -> SharedPrefrence.read(app, "recently_app_usage_time") != null);
        assertTrue(Long.parseLong(SharedPrefrence.read(app, "recently_app_usage_time")) >= 150000);

        TestApi.login(api, "09125550003");
        // After login the activity is restarted and started again, and its stop reports the time;
        // the kept time is then reset to "0".
        second.restart();
        h.startTime -= 150000;
        second.stop();
        TestApi.idleUntil(() -> "0".equals(SharedPrefrence.read(app, "recently_app_usage_time")));
        // Only the leading digits are checked, as the session runs a little past the 150000 ms
        // subtracted.
        assertTrue(api.lastRequest("report-app-usage").contains("\"usage_time\":\"15"));
        assertEquals("2 دقیقه ", usage().fullTimeText.getText().toString());
    }
}
