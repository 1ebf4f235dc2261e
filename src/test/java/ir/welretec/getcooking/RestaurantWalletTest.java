package ir.welretec.getcooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Adapters.DataModelAdapters.RestaurantBenRestaurantAdpter;
import DataModels.Restaurant;
import Fragments.Bens.UnUsedBensFragment;
import Fragments.Restaurant.RestaurantBensFragment;
import Fragments.Restaurant.RestaurantDetailFragment;
import Managers.UserManager;
import Webservice.Restaurant.RestaurantsRequest;
import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RestaurantWalletTest {
    ApiServer api;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        api = TestApi.start();
        UserManager.invalidate();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    RestaurantActivity open(int index) throws Exception {
        Restaurant r = Restaurant.parse(TestApi.send(new RestaurantsRequest(app)).content.getJSONArray("restaurants").getJSONObject(index));
        RestaurantActivity a = Robolectric.buildActivity(RestaurantActivity.class, new Intent(app, RestaurantActivity.class).putExtra("restaurant", r)).setup().get();
        TestApi.idleUntil(() -> a.viewPager.getAdapter() != null && fragment(a, RestaurantBensFragment.class) != null);
        return a;
    }

    static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T t = type.isInstance(f) && f.getView() != null ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    static <T> T fragment(RestaurantActivity a, Class<T> type) {
        return fragment(a.getSupportFragmentManager(), type);
    }

    /** Scrolls to the 20th row, waits for the 2nd page's row (announced once), and returns it. */
    static View nextPage(RecyclerView list) {
        int[] added = TestApi.inserts(list.getAdapter());
        list.scrollToPosition(19);
        TestApi.idleUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(1, added[0]);
        list.scrollToPosition(20);
        TestApi.idleUntil(() -> true);
        return list.getLayoutManager().findViewByPosition(20);
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    RestaurantBenRestaurantAdpter bens(RestaurantActivity a) {
        RestaurantBensFragment f = fragment(a, RestaurantBensFragment.class);
        TestApi.idleUntil(() -> f.adapter != null && f.adapter.balance != -1);
        return f.adapter;
    }

    /** Opens the buy dialog of the ben in the given row and picks a count. */
    static Spinner buyDialog(RestaurantActivity a, int row, int count) {
        RecyclerView list = fragment(a, RestaurantBensFragment.class).recyclerView;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvCode).performClick();
        Spinner s = (Spinner) dialogView(R.id.spinner_count);
        s.setSelection(count - 1);
        TestApi.idleUntil(() -> true);
        return s;
    }

    @Test
    public void restaurantPageShowsHeaderAddressMenuAndShares() throws Exception {
        RestaurantActivity a = open(0);
        assertEquals("رستوران شب‌های تهران", text(a.nameText));
        TestApi.idleUntil(() -> a.logoImage.getDrawable() != null && a.coverImage.getDrawable() != null);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("تهران، خیابان ولیعصر", text(fragment(a, RestaurantDetailFragment.class).addressText));

        a.addressButton.performClick();
        assertTrue(text(dialogView(ir.tapsell.plus.R.id.message)).matches("(?s).*ولیعصر.*غذای ایرانی سنتی.*"));

        a.menuButton.performClick();
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(((Restaurant) menu.getSerializableExtra("restaurant")).menu_image_url.endsWith("r1-menu.png"));

        a.shareButton.performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.restaurant.web_url));

        assertEquals(View.GONE, open(2).menuButton.getVisibility());
    }

    @Test
    public void bensTabLoadsPageByPage() throws Exception {
        api.copyBen(1, 2, 19);
        RestaurantActivity a = open(0);
        RestaurantBensFragment f = fragment(a, RestaurantBensFragment.class);
        TestApi.idleUntil(() -> f.adapter != null);
        assertEquals(20, f.adapter.getItemCount());
        assertEquals("%20", text(nextPage(f.recyclerView).findViewById(R.id.tvDiscount)));
        assertTrue(f.allLoaded);
    }

    @Test
    public void restaurantPageRecreatedAndOffline() throws Exception {
        Restaurant r = Restaurant.parse(TestApi.send(new RestaurantsRequest(app)).content.getJSONArray("restaurants").getJSONObject(0));
        ActivityController<RestaurantActivity> c = Robolectric.buildActivity(RestaurantActivity.class, new Intent(app, RestaurantActivity.class).putExtra("restaurant", r)).setup();
        c.recreate(); // as on a rotation: the tabs come back through their empty constructors
        TestApi.idleUntil(() -> fragment(c.get(), RestaurantBensFragment.class) != null && fragment(c.get(), RestaurantBensFragment.class).adapter != null);
        assertEquals(2, fragment(c.get(), RestaurantBensFragment.class).adapter.getItemCount());
        assertEquals("تهران، خیابان ولیعصر", text(fragment(c.get(), RestaurantDetailFragment.class).addressText));
        api.stop();
        c.recreate();
        TestApi.idleUntil(() -> fragment(c.get(), RestaurantBensFragment.class) != null
                && fragment(c.get(), RestaurantBensFragment.class).loadingView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fragment(c.get(), RestaurantBensFragment.class).emptyView.getVisibility());
    }

    @Test
    public void tooSmallBalanceIsRefused() throws Exception {
        TestApi.login(api, "09120000001");
        RestaurantActivity a = open(0);
        assertEquals(0, bens(a).balance);
        Spinner s = buyDialog(a, 1, 1);
        assertEquals(3, s.getAdapter().getCount());
        dialogView(R.id.tvBuy).performClick();
        assertEquals("موجودی کیف تخفیف شما برای خرید این بن کافی نیست.", text(ShadowToast.getLatestToast().getView()));
        assertNull(api.lastRequest("buy-ben"));
    }

    @Test
    public void buyingABenDebitsTheWalletAndOpensMyBens() throws Exception {
        TestApi.login(api, "09120000001");
        api.credit("09120000001", 25);
        TestApi.loadConfigs(app);
        RestaurantActivity a = open(0);
        RestaurantBenRestaurantAdpter adapter = bens(a);
        Spinner s = buyDialog(a, 0, 2);
        assertEquals(9, s.getAdapter().getCount());
        assertEquals("%10", text(dialogView(R.id.tvDiscount)));
        assertEquals("%25", text(dialogView(R.id.tvBalance)));
        dialogView(R.id.tvBuy).performClick();
        assertTrue(text(dialogView(ir.tapsell.plus.R.id.message)).contains("20%"));
        dialogView(R.id.positive_button).performClick();
        TestApi.idleUntil(() -> adapter.balance == 5);
        assertEquals("خرید موفق", text(dialogView(com.like.view.R.id.title)));

        dialogView(R.id.positive_button).performClick();
        assertTrue(a.isFinishing());
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(2, p.viewPager.getCurrentItem());
        FragmentManager fm = p.getSupportFragmentManager();
        TestApi.idleUntil(() -> fragment(fm, UnUsedBensFragment.class) != null && fragment(fm, UnUsedBensFragment.class).adapter != null);
        assertEquals(2, fragment(fm, UnUsedBensFragment.class).adapter.getItemCount());
    }

    @Test
    public void walletsFailedTransactionsHideTheLoading() {
        TestApi.login(api, "09120000001");
        api.stop();
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestApi.idleUntil(() -> a.loadingView.getVisibility() == View.GONE);
    }

    @Test
    public void walletShowsBalanceTransactionsAndInvite() throws Exception {
        TestApi.login(api, "09120000001");
        TestApi.loadConfigs(app);
        for (int i = 1; i <= 21; i++)
            api.credit("09120000001", i);
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestApi.idleUntil(() -> a.adapter != null && a.balanceText.length() > 0);
        assertEquals("231 درصد", text(a.balanceText).trim());
        assertEquals(20, a.adapter.getItemCount());
        nextPage(a.recyclerView).findViewById(R.id.rlClickable).performClick();
        assertEquals("1 %", text(dialogView(R.id.tvPrice)));
        dialogView(R.id.bfClose).performClick();

        a.addButton.performClick();
        dialogView(R.id.bfInvite).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(UserManager.user.invite_code));
        a.addButton.performClick();
        dialogView(R.id.bfGuide).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/page/help"));
    }
}
