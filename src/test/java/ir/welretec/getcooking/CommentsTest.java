/*
 * Robolectric tests for the comment screens: paged listing with a count and replies, posting that
 * waits for approval, likes and unlikes, deletion, delete icons after logout, and the add-comment
 * and reply screens. Each test starts a fresh ApiServer, clears the cached user and logs in as
 * 09120000002, so row 0 is that user's own comment and the first reply under row 1 is that user's
 * too. Helpers open CommentsActivity on article 1, scroll to rows, read nested replies and toasts.
 * onServer queries the server again through CommentsRequest, so assertions check what the server
 * keeps and not only the UI, and tap chains a click, a wait for the recorded request and that
 * lookup.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import DataModels.Article;
import DataModels.ArticleComment;
import Managers.UserManager;
import Webservice.Comment.AddCommentRequest;
import Webservice.Comment.CommentsRequest;
import Webservice.Comment.DeleteCommentRequest;
import api.ApiServer;

/** Article 1 on the stand-in: the 2nd user's comment, then the 1st user's comment with the 2nd user's reply. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    ApiServer s;

    @Before
    public void setUp() {
        s = TestApi.start();
        UserManager.invalidate();
        // This login owns the first comment and the reply, which is why only those show a delete
        // icon.
        TestApi.login(s, "09120000002");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * The Article extra carries id 1, the article whose comments the server holds, and the title
     * ReplyActivity shows.
     */
    static Intent intent(Class<?> c) {
        Article a = new Article();
        a.id = 1;
        a.title = "قورمه سبزی";
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("article", a);
    }

    CommentsActivity open() {
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, intent(CommentsActivity.class)).setup().get();
        // Returns only after the first page has produced an adapter, so tests may read mDataset at
        // once.
        TestApi.idleUntil(() -> a.adapter != null);
        return a;
    }

    static View row(CommentsActivity a, int pos) {
        // Scrolling comes first, as findViewByPosition gives null for rows not laid out.
        a.commentsRecycler.scrollToPosition(pos);
        TestApi.idleUntil(() -> a.layoutManager.findViewByPosition(pos) != null);
        return a.layoutManager.findViewByPosition(pos);
    }

    static View reply(View row) {
        // The first child of the nested replies list is the first reply.
        return ((RecyclerView) row.findViewById(R.id.rvRecyclerReplies)).getChildAt(0);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Null when no toast has been shown; otherwise the toast's view is read as a TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The comment or reply as the stand-in now gives it to this user, or null. */
    JSONObject onServer(int id) throws Exception {
        CommentsRequest q = new CommentsRequest(RuntimeEnvironment.getApplication());
        q.setArticleId(1);
        // Top-level comments are searched first, then each one's replies; an id this user can't
        // see, unapproved or deleted, yields null.
        JSONArray cs = TestApi.send(q).content.getJSONArray("comments");
        for (int i = 0; i < cs.length(); i++) {
            if (cs.getJSONObject(i).getInt("id") == id) return cs.getJSONObject(i);
            JSONArray rs = cs.getJSONObject(i).getJSONArray("replies");
            for (int j = 0; j < rs.length(); j++)
                if (rs.getJSONObject(j).getInt("id") == id) return rs.getJSONObject(j);
        }
        return null;
    }

    /** Clicks the button and waits until the stand-in has had the request with this tag for this comment. */
    JSONObject tap(View v, int button, String tag, int id) throws Exception {
        v.findViewById(button).performClick();
        // String.valueOf turns a missing request into "null", so the wait keeps polling until a
        // request naming the quoted id is recorded.
        TestApi.idleUntil(() -> String.valueOf(s.lastRequest(tag)).contains("\"" + id + "\""));
        return onServer(id);
    }

    @Test
    public void listsByPagesWithCountAndReplies() {
        // Twenty-one new comments plus the three seeded items, two comments and one reply, give
        // the count of 24, and 23 top-level rows.
        for (int i = 0; i < 21; i++) {
            AddCommentRequest q = new AddCommentRequest(RuntimeEnvironment.getApplication());
            q.setArticleId(1);
            q.setCommentText("نظر " + i);
            TestApi.send(q);
        }
        // Until approval the new comments would not be listed.
        s.approveComments();
        CommentsActivity a = open();
        assertEquals("نظرات ( 24 ) ", a.commentCountText.getText().toString());
        assertEquals(20, a.adapter.getItemCount());
        // added[0] counts rows inserted into the adapter; the second page inserts the remaining 3
        // rows.
        int[] added = TestApi.inserts(a.adapter);
        row(a, 19);
        TestApi.idleUntil(() -> a.adapter.getItemCount() == 23);
        assertEquals(3, added[0]);
        // Row 22, the last, is the first user's seeded comment with its reply.
        View first = row(a, 22);
        assertEquals("خیلی خوشمزه شد، ممنون!", text(first, R.id.tvText));
        assertEquals("منم درست کردم عالی بود.", text(reply(first), R.id.tvResponseText));
    }

    @Test
    public void failedFirstPageHidesTheLoadingAndSaysSo() {
        s.stop();
        // Built directly rather than through open, since no adapter appears when the first page
        // fails.
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, intent(CommentsActivity.class)).setup().get();
        TestApi.idleUntil(() -> a.loadingLayout.getVisibility() == View.GONE);
        assertEquals("خطا در ارتباط با سرور", toast());
    }

    static void post(CommentsActivity a, String text) {
        // Resetting first makes the wait match only this post's toast.
        ShadowToast.reset();
        a.commentEditText.setText(text);
        a.sendButton.performClick();
        // The box is cleared on the click itself, before the server answers.
        assertEquals("", a.commentEditText.getText().toString());
        TestApi.idleUntil(() -> "نظر شما با موفقیت ثبت شد و پس از تایید، نمایش داده خواهد شد.".equals(toast()));
    }

    @Test
    public void postsCommentAndReplyPendingApproval() throws Exception {
        CommentsActivity a = open();
        int target = a.adapter.mDataset.get(1).id;
        post(a, "عالی بود");
        row(a, 1).findViewById(R.id.ivReply).performClick();
        assertEquals("در پاسخ به مریم رضایی", a.replyToText.getText().toString());
        post(a, "ممنون");
        assertEquals(View.GONE, a.repliedCommentLayout.getVisibility());
        // The new reply stays hidden until approved; approving then releases the comment and the
        // reply, and the reply follows the seeded one at index 1.
        assertEquals(1, onServer(target).getJSONArray("replies").length()); // waits for approval
        assertEquals(2, s.approveComments());
        assertEquals("ممنون", onServer(target).getJSONArray("replies").getJSONObject(1).getString("text"));
    }

    @Test
    public void likesAndUnlikesCommentsAndReplies() throws Exception {
        CommentsActivity a = open();
        ArticleComment c = a.adapter.mDataset.get(1), r = c.replies.get(0);
        View v = row(a, 1), rv = reply(v);
        // Each second tap undoes the first: a like gives 1 and its removal 0, an unlike counts as
        // -1 and shows as "-1".
        assertEquals(1, tap(v, R.id.ivLike, "like-comment", c.id).getInt("likes"));
        assertEquals(0, tap(v, R.id.ivLike, "remove-like-comment", c.id).getInt("likes"));
        assertEquals(-1, tap(v, R.id.ivUnLike, "unlike-comment", c.id).getInt("unlikes"));
        assertEquals("-1", text(v, R.id.tvUnLikeCount));
        assertEquals(0, tap(v, R.id.ivUnLike, "remove-unlike-comment", c.id).getInt("unlikes"));
        // On the reply, an unlike after a like leaves the like count at 0 and unlikes at -1.
        assertTrue(tap(rv, R.id.ivLike, "like-comment", r.id).getBoolean("is_liked"));
        assertEquals(-1, tap(rv, R.id.ivUnLike, "unlike-comment", r.id).getInt("unlikes"));
        assertEquals("0", text(rv, R.id.tvLikeCount));
    }

    void confirmDelete(CommentsActivity a, View v, String count) {
        v.findViewById(R.id.ivDeleteComment).performClick();
        // Deletion happens only after the dialog's positive button is clicked.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        TestApi.idleUntil(() -> a.commentCountText.getText().toString().equals(count));
    }

    @Test
    public void deletesOwnReplyAndComment() throws Exception {
        CommentsActivity a = open();
        int own = a.adapter.mDataset.get(0).id;
        // Deleting the own reply drops the count from 3 to 2, then the own comment drops it to 1,
        // leaving one row that the server no longer returns.
        confirmDelete(a, reply(row(a, 1)), "نظرات ( 2 ) ");
        confirmDelete(a, row(a, 0), "نظرات ( 1 ) ");
        assertEquals(1, a.adapter.getItemCount());
        assertNull(onServer(own));
    }

    @Test
    public void rowsBoundAgainAfterLogoutHideTheDeleteIcon() {
        CommentsActivity a = open();
        View own = row(a, 0), ownReply = reply(row(a, 1));
        assertEquals(View.VISIBLE + " " + View.VISIBLE, own.findViewById(R.id.ivDeleteComment).getVisibility() + " " + ownReply.findViewById(R.id.ivDeleteComment).getVisibility());
        // Logging out doesn't change rows already bound; only binding again hides their delete
        // icons.
        UserManager.exitUser(a);
        ((RecyclerView) row(a, 1).findViewById(R.id.rvRecyclerReplies)).getAdapter().notifyDataSetChanged(); // bound again, as scrolling does
        TestApi.idleUntil(() -> true);
        assertEquals(View.GONE, ownReply.findViewById(R.id.ivDeleteComment).getVisibility());
        a.adapter.notifyDataSetChanged();
        TestApi.idleUntil(() -> true);
        // assertSame shows the row was bound again in place, not replaced by a new view.
        assertSame(own, row(a, 0));
        assertEquals(View.GONE, own.findViewById(R.id.ivDeleteComment).getVisibility());
    }

    @Test
    public void refusesEmptyTextAndDeletingOthers() throws Exception {
        CommentsActivity a = open();
        // Sending empty text must send nothing, checked at the end by the absence of an
        // add_comment request.
        a.sendButton.performClick();
        int others = a.adapter.mDataset.get(1).id;
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.ivDeleteComment).getVisibility());
        DeleteCommentRequest q = new DeleteCommentRequest(a);
        q.setCommentId(others);
        // The server refuses to delete another user's comment even when asked directly.
        assertFalse(TestApi.send(q).ok);
        assertNull(s.lastRequest("add_comment"));
    }

    @Test
    public void addCommentActivitySendsTextAndRate() throws Exception {
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, intent(AddCommentActivity.class)).setup().get();
        // The inputs are disabled during the attempt; the wait lasts until the refusal enables
        // them again.
        a.saveButton.performClick(); // no text and no rate: refused, the inputs come back
        TestApi.idleUntil(() -> a.saveButton.isEnabled());
        assertTrue(a.commentEditText.isEnabled());
        a.ratingBar.setRating(4);
        a.commentEditText.setText("دستور خوبی بود");
        a.saveButton.performClick();
        TestApi.idleUntil(a::isFinishing);
        // The request body is JSON, with the rate sent as the string "4".
        JSONObject sent = new JSONObject(s.lastRequest("add_comment"));
        assertEquals("4", sent.getString("rate"));
        assertEquals("دستور خوبی بود", sent.getString("comment_text"));
        assertEquals(1, s.approveComments());
    }

    @Test
    public void replyActivityShowsTarget() {
        // The title comes from the Article extra and the reply-to header is built from the
        // username extra.
        ReplyActivity a = Robolectric.buildActivity(ReplyActivity.class,
                intent(ReplyActivity.class).putExtra("username", "مریم رضایی").putExtra("id", 1001)).setup().get();
        assertEquals("قورمه سبزی", a.titleView.getText().toString());
        assertEquals("در پاسخ به مریم رضایی:", a.replyToView.getText().toString());
    }
}
