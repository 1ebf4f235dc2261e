package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter;

import DataModels.ArticleComment;
import DataModels.User;

import Interfaces.OnDataModelResult;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the user looked up for a comment dragged to the right. It passes that user, with the
 * touch state captured at press time, to CommentsAdapter.animateCommentSwipe.
 */
public final class CommentSwipeCallback implements OnDataModelResult {
    public final ArticleComment comment;
    public final View view;
    public final float[] dX;
    public final MotionEvent event;
    public final boolean[] hasPassedThreshold;
    public final CommentsAdapter.ViewHolder holder;
    public final Vibrator vibrator;

    public CommentSwipeCallback(ArticleComment comment, View view, float[] dX, MotionEvent event, boolean[] hasPassedThreshold, CommentsAdapter.ViewHolder holder, Vibrator vibrator) {
        super();
        this.comment = comment;
        this.view = view;
        this.dX = dX;
        this.event = event;
        this.hasPassedThreshold = hasPassedThreshold;
        this.holder = holder;
        this.vibrator = vibrator;
    }

    @Override
    public final void OnResult(Object resultObject) {
        // The result must be a User, or the cast throws. The dX and hasPassedThreshold arrays are
        // shared by reference, so writes made during the animation are visible to the caller.
        CommentsAdapter.animateCommentSwipe(comment, view, dX, event, hasPassedThreshold, holder, vibrator, (User) resultObject);
    }
}
