/*
 * Result callback for a reply row's swipe. It captures the reply, row view, touch event, drag
 * offset and vibrator when created, then hands them with the looked-up User to
 * CommentsReplyAdapter.animateReplySwipe.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsReplyAdapter;

import DataModels.ArticleComment;
import DataModels.User;

import Interfaces.OnDataModelResult;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the user looked up for a reply dragged to the right and passes it, with the touch state,
 * to CommentsReplyAdapter.animateReplySwipe.
 */
public final class ReplySwipeCallback implements OnDataModelResult<User> {
    public final ArticleComment reply;
    public final View view;
    /**
     * Shared by reference with the creator, so writes made during the animation are seen by the
     * touch handling that made this callback.
     */
    public final float[] dX;
    public final MotionEvent event;
    /**
     * Also a shared array: a flag written here is visible to the code that owns the same array.
     */
    public final boolean[] changeBackground;
    public final CommentsReplyAdapter.ViewHolder holder;
    public final Vibrator vibrator;

    public ReplySwipeCallback(ArticleComment reply, View view, float[] dX, MotionEvent event, boolean[] changeBackground, CommentsReplyAdapter.ViewHolder holder, Vibrator vibrator) {
        this.reply = reply;
        this.view = view;
        this.dX = dX;
        this.event = event;
        this.changeBackground = changeBackground;
        this.holder = holder;
        this.vibrator = vibrator;
    }

    @Override
    public void OnResult(User user) {
        CommentsReplyAdapter.animateReplySwipe(reply, view, dX, event, changeBackground, holder, vibrator, user);
    }
}
