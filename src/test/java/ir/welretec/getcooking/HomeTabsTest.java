/*
 * Robolectric tests of the main screen's tabs and the screens they open. Each test lists pages of
 * rows, refreshes, taps rows, then checks the activity started next, its extras and the toasts
 * shown. setUp starts the API server, clears the cached user, marks the app as past its first
 * start and loads configs before each test; tearDown stops the server. Helpers bind off-screen
 * rows the way scrolling does, so binding a list's last row asks for its next page, and pages()
 * checks paging through that. Several tests stop the server midway so later requests fail, then
 * check that loaders hide and empty views show.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import Adapters.DataModelAdapters.FilterCubeAdapter;
import Adapters.FragmentAdapters.PodcastFragmentsAdapter;
import DataModels.Article;
import DataModels.FilterCube;
import Fragments.MainPage.FilterCubesFragment;
import Fragments.MainPage.NewArticlesFragment;
import Fragments.MainPage.RestaurantFragment;
import Fragments.Podcast.NewPodcastsFragment;
import Managers.BroadcastManager;
import Managers.UserManager;
import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    ApiServer s;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        s = TestApi.start();
        UserManager.invalidate();
        // commit() writes at once, so the MainActivity built next already reads false and does not
        // open the first-start intro over the tabs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstStart", false).commit();
        TestApi.loadConfigs(app);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    <T> T tab(Class<T> c) {
        // setup() takes the activity through create, start and resume, so its tab fragments are
        // added; get() throws NoSuchElementException when no fragment of class c is present.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        return c.cast(a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get());
    }

    /** The row's view; off screen it is bound as scrolling to it does (the last row asks for more). */
    static View row(RecyclerView rv, int p) {
        RecyclerView.Adapter ad = rv.getAdapter();
        // This returns null for a row that is not laid out. A new holder of the row's view type is
        // then created and bound, which runs onBindViewHolder as scrolling would; that holder is
        // never attached to the list.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
        if (h == null)
            ad.bindViewHolder(h = ad.createViewHolder(rv, ad.getItemViewType(p)), p);
        return h.itemView;
    }

    /** Page 1 shows `first` rows; reaching its end loads page 2, whose rows are announced as inserted. */
    static void pages(IntSupplier page, RecyclerView rv, int first, int all) {
        // The page counter holds the next page to ask for, so it reads 2 once page 1 has arrived
        // and 3 once page 2 has.
        TestApi.idleUntil(() -> page.getAsInt() == 2);
        assertEquals(first, rv.getAdapter().getItemCount());
        // Registered only after page 1, so added[0] counts only the rows that page 2 announces as
        // inserted.
        int[] added = TestApi.inserts(rv.getAdapter());
        // Binding the last row is what asks for page 2.
        row(rv, first - 1);
        TestApi.idleUntil(() -> page.getAsInt() == 3);
        assertEquals(all, rv.getAdapter().getItemCount());
        // For restaurants this is 24 - 21 = 3; for new articles it is 26 - 20 = 6.
        assertEquals(all - first, added[0]);
    }

    static Intent next(Activity a) {
        Intent[] i = {null};
        // The one-slot array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue once read.
        TestApi.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    static void refresh(SwipeRefreshLayout l) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(l, "mListener")).onRefresh();
    }

    static String toast() {
        // Fails with a NullPointerException if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static FilterCube cube(String json) throws Exception {
        // Gson reads the tests' single-quoted, unquoted-key JSON because its fromJson is lenient
        // by default.
        return FilterCube.parse(new JSONObject(json));
    }

    @Test
    public void restaurantsPageRefreshAndOpen() {
        s.copy("restaurants", 1, 20);
        RestaurantFragment f = tab(RestaurantFragment.class);
        // Page 1 has 21 rows here: row 0 opens the registration form and the other 20 are
        // restaurants.
        pages(() -> f.page, f.recyclerView, 21, 24);
        refresh(f.refreshLayout);
        // The same counts after a refresh show that the refresh replaces the rows and resets the
        // page counter instead of appending.
        pages(() -> f.page, f.recyclerView, 21, 24);
        // Row 1 is the first restaurant, because row 0 is the registration row.
        row(f.recyclerView, 1).performClick();
        assertEquals(RestaurantActivity.class.getName(), next(f.getActivity()).getComponent().getClassName());
    }

    @Test
    public void restaurantsRefreshDropsTheReplyOfAnEarlierPage() throws Exception {
        s.copy("restaurants", 1, 20);
        RestaurantFragment f = tab(RestaurantFragment.class);
        TestApi.idleUntil(() -> f.page == 2);
        int first = f.adapter.mDataset.get(1).id;
        // Binding row 20, the last of page 1, asks for page 2.
        row(f.recyclerView, 20); // asks for page 2
        // Sleeps until page 2's reply is queued on the main looper, which is not idle then; it
        // waits at most 15 seconds and does not run the reply.
        for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; )
            Thread.sleep(10); // its reply waits on the main looper
        // The refresh starts while page 2's reply is still queued, so that reply arrives after the
        // new page 1.
        refresh(f.refreshLayout);
        TestApi.idleUntil(() -> f.loadingLayout.getVisibility() == View.GONE);
        // Row 1 keeps the first page's id and the count stays at 21, so the queued page-2 reply
        // was dropped and not appended.
        assertEquals(first, f.adapter.mDataset.get(1).id);
        assertEquals(21, f.adapter.getItemCount());
    }

    static <T> T find(MainActivity a, Class<T> c) {
        return c.cast(a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get());
    }

    @Test
    public void tabsOfflineHideTheirLoading() {
        s.copy("articles", 1, 20);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewArticlesFragment n = find(a, NewArticlesFragment.class);
        TestApi.idleUntil(() -> n.filter.page == 2);
        s.stop();
        // With the server stopped, binding row 19 asks for page 2, which fails; the load-more
        // spinner must then hide.
        row(n.recyclerView, 19); // page 2 fails
        TestApi.idleUntil(() -> n.loadMoreProgress.getVisibility() == View.GONE);
        refresh(n.refreshLayout); // page 1 fails
        TestApi.idleUntil(() -> n.loadingLayout.getVisibility() == View.GONE);

        // A second MainActivity built while the server is still stopped makes the restaurant and
        // discover tabs fail their first load and show their empty views.
        a = Robolectric.buildActivity(MainActivity.class).setup().get(); // opened offline
        RestaurantFragment r = find(a, RestaurantFragment.class);
        FilterCubesFragment c = find(a, FilterCubesFragment.class);
        TestApi.idleUntil(() -> r.loadingLayout.getVisibility() == View.GONE && c.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, r.emptyView.getVisibility());
        assertEquals(View.VISIBLE, c.emptyView.getVisibility());
    }

    @Test
    public void registerRestaurantChecksThenSends() {
        RestaurantFragment f = tab(RestaurantFragment.class);
        // The adapter is only set after the first reply, so rows can't be bound before then.
        TestApi.idleUntil(() -> f.adapter != null);
        row(f.recyclerView, 0).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Each step is a field id, a value, and the label the error toast names. Save is pressed
        // before each value is set, so the first toast names the first empty field. When a later
        // toast still names the same field, the value set before it was rejected: for example
        // 0012345678 for the national code, and 19123456789 and 0912345678 for the mobile.
        String[][] steps = {{"etName", "علی رضایی", "نام و نام خانوادگی"}, {"etRestaurant", "شب تهران", "نام رستوران"},
                {"etCity", "قم", "نام شهر"}, {"etNCode", "0012345678", "کد ملی"}, {"etNCode", "0012345679", "کد ملی"},
                {"etMobile", "19123456789", "شماره موبایل"}, {"etMobile", "0912345678", "شماره موبایل"},
                {"etMobile", "09123456789", "شماره موبایل"}};
        for (String[] st : steps) {
            d.findViewById(R.id.tvSave).performClick();
            assertEquals("لطفا " + st[2] + " را بررسی نمایید", toast());
            ((TextView) d.findViewById(app.getResources().getIdentifier(st[0], "id", app.getPackageName()))).setText(st[1]);
        }
        d.findViewById(R.id.tvSave).performClick();
        TestApi.idleUntil(() -> !d.isShowing());
        assertEquals("درخواست شما با موفقیت ثبت شد.", toast());
        // The request sent holds the last national code, the one the form accepted.
        assertTrue(s.lastRequest("register_restaurant").contains("\"national_code\":\"0012345679\""));
    }

    @Test
    public void discoverGridAdAndTiles() {
        FilterCubesFragment f = tab(FilterCubesFragment.class);
        TestApi.idleUntil(() -> f.recyclerView.getAdapter() != null);
        FilterCubeAdapter ad = (FilterCubeAdapter) f.recyclerView.getAdapter();
        GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) f.recyclerView.getLayoutManager()).getSpanSizeLookup();
        // Binding row 4 is what must set adHolder, as the next line checks.
        row(f.recyclerView, 4);
        assertTrue(ad.isShowAds() && ad.adHolder != null);
        // Indexed by function_type for other tiles; tiles of type 1 always use index 0,
        // FilterCubeActivity.
        Class<?>[] want = {FilterCubeActivity.class, ArticlePickerActivity.class, ArticlePickerByIngredientActivity.class, FilterCubeActivity.class,
                ArticleDetailActivity.class, null, PodcastsActivity.class, LoginRegisterActivity.class, LoginRegisterActivity.class, MoreFilterCubes.class};
        for (int p = 0; p < ad.getItemCount(); p++) {
            FilterCube c = ad.mDataset.get(p);
            // Wide and wide-ad tiles take 3 spans each; every other tile takes 1.
            assertEquals(c.type == FilterCube._TYPE_WIDE_ || c.type == FilterCube._TYPE_WIDE_AD ? 3 : 1, span.getSpanSize(p));
            // Ad tiles are counted for span size but are not tapped.
            if (c.type == FilterCube._TYPE_WIDE_AD)
                continue;
            row(f.recyclerView, p).performClick();
            Intent i = next(f.getActivity());
            assertEquals(want[c.type == 1 ? 0 : c.function_type].getName(), i.getComponent().getClassName());
            // Tiles with function type 1 or 3 pass a search key, or else the cube whose id is 11.
            if (c.function_type == 1 || c.function_type == 3)
                assertTrue(i.hasExtra("search_key") || ((FilterCube) i.getSerializableExtra("filter_cube")).id == 11);
            if (c.function_type == 6) { // the tile's key searches the new podcasts
                PodcastsActivity pods = Robolectric.buildActivity(PodcastsActivity.class, i).setup().get();
                NewPodcastsFragment n = (NewPodcastsFragment) ((PodcastFragmentsAdapter) pods.viewPager.getAdapter()).fragments.get(2);
                TestApi.idleUntil(() -> n.adapter != null);
                // Joins three checks in one string: the search box holds ادویه, the first
                // podcast's id is 8, and the list has 1 item.
                assertEquals("ادویه 8 1", pods.searchEditText.getText() + " " + n.adapter.mDataset.get(0).id + " " + n.adapter.getItemCount());
            }
        }
    }

    @Test
    public void newArticlesPagesRefreshOpenUpdateAndInvite() {
        s.copy("articles", 1, 20);
        NewArticlesFragment f = tab(NewArticlesFragment.class);
        pages(() -> f.filter.page, f.recyclerView, 20, 26);
        refresh(f.refreshLayout);
        pages(() -> f.filter.page, f.recyclerView, 20, 26);

        Article a = new Article();
        // The broadcast article carries only an id and the liked flag; the row with the same id
        // must show as liked once the looper runs.
        a.id = f.articleAdapter.mDataset.get(0).id;
        a.is_liked = true;
        Bundle b = new Bundle();
        b.putSerializable("article", a);
        BroadcastManager.Broadcast(app, BroadcastManager.ArticleLiked, b);
        ShadowLooper.idleMainLooper();
        assertTrue(f.articleAdapter.mDataset.get(0).is_liked);
        row(f.recyclerView, 0).performClick();
        // Runs the looper 300 ms ahead, past the adapter's 200 ms delay, so ArticleOpenRunnable
        // starts the article screen.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(a.id, ((Article) next(f.getActivity()).getSerializableExtra("article")).id);

        // Before logging in, the invite button opens the login screen; after TestApi.login it
        // shows the invite dialog instead.
        f.inviteFriendsAnimation.performClick();
        assertEquals(LoginRegisterActivity.class.getName(), next(f.getActivity()).getComponent().getClassName());
        TestApi.login(s, "09120000001");
        f.inviteFriendsAnimation.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bfInvite).performClick();
        // The started intent is a chooser whose EXTRA_INTENT is the share intent; its text must
        // hold GC1001.
        Intent share = next(f.getActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("GC1001"));
    }

    @Test
    public void filterCubeArticlesSearchAndPaging() throws Exception {
        s.copy("articles", 1, 20);
        Intent in = new Intent(app, FilterCubeActivity.class).putExtra("filter_cube", cube("{id:1,type:1,name:'ایرانی'}"));
        FilterCubeActivity a = Robolectric.buildActivity(FilterCubeActivity.class, in).setup().get();
        pages(() -> a.filter.page, a.exploreRecycler, 20, 23);
        a.searchEditText.setText("زرشک");
        a.searchButton.performClick();
        // A page counter of 2 means the first page of the search has arrived; it holds the single
        // matching article.
        TestApi.idleUntil(() -> a.filter.page == 2);
        assertEquals("زرشک پلو با مرغ", a.adapter.mDataset.get(0).title);
        assertEquals(1, a.adapter.getItemCount());
        a.clearButton.performClick();
        // Clearing the search restores the full list with the same 20 and 23 rows.
        pages(() -> a.filter.page, a.exploreRecycler, 20, 23);
    }

    @Test
    public void filterCubeWithoutItsCubeClosesAndItsFailedLoadHidesTheLoader() throws Exception {
        // Without a filter_cube extra, the activity finishes at once and shows a toast.
        assertTrue(Robolectric.buildActivity(FilterCubeActivity.class).setup().get().isFinishing());
        assertEquals("ورودی دریافت نشد", toast());
        s.copy("articles", 1, 20);
        Intent in = new Intent(app, FilterCubeActivity.class).putExtra("filter_cube", cube("{id:1,type:1,name:'ایرانی'}"));
        FilterCubeActivity a = Robolectric.buildActivity(FilterCubeActivity.class, in).setup().get();
        TestApi.idleUntil(() -> a.filter.page == 2);
        int[] at = TestApi.inserts(a.exploreRecycler.getAdapter());
        row(a.exploreRecycler, 19);
        TestApi.idleUntil(() -> a.filter.page == 3);
        // at[1] is where page 2's rows went in: after the 20 rows of page 1.
        assertEquals(20, at[1]); // page 2 goes after the 20 rows shown
        s.stop();
        // With the server stopped, clearing reloads page 1, which fails; the loader must hide and
        // an error toast must show.
        a.clearButton.performClick();
        TestApi.idleUntil(() -> a.loadingLayout.getVisibility() == View.GONE);
        assertEquals("خطا در ارتباط با سرور", toast());
    }

    @Test
    public void moreFilterCubesListsOtherCubes() throws Exception {
        // Cube 12 has function type 9, the tile type the discover test maps to MoreFilterCubes.
        Intent in = new Intent(app, MoreFilterCubes.class).putExtra("filter_cube", cube("{id:12,type:2,function_type:9,name:'بیشتر'}"));
        MoreFilterCubes a = Robolectric.buildActivity(MoreFilterCubes.class, in).setup().get();
        TestApi.idleUntil(() -> a.recyclerView.getAdapter() != null);
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        row(a.recyclerView, 0).performClick();
        // Tapping the first listed cube opens FilterCubeActivity with cube 11.
        assertEquals(11, ((FilterCube) next(a).getSerializableExtra("filter_cube")).id);
        s.stop();
        // The same intent with the server stopped must end with the loader gone and the empty view
        // shown.
        MoreFilterCubes off = Robolectric.buildActivity(MoreFilterCubes.class, in).setup().get();
        TestApi.idleUntil(() -> off.loadingView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, off.emptyView.getVisibility());
    }
}
