/*
 * Touch listener for one comment row. It keeps the row's gesture state in arrays shared by
 * reference with the adapter, so values written inside handleSwipeTouch persist from one touch
 * event to the next.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter;

import DataModels.ArticleComment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A comment row's touch listener: hands each event, with the row's gesture state, to
 * CommentsAdapter.handleSwipeTouch.
 */
public class CommentTouchListener implements View.OnTouchListener {
    public final CommentsAdapter adapter;
    /**
     * The constructor takes these arrays in the order dX, x, moveX, moveY, dY, y. onTouch passes
     * them as dX, dY, x, y, moveX, moveY, so keep both orders matched when editing either.
     */
    public final float[] dX, x, moveX, moveY, dY, y;
    public final ArticleComment comment;
    public final boolean[] hasPassedThreshold;
    public final CommentsAdapter.ViewHolder holder;

    public CommentTouchListener(CommentsAdapter adapter, float[] dX, float[] x, float[] moveX, float[] moveY, float[] dY, float[] y, ArticleComment comment, boolean[] hasPassedThreshold, CommentsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.dX = dX;
        this.x = x;
        this.moveX = moveX;
        this.moveY = moveY;
        this.dY = dY;
        this.y = y;
        this.comment = comment;
        this.hasPassedThreshold = hasPassedThreshold;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The adapter's result decides consumption: by Android's touch rules, returning false on
        // the down event means the row gets no later move or up events.
        return adapter.handleSwipeTouch(dX, dY, x, y, moveX, moveY, comment, hasPassedThreshold, holder, view, event);
    }
}
