/*
 * Robolectric tests for the account screens: login with an SMS code, the profile activity with its
 * user info, settings, liked articles and the tabs of bens bought from restaurants. Each test
 * starts a local ApiServer through TestApi, drops any cached user and logs in a fixed mobile
 * number. It then drives views by clicking and polls the main looper with TestApi.idleUntil until
 * the server's replies have been applied. Helpers find fragments nested in the profile's fragment
 * managers, read the latest dialog or toast, and name the activity started next. Failure tests
 * call api.stop() partway and then check that progress and loading views are hidden.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import Adapters.DataModelAdapters.RestaurantBenUserAdpter;
import DataModels.Article;
import Fragments.Bens.UnUsedBensFragment;
import Fragments.Bens.UsedBensFragment;
import Fragments.Profile.LikedArticlesFragment;
import Fragments.Profile.ProfileSettingFragment;
import Fragments.Profile.UserInfoFragment;
import Helpers.Ram;
import Helpers.SharedPrefrence;
import Managers.BroadcastManager;
import Managers.UserManager;
import Views.CropImageView;
import Webservice.Article.LikeArticleRequest;
import Webservice.Wallet.BuyBenRequest;
import api.ApiServer;
import app.profile.ProfilePicOptionsListener;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh server is started for each test. tearDown stops it, and some tests stop it earlier
     * to force connection errors.
     */
    ApiServer api;
    android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        api = TestApi.start();
        // Clears a user cached by an earlier test, so the login below decides who is signed in.
        UserManager.invalidate();
        TestApi.login(api, "09120000001");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Loads the configs first so that flags set on the server take effect. It then polls until the
     * user info fragment has a view, because that fragment may not exist yet when setup returns.
     */
    ProfileActivity profile(Intent intent) {
        TestApi.loadConfigs(app);
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TestApi.idleUntil(() -> find(a, UserInfoFragment.class) != null);
        return a;
    }

    /**
     * Depth-first search through the fragment tree. A fragment of the wanted type counts only once
     * its view exists; otherwise an added fragment's child manager is searched. A non-fragment
     * argument must be a ProfileActivity for the cast to work. It returns null when nothing
     * matches, which lets callers poll it inside idleUntil.
     */
    static <T> T find(Object in, Class<T> type) {
        FragmentManager fm = in instanceof Fragment ? ((Fragment) in).getChildFragmentManager() : ((ProfileActivity) in).getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            T t = type.isInstance(f) && f.getView() != null ? type.cast(f) : f.isAdded() ? find(f, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /**
     * Looks the id up in the most recently shown dialog, so it has to be called after the click
     * that opened that dialog.
     */
    static TextView dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Reads the text by casting the latest toast's view to TextView, so the toast must have been
     * built with a text view.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Takes the next started-activity intent off the queue, so successive calls see successive
     * starts.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginRefusesBadMobileAndWrongCodeThenTakesTheSmsCode() {
        UserManager.exitUser(app);
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // The first number has only ten digits and the second has eleven digits that don't start
        // with 0. Both must show the mobile error text without reaching the server.
        for (String bad : new String[]{"9123456789", "19123456789"}) {
            a.mobileNumberEditText.setText(bad);
            a.nextButton.performClick();
            assertEquals(View.VISIBLE, a.mobileErrorText.getVisibility());
        }
        a.mobileNumberEditText.setText("09351112233");
        a.nextButton.performClick();
        // Confirms the number in the dialog, which sends the request for a code.
        dialog(R.id.tvConfirmation).performClick();
        TestApi.idleUntil(() -> a.confirmLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.TEXT_DIRECTION_LTR, a.mobileNumberText.getTextDirection()); // "0935 111 2233" reads left to right
        // A one-digit code is wrong, so the server's reply makes the confirm error visible.
        a.etConfirmNumber.setText("1");
        a.bSignIn.performClick();
        TestApi.idleUntil(() -> a.confirmErrorText.getVisibility() == View.VISIBLE);

        Bundle sms = new Bundle();
        // Instead of typing the code, an SMS carrying the last code the server issued for this
        // number is handed straight to IncomingSmsReceiver. The PDU comes from
        // IncomingSmsReceiverTest.
        sms.putSerializable("pdus", new Object[]{IncomingSmsReceiverTest.pdu("code " + api.lastCode("09351112233"))});
        sms.putString("format", "3gpp");
        new IncomingSmsReceiver().onReceive(a, new Intent().putExtras(sms));
        // A successful code finishes the login screen and starts MainActivity. The stored app
        // token must then equal the new user's token.
        TestApi.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("09351112233", UserManager.user.mobile);
        assertEquals(UserManager.user.app_token, UserManager.getAppToken(a));
    }

    @Test
    public void profileShowsTheUserOrClosesWithoutOne() {
        // The open_bens extra puts the pager on page index 2.
        ProfileActivity a = profile(new Intent().putExtra("open_bens", true));
        assertEquals(2, a.viewPager.getCurrentItem());
        // The name and mobile shown come from the user the server returned for the login in setUp.
        assertEquals("مریم رضایی", find(a, UserInfoFragment.class).nameText.getText().toString());
        assertEquals("09120000001", find(a, UserInfoFragment.class).mobileNumberText.getText().toString());
        UserManager.exitUser(app);
        // Without a user, the profile finishes during create and shows a toast asking the user to
        // sign in.
        assertTrue(Robolectric.buildActivity(ProfileActivity.class).create().get().isFinishing());
        assertEquals("به حساب کاربری خود وارد شوید", toast());
    }

    @Test
    public void changeNameAndMobileRefusingShortNameAndBadMobile() {
        UserInfoFragment f = find(profile(new Intent()), UserInfoFragment.class);
        f.editNameButton.performClick();
        // " ab " has four characters but is refused as shorter than three letters, so the spaces
        // are trimmed before the check. Only a toast appears and no request is sent.
        dialog(R.id.etName).setText(" ab ");
        dialog(R.id.tvChangeName).performClick();
        assertEquals("نام می بایست حداقل 3 حرف باشد", toast());
        dialog(R.id.etName).setText("سارا");
        dialog(R.id.tvChangeName).performClick();
        // A valid name closes the dialog once the server replies, and the name text then shows the
        // new name.
        TestApi.idleUntil(() -> !f.changeNameDialog.isShowing());
        assertEquals("سارا", f.nameText.getText().toString());

        f.editMobileButton.performClick();
        // Ten digits fail the eleven-digit check locally, so the toast appears at once.
        dialog(R.id.etMobileNumber).setText("0912345678");
        dialog(R.id.tvChangeMobile).performClick();
        assertEquals("شماره موبایل باید 11 رقم باشد.", toast());
        dialog(R.id.etMobileNumber).setText("09130000009");
        dialog(R.id.tvChangeMobile).performClick();
        // The confirm dialog is created only after the server accepts the new number. The code
        // typed into it is the one the server issued for that number.
        TestApi.idleUntil(() -> f.confirmMobileDialog != null);
        dialog(R.id.etCode).setText(api.lastCode("09130000009"));
        dialog(R.id.tvOk).performClick();
        TestApi.idleUntil(() -> !f.confirmMobileDialog.isShowing());
        assertEquals("09130000009", f.mobileNumberText.getText().toString());
    }

    @Test
    public void failedMobileChangeClosesTheSpinnerAndSaysSo() {
        UserInfoFragment f = find(profile(new Intent()), UserInfoFragment.class);
        api.stop(); // the request fails with a connection error
        f.editMobileButton.performClick();
        dialog(R.id.etMobileNumber).setText("09130000009");
        dialog(R.id.tvChangeMobile).performClick();
        // The progress dialog must close even though the request failed. The toast reports the
        // connection error, and confirmMobileDialog stays null because no code was issued.
        TestApi.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("خطا در ارتباط با سرور", toast());
        assertNull(f.confirmMobileDialog);
    }

    @Test
    public void pictureIsCroppedSentAndDeleted() {
        ProfileActivity a = profile(new Intent());
        UserInfoFragment f = find(a, UserInfoFragment.class);
        // With storage permissions granted, tapping the picture goes straight to the picker
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.profilePic.performClick();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The picked image decodes as 800 wide and 400 high through the bitmap hints.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 800, 400);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.rotate_button).performClick();
        // One rotation swaps the dimensions, so the bitmap in the crop view becomes 800 high.
        assertEquals(800, ((CropImageView) crop.findViewById(R.id.cropImageView)).bitmap.getHeight());
        crop.findViewById(R.id.crop_button).performClick();
        assertEquals(300, Ram.cropedImage.getHeight());

        // Handing the crop activity's result code back to the profile starts the upload.
        // Afterwards the cached user reports an image.
        shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        TestApi.idleUntil(() -> UserManager.user != null && UserManager.user.hasUserImage());
        assertTrue(((ProfilePicOptionsListener) shadowOf(f.profilePic).getOnClickListener()).user.hasUserImage()); // bound to the new user
        f.profilePic.performClick();
        // Removing the image takes the remove option and then the positive button of the
        // confirmation. The user then reports no image.
        dialog(R.id.tv_remove_image).performClick();
        dialog(R.id.positive_button).performClick();
        TestApi.idleUntil(() -> UserManager.user != null && !UserManager.user.hasUserImage());
    }

    @Test
    public void logoutForgetsTheUserAndRestartsMain() {
        ProfileActivity a = profile(new Intent());
        // Confirming logout clears the user and leaves the stored token as an empty string. It
        // also starts MainActivity and finishes the profile.
        find(a, UserInfoFragment.class).closeLayout.performClick();
        dialog(R.id.positive_button).performClick();
        assertEquals(null, UserManager.user);
        assertEquals("", UserManager.getAppToken(app));
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void likedArticlesListAndDropAnUnliked() {
        // Articles 1 and 2 are liked through the request classes before the profile opens, so its
        // first load lists both.
        for (int id : new int[]{1, 2}) {
            LikeArticleRequest like = new LikeArticleRequest(app);
            like.setArticleId(id);
            TestApi.send(like);
        }
        ProfileActivity a = profile(new Intent());
        TestApi.idleUntil(() -> find(a, LikedArticlesFragment.class).adapter != null);
        LikedArticlesFragment f = find(a, LikedArticlesFragment.class);
        assertEquals(2, f.adapter.getItemCount());
        Article unliked = new Article();
        // Only the id is set, so the fragment must pick the row to drop on the ArticleUnLiked
        // broadcast by id alone.
        unliked.id = f.adapter.mDataset.get(0).id;
        Bundle b = new Bundle();
        b.putSerializable("article", unliked);
        BroadcastManager.Broadcast(app, BroadcastManager.ArticleUnLiked, b);
        TestApi.idleUntil(() -> f.adapter.getItemCount() == 1);
    }

    @Test
    public void likedArticlesPageOnAfterRefreshAndHideLoadingOffline() {
        ProfileActivity a = profile(new Intent()); // nothing liked: a short first page
        TestApi.idleUntil(() -> find(a, LikedArticlesFragment.class).adapter != null);
        LikedArticlesFragment f = find(a, LikedArticlesFragment.class);
        // api.copy returns an id, and the loop likes that id and the nineteen below it, twenty
        // articles in all.
        for (int id = api.copy("articles", 1, 20), k = 0; k < 20; k++) {
            LikeArticleRequest like = new LikeArticleRequest(app);
            like.setArticleId(id - k);
            TestApi.send(like);
        }
        HomeTabsTest.refresh(f.refreshLayout);
        // The refresh brings back twenty liked articles, and the filter's page has to reach 2.
        TestApi.idleUntil(() -> f.filter.page == 2);
        api.stop();
        HomeTabsTest.row(f.recyclerView, 19); // page 2 is asked for, and fails
        // The progress bar shows while the page-2 request is out and must be hidden again once
        // that request fails.
        assertEquals(View.VISIBLE, f.progressBar.getVisibility());
        TestApi.idleUntil(() -> f.progressBar.getVisibility() == View.GONE);
        HomeTabsTest.refresh(f.refreshLayout); // page 1 fails
        // A failed refresh of page 1 must hide the loading layout too.
        TestApi.idleUntil(() -> f.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void settingsAreStored() {
        ProfileSettingFragment f = find(profile(new Intent()), ProfileSettingFragment.class);
        // Notifications start switched on. Each switch click is stored at once, as "off" and "no"
        // under the two keys.
        assertTrue(f.notificationSwitch.isChecked());
        f.notificationSwitch.performClick();
        f.autoPlaySwitch.performClick();
        assertEquals("off", SharedPrefrence.read(app, "notification"));
        assertEquals("no", SharedPrefrence.read(app, "auto_play"));
    }

    @Test
    public void myBensUseStartsTheCountdown() {
        // The credit lets the test user buy one ben at restaurant 1 with percent 10 before the
        // profile opens.
        api.credit("09120000001", 100);
        BuyBenRequest buy = new BuyBenRequest(app);
        buy.setRestaurantId(1);
        buy.setPercent(10);
        buy.setCount(1);
        TestApi.send(buy);
        ProfileActivity a = profile(new Intent().putExtra("open_bens", true));
        TestApi.idleUntil(() -> find(a, UnUsedBensFragment.class).adapter != null && find(a, UsedBensFragment.class).adapter != null);
        // No ben has been used yet, so the used tab shows its empty view.
        assertEquals(View.VISIBLE, find(a, UsedBensFragment.class).emptyView.getVisibility());
        RestaurantBenUserAdpter.ViewHolder row = (RestaurantBenUserAdpter.ViewHolder)
                find(a, UnUsedBensFragment.class).recyclerView.findViewHolderForAdapterPosition(0);
        // An unused row shows the use label on its code button. Confirming in the dialog starts
        // the row's timer, whose hour field shows two digits.
        assertEquals("استفاده", row.tvCode.getText().toString());
        row.tvCode.performClick();
        dialog(R.id.tvUse).performClick();
        TestApi.idleUntil(() -> row.llTimerHolder.getVisibility() == View.VISIBLE && row.tvHour.getText().length() == 2);
        row.tvShow.performClick();
        // The show button opens a dialog that displays the percent as "%10".
        assertEquals("%10", dialog(R.id.tvDiscount).getText().toString());
    }

    /**
     * Buys count bens at restaurant 3 with percent 5, and fails the test unless the server's reply
     * is ok.
     */
    void buy(int count) {
        BuyBenRequest buy = new BuyBenRequest(app);
        buy.setRestaurantId(3);
        buy.setPercent(5);
        buy.setCount(count);
        assertTrue(TestApi.send(buy).ok);
    }

    @Test
    public void myBensPageOnAfterRefreshAndHideLoadingOffline() {
        api.credit("09120000001", 200);
        buy(1); // a short first page
        ProfileActivity a = profile(new Intent().putExtra("open_bens", true));
        TestApi.idleUntil(() -> find(a, UnUsedBensFragment.class).adapter != null && find(a, UsedBensFragment.class).adapter != null);
        UnUsedBensFragment u = find(a, UnUsedBensFragment.class);
        UsedBensFragment d = find(a, UsedBensFragment.class);
        buy(20);
        HomeTabsTest.refresh(u.refreshLayout);
        // The refresh must return at least twenty rows and move the page past 1.
        TestApi.idleUntil(() -> u.page > 1 && u.adapter.getItemCount() >= 20);
        HomeTabsTest.row(u.recyclerView, 19); // the last row asks for page 2
        // Page 2 brings the last row, since one ben bought earlier plus twenty bought now makes 21
        // rows.
        TestApi.idleUntil(() -> u.adapter.getItemCount() == 21);
        api.stop();
        // With the server down, refreshing both tabs must still hide both loading layouts.
        HomeTabsTest.refresh(u.refreshLayout);
        HomeTabsTest.refresh(d.refreshLayout);
        TestApi.idleUntil(() -> u.loadingLayout.getVisibility() == View.GONE && d.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void myBensPageOnAndRebindRowsWithTheirOwnTimerAndButton() {
        api.credit("09120000001", 105);
        // 21 bens fill the first page of twenty and leave one row for page 2.
        buy(21);
        ProfileActivity a = profile(new Intent().putExtra("open_bens", true));
        TestApi.idleUntil(() -> find(a, UnUsedBensFragment.class).adapter != null);
        UnUsedBensFragment f = find(a, UnUsedBensFragment.class);
        RestaurantBenUserAdpter ad = f.adapter;
        // TestApi.inserts records the adapter's insert notifications in the returned array, which
        // is read once page 2 has arrived.
        int[] added = TestApi.inserts(ad);
        HomeTabsTest.row(f.recyclerView, 19);
        TestApi.idleUntil(() -> ad.getItemCount() == 21);
        assertEquals(1, added[0]);

        RestaurantBenUserAdpter.ViewHolder h0 = (RestaurantBenUserAdpter.ViewHolder) f.recyclerView.findViewHolderForAdapterPosition(0);
        RestaurantBenUserAdpter.ViewHolder h1 = (RestaurantBenUserAdpter.ViewHolder) f.recyclerView.findViewHolderForAdapterPosition(1);
        h0.tvCode.performClick();
        dialog(R.id.tvUse).performClick();
        TestApi.idleUntil(() -> h0.llTimerHolder.getVisibility() == View.VISIBLE);
        // Half a second runs on the first row's timer before the second row is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        h1.tvCode.performClick();
        dialog(R.id.tvUse).performClick(); // the reply binds every row again: the first row's timer starts afresh
        TestApi.idleUntil(() -> h1.llTimerHolder.getVisibility() == View.VISIBLE);
        // Position 0 keeps the same holder, so the timer that was restarted belongs to h0.
        assertSame(h0, f.recyclerView.findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a second since the first start
        // The seconds field must equal the row's remaining_milis in whole seconds mod 60,
        // zero-padded. For example, 3599500 ms gives 3599 s and shows "59".
        assertEquals(String.format("%02d", ad.mDataset.get(0).remaining_milis / 1000 % 60), h0.tvSecond.getText().toString());

        ad.bindViewHolder(h0, 2); // recycled for a ben still to use
        // A ben still to use shows its code button with the timer hidden, so a recycled holder
        // does not keep the earlier row's timer.
        assertEquals(View.VISIBLE + " " + View.GONE, h0.tvCode.getVisibility() + " " + h0.llTimerHolder.getVisibility());
        ad.mDataset.get(1).status = 2; // the day of the ben in use is over
        ad.bindViewHolder(h0, 1);
        // Takes the latest dialog now, so the click below can be shown not to open a new one.
        Dialog last = ShadowDialog.getLatestDialog();
        h0.tvCode.performClick();
        assertSame(last, ShadowDialog.getLatestDialog()); // no use dialog for a used ben
    }

    @Test
    public void usageAndSuggestionRowsOpenTheirScreens() {
        UserInfoFragment f = find(profile(new Intent()), UserInfoFragment.class);
        f.userAppUsageLayout.performClick();
        // Each row starts its own activity, and each call to started takes one intent.
        assertEquals(UserAppUsageActivity.class.getName(), started(f.getActivity()));
        f.editSuggestionsLayout.performClick();
        assertEquals(SuggestionsActivity.class.getName(), started(f.getActivity()));
        for (String flag : new String[]{"weekly", "yearly", "full"})
            api.setConfig("is_" + flag + "_usage_enabled", "false");
        assertEquals(View.GONE, find(profile(new Intent()), UserInfoFragment.class).userAppUsageLayout.getVisibility());
    }
}
