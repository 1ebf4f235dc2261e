/*
 * Robolectric tests for the article detail screen and the bookmark lists. Each test starts a local
 * ApiServer, drops the cached user and stores mute as yes. It then opens an ArticleDetailActivity
 * for an article id and waits for the like button to show, which marks the loaded article as
 * applied. The tests drive views by clicking, read started intents and sent broadcasts, and stop
 * the server partway where the failure paths are checked.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import Adapters.DataModelAdapters.CommentsAdapter;
import DataModels.Article;
import DataModels.Collection;
import DataModels.Restaurant;
import Fragments.Article.ArticleFileFragment;
import Helpers.SharedPrefrence;
import Managers.UserManager;
import Webservice.Collection.AddArticleToCollectionRequest;
import Webservice.Comment.AddCommentRequest;
import api.ApiServer;

/** Issue 11: the article page, its media pager, like/bookmark/rate/share, step and menu images, bookmarks, comment links. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * ctl holds the controller of the activity opened last, so a test can pause and resume that
     * activity later.
     */
    ApiServer s;
    Context app = RuntimeEnvironment.getApplication();
    ActivityController<ArticleDetailActivity> ctl;

    @Before
    public void setUp() {
        s = TestApi.start();
        UserManager.invalidate();
        SharedPrefrence.write(app, "mute", "yes"); // as MainActivity does at each start
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Loads the configs so server flags apply, then passes an Article that carries only its id.
     * The screen fetches the rest, and the like button becoming visible shows the reply has been
     * applied.
     */
    ArticleDetailActivity open(int id) {
        TestApi.loadConfigs(app);
        Article a = new Article();
        a.id = id;
        ArticleDetailActivity act = (ctl = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("article", a))).setup().get();
        TestApi.idleUntil(() -> act.likeButton.getVisibility() == View.VISIBLE);
        return act;
    }

    /**
     * Takes the next started-activity intent off the queue; each call uses one up.
     */
    Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * True when the application has sent a broadcast with this action at any point in the test so
     * far.
     */
    boolean sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void opensArticleWithDetailsSellersAndAd() {
        ArticleDetailActivity a = open(1);
        // Title, cooking time, ingredient count and calories are joined with spaces and compared
        // with article 1 as the server holds it.
        assertEquals("قورمه سبزی 180 4 650", a.titleText.getText() + " " + a.cookingTimeText.getText() + " " + a.ingredientCountText.getText() + " " + a.caloriesText.getText());
        // Two ingredients, three steps and three comments, with the comment title showing the same
        // count.
        assertEquals("2 3 2 نظرات ( 3 ) ", a.ingredientsHolder.getChildCount() + " " + a.stepsHolder.getChildCount() + " " + a.commentsRecyclerView.getAdapter().getItemCount() + " " + a.commentTitleText.getText());
        assertEquals(View.VISIBLE, a.autoPlayLayout.getVisibility());
        // One ad view and one ingredient seller. No article sellers are shown until the toggle is
        // opened.
        assertEquals("1 1 0", a.adContainer.getChildCount() + " " + a.ingredientSellersHolder.getChildCount() + " " + a.articleSellersHolder.getChildCount());
        a.articleSellerLayout.performClick(); // three sellers wait behind the toggle
        assertEquals(3, a.articleSellersHolder.getChildCount());
        a.articleSellersHolder.getChildAt(0).performClick();
        // A seller row opens a web page whose URL is the API base URL with "api/" replaced by the
        // seller's page path.
        assertEquals(s.baseUrl().replace("api/", "page/shop-1"), next(a).getDataString());
    }

    @Test
    public void mediaPagerPlaysPausesSeeksMutesAndDownloads() {
        ArticleDetailActivity a = open(1); // one video, then two images
        ArticleFileFragment f = a.pagerAdapter.mDatasetFragments.get(0);
        ShadowVideoView v = shadowOf(f.videoView);
        assertNotNull(v.getVideoPath()); // auto-play through the cache proxy
        // Taps on the clickable overlay switch the video between pause and start.
        f.clickableView.performClick();
        assertEquals(ShadowVideoView.PAUSE, v.getCurrentVideoState());
        f.clickableView.performClick();
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        MediaPlayer mp = new MediaPlayer();
        // The prepared callback applies the stored mute, giving volume 0, and the sound button
        // then raises it to 1.
        v.getOnPreparedListener().onPrepared(mp);
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
        f.soundButton.performClick();
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0);
        // A user seek is applied only when tracking stops, and it moves the video to 4000 ms.
        shadowOf(f.seekBar).getOnSeekBarChangeListener().onProgressChanged(f.seekBar, 4000, true);
        shadowOf(f.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(f.seekBar);
        assertEquals(4000, f.videoView.getCurrentPosition());
        f.downloadButton.performClick();
        // The first download tap only asks for storage permission. Once permission is granted, the
        // second tap queues one DownloadManager request.
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.downloadButton.performClick();
        assertEquals(1, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        a.viewPager.setCurrentItem(2);
        // Paging away from the video pauses it.
        assertEquals(ShadowVideoView.PAUSE, v.getCurrentVideoState());
        for (int dot = 0; dot < 3; dot++) // the current dot white, the others grey
            assertEquals(new PorterDuffColorFilter(dot == 2 ? -1 : 0xFF888888, PorterDuff.Mode.MULTIPLY), a.indicatorLayout.getChildAt(dot).findViewById(R.id.vIndicator).getBackground().getColorFilter());
    }

    @Test
    public void soundButtonWorksBeforeAMuteIsStored() {
        // With no mute stored, the player starts at full volume and the sound button mutes it.
        SharedPrefrence.delete(app, "mute");
        ArticleFileFragment f = open(1).pagerAdapter.mDatasetFragments.get(0);
        MediaPlayer mp = new MediaPlayer();
        shadowOf(f.videoView).getOnPreparedListener().onPrepared(mp);
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0);
        f.soundButton.performClick();
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
    }

    @Test
    public void eachFileResumesAtItsOwnPosition() {
        ArticleDetailActivity a = open(1); // one video, then two images
        ActivityController<ArticleDetailActivity> first = ctl;
        ArticleFileFragment video = a.pagerAdapter.mDatasetFragments.get(0), image = a.pagerAdapter.mDatasetFragments.get(1);
        // The video is seeked to 4000 and progressUpdater is run once before the pause. After
        // another article has opened and this one resumes, the video is back at 3999 and the image
        // file at 0.
        shadowOf(video.seekBar).getOnSeekBarChangeListener().onProgressChanged(video.seekBar, 4000, true);
        shadowOf(video.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(video.seekBar);
        video.progressUpdater.run();
        first.pause();
        open(2); // another article's files
        first.resume();
        // Positions are kept per file, so opening another article's files does not change this
        // article's positions.
        assertEquals(3999, video.videoView.getCurrentPosition());
        assertEquals(0, image.videoView.getCurrentPosition());
    }

    @Test
    public void configsOffLeaveOutSellersAdCacheAndDownload() {
        // All five flags are switched off on the server before the article opens.
        for (String k : new String[]{"is_article_sellers_enabled", "is_article_ingredient_sellers_enabled", "is_article_detail_ads_enabled", "is_use_video_cache", "can_download_videos"})
            s.setConfig(k, "false");
        ArticleDetailActivity a = open(1);
        assertEquals(View.GONE + " " + View.GONE + " 0", a.articleSellerLayout.getVisibility() + " " + a.ingredientSellerLayout.getVisibility() + " " + a.adContainer.getChildCount());
        ArticleFileFragment f = a.pagerAdapter.mDatasetFragments.get(0);
        // With the video cache off, the video plays from the file's own URL.
        assertEquals(f.articleFile.url, shadowOf(f.videoView).getVideoURIString());
        f.clickableView.performClick();
        f.clickableView.performClick();
        // With downloads off, the download button stays hidden, even after the two taps.
        assertEquals(View.GONE, f.downloadButton.getVisibility());
    }

    @Test
    public void loggedOutLikeBookmarkRateAndCommentOpenLogin() {
        ArticleDetailActivity a = open(1);
        // Each of the four actions, done while logged out, starts the login screen. The like must
        // stay unchecked afterwards.
        for (Runnable r : new Runnable[]{a.likeButton::performClick, a.bookmarkButton::performClick, () -> a.commentRateBar.setRating(4), a.commentButton::performClick}) {
            r.run();
            assertEquals(LoginRegisterActivity.class.getName(), next(a).getComponent().getClassName());
        }
        assertFalse(a.likeButton.isChecked());
    }

    @Test
    public void likeAndUnlike() {
        TestApi.login(s, "09120000001");
        ArticleDetailActivity a = open(2);
        assertNotNull(a.likeButton.getDrawable()); // the button shows
        a.likeButton.performClick();
        // The server's reply sets is_liked. The liked broadcast must have been sent, and opening
        // the same article again shows the button checked.
        TestApi.idleUntil(() -> a.article.is_liked);
        assertTrue(sent("gcc_ArticleLiked") && open(2).likeButton.isChecked());
        a.likeButton.performClick();
        // Unliking reverses both: it sends the unliked broadcast, and a fresh open shows the
        // button unchecked.
        TestApi.idleUntil(() -> !a.article.is_liked);
        assertTrue(sent("gcc_ArticleUnLiked") && !open(2).likeButton.isChecked());
    }

    @Test
    public void bookmarkAndUnbookmark() {
        TestApi.login(s, "09120000001");
        ArticleDetailActivity a = open(3);
        a.bookmarkButton.performClick();
        TestApi.idleUntil(() -> a.article.is_bookmarked);
        // The drawable resource changes between the bookmarked and unbookmarked icons as each
        // reply arrives.
        assertEquals(R.drawable.ic_bookmark, shadowOf(a.bookmarkButton.getDrawable()).getCreatedFromResId());
        a.bookmarkButton.performClick();
        TestApi.idleUntil(() -> !a.article.is_bookmarked);
        assertEquals(R.drawable.ic_unbookmark, shadowOf(a.bookmarkButton.getDrawable()).getCreatedFromResId());
        assertTrue(sent("gcc_ArticleBookmarked") && sent("gcc_ArticleUnBookmarked"));
    }

    @Test
    public void rateSendsAddComment() {
        TestApi.login(s, "09120000001");
        // Setting a rating while logged in sends an add_comment request. Opening the article again
        // shows the rating of 4.
        open(1).commentRateBar.setRating(4);
        TestApi.idleUntil(() -> s.lastRequest("add_comment") != null);
        assertEquals(4, open(1).commentRateBar.getRating(), 0);
    }

    @Test
    public void shareSendsTitleAndWebUrl() {
        ArticleDetailActivity a = open(1);
        a.shareButton.performClick();
        // The share button starts a chooser whose wrapped intent carries text containing the title
        // and the web URL.
        String text = next(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("قورمه سبزی") && text.contains(a.article.web_url));
    }

    @Test
    public void stepOpensItsImageAndMenuImageShows() {
        ArticleDetailActivity a = open(1);
        // The second step opens StepsImageActivity, and its image view must end up with a
        // drawable.
        a.stepsHolder.getChildAt(1).performClick();
        ImageView step = Robolectric.buildActivity(StepsImageActivity.class, next(a)).setup().get().findViewById(R.id.oivImageStep);
        TestApi.idleUntil(() -> step.getDrawable() != null);
        Restaurant r = new Restaurant();
        // The menu image reuses the second recipe's image URL, so a loaded image can be awaited.
        r.menu_image_url = a.article.recipes.get(1).image_url;
        ImageViewActivity m = Robolectric.buildActivity(ImageViewActivity.class, new Intent(app, ImageViewActivity.class).putExtra("restaurant", r)).setup().get();
        TestApi.idleUntil(() -> m.imageView.hasImage());
        assertTrue(Robolectric.buildActivity(ImageViewActivity.class).setup().get().isFinishing()); // no restaurant
    }

    @Test
    public void bookmarksListWithSearchAndCollection() {
        TestApi.login(s, "09120000001");
        // Articles 1 and 2 are bookmarked through the request class.
        for (int id = 1; id <= 2; id++) {
            AddArticleToCollectionRequest r = new AddArticleToCollectionRequest(app);
            r.setArticleId(id);
            TestApi.send(r);
        }
        CollectionsActivity c = Robolectric.buildActivity(CollectionsActivity.class).setup().get();
        TestApi.idleUntil(() -> c.adapter != null && c.adapter.mDataset.size() == 2);
        // The search term matches only one of the two bookmarks, and clearing the search brings
        // both back.
        c.searchEditText.setText("کباب");
        c.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApi.idleUntil(() -> c.adapter.mDataset.size() == 1);
        c.clearButton.performClick();
        TestApi.idleUntil(() -> c.adapter.mDataset.size() == 2);
        Collection all = new Collection();
        all.title = "نشان شده‌ها";
        // The collection carries only a title, and the detail screen must list both bookmarked
        // articles.
        CollectionDetailActivity d = Robolectric.buildActivity(CollectionDetailActivity.class, new Intent(app, CollectionDetailActivity.class).putExtra("collection", all)).setup().get();
        TestApi.idleUntil(() -> d.adapter != null && d.adapter.mDataset.size() == 2);
    }

    @Test
    public void bookmarkListsPageOnAfterASearchAndHideTheirLoadingWhenARequestFails() {
        TestApi.login(s, "09120000001");
        // s.copy returns an id. The loop runs from last - 20 to last, 21 ids, and bookmarks
        // article 2 in place of the first. That gives article 2 plus the twenty ids ending at
        // last.
        int last = s.copy("articles", 1, 20);
        for (int id = last - 20; id <= last; id++) { // the copies and article 2
            AddArticleToCollectionRequest r = new AddArticleToCollectionRequest(app);
            r.setArticleId(id == last - 20 ? 2 : id);
            TestApi.send(r);
        }
        CollectionsActivity c = Robolectric.buildActivity(CollectionsActivity.class).setup().get();
        CollectionDetailActivity d = Robolectric.buildActivity(CollectionDetailActivity.class, new Intent(app, CollectionDetailActivity.class).putExtra("collection", new Collection())).setup().get();
        // The detail list's first page holds 20 of the 21 bookmarks.
        TestApi.idleUntil(() -> c.adapter != null && d.adapter != null && d.adapter.mDataset.size() == 20);
        c.searchEditText.setText("کباب"); // one: the list's end
        c.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApi.idleUntil(() -> c.adapter.mDataset.size() == 1);
        c.clearButton.performClick();
        TestApi.idleUntil(() -> c.adapter.mDataset.size() == 20);
        // The insert notifications of both adapters are recorded before both lists scroll to their
        // end.
        int[] at = TestApi.inserts(c.recyclerView.getAdapter()), dAt = TestApi.inserts(d.recyclerView.getAdapter());
        SearchTest.scrollToEnd(c.recyclerView);
        SearchTest.scrollToEnd(d.recyclerView);
        // Scrolling to the end asks for page 2, which adds the 21st row to each list.
        TestApi.idleUntil(() -> c.adapter.mDataset.size() == 21 && d.adapter.mDataset.size() == 21);
        assertEquals("20 20", at[1] + " " + dAt[1]);

        // With the server stopped, clearing the search and opening a new detail screen both fail.
        // Both loading layouts must be hidden and the connection-error toast shown.
        s.stop();
        c.clearButton.performClick();
        CollectionDetailActivity off = Robolectric.buildActivity(CollectionDetailActivity.class, new Intent(app, CollectionDetailActivity.class).putExtra("collection", new Collection())).setup().get();
        TestApi.idleUntil(() -> c.loadingLayout.getVisibility() == View.GONE && off.loadingLayout.getVisibility() == View.GONE);
        assertEquals("خطا در ارتباط با سرور", HomeTabsTest.toast());
    }

    @Test
    public void replyTapAndLeftSwipeOnAnAuthorlessCommentOpenComments() {
        TestApi.login(s, "09120000001");
        ArticleDetailActivity a = open(1);
        ((CommentsAdapter) a.commentsRecyclerView.getAdapter()).mDataset.get(0).user = null; // as the API gives a comment without author
        View row = a.commentsRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        // With the comment's user removed, the reply tap still opens the comments screen and
        // passes the fixed username checked below.
        row.findViewById(R.id.ivReply).performClick();
        assertEquals("نمونه‌آشپز", next(a).getStringExtra("username"));
        // A press at x 600 moved to x 100 is a leftward swipe on the row, and it must open the
        // comments screen the same way.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
            row.findViewById(R.id.llHolderCommentItem).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 50, 0));
        assertEquals("نمونه‌آشپز", next(a).getStringExtra("username"));
    }

    @Test
    public void commentLinksOpenCommentsAndReturnRefreshes() {
        TestApi.login(s, "09120000001");
        ArticleDetailActivity a = open(2); // one comment
        // Four more comments are sent and then approved on the server, giving five with the one
        // already there.
        for (int i = 0; i < 4; i++) {
            AddCommentRequest r = new AddCommentRequest(app);
            r.setArticleId(2);
            r.setCommentText("نظر " + i);
            TestApi.send(r);
        }
        s.approveComments();
        // Pausing and resuming makes the screen reload, so the comment title updates to five.
        ctl.pause().resume();
        TestApi.idleUntil(() -> a.commentTitleText.getText().toString().equals("نظرات ( 5 ) "));
        a.commentButton.performClick();
        // The comment button opens the comments screen with its text box shown. The "more" link on
        // the reopened article opens it without the text box.
        assertTrue(next(a).getBooleanExtra("is_show_edit_text", false));
        ArticleDetailActivity b = open(2); // five comments: the "more" link shows
        b.moreCommentsText.performClick();
        assertFalse(next(b).getBooleanExtra("is_show_edit_text", true));
    }
}
