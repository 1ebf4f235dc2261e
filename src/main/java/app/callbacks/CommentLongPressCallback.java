package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter;

import DataModels.ArticleComment;
import DataModels.User;

import Interfaces.OnDataModelResult;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the user looked up for a long-pressed comment. It passes that user, with the touch
 * state captured at press time, to CommentsAdapter.animateCommentSwipe.
 */
public final class CommentLongPressCallback implements OnDataModelResult {
    public final ArticleComment comment;
    public final View view;
    public final float[] coordinates;
    public final MotionEvent event;
    public final boolean[] flags;
    public final CommentsAdapter.ViewHolder holder;
    public final Vibrator vibrator;

    public CommentLongPressCallback(ArticleComment comment, View view, float[] coordinates, MotionEvent event, boolean[] flags, CommentsAdapter.ViewHolder holder, Vibrator vibrator) {
        super();
        this.comment = comment;
        this.view = view;
        this.coordinates = coordinates;
        this.event = event;
        this.flags = flags;
        this.holder = holder;
        this.vibrator = vibrator;
    }

    @Override
    public final void OnResult(Object resultObject) {
        // The result must be a User, or the cast throws. The coordinates and flags arrays are
        // shared by reference, so writes made during the animation are visible to the caller.
        CommentsAdapter.animateCommentSwipe(comment, view, coordinates, event, flags, holder, vibrator, (User) resultObject);
    }
}
