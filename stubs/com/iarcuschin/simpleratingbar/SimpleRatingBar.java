// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): five drawn stars, rating set by touch or setRating, with a change listener.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingBarChangeListener listener;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach View only: star count, colours and star size are fixed here (five
     * stars, 24 dp each), whereas the library reads them from its XML attributes.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.rgb(255, 193, 7));
        border.setColor(Color.rgb(255, 160, 0));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private boolean rtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) * 0.45f;
        for (int i = 0; i < STARS; i++) {
            int slot = rtl() ? STARS - 1 - i : i;
            float cx = getPaddingLeft() + w * slot + w / 2, cy = getPaddingTop() + h / 2;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double a = Math.PI / 5 * p - Math.PI / 2;
                float rr = p % 2 == 0 ? r : r * 0.45f;
                float px = cx + (float) Math.cos(a) * rr, py = cy + (float) Math.sin(a) * rr;
                if (p == 0) star.moveTo(px, py); else star.lineTo(px, py);
            }
            star.close();
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0) {
                canvas.save();
                float from = rtl() ? cx + r - 2 * r * part : cx - r;
                canvas.clipRect(from, cy - r, from + 2 * r * part, cy + r);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
            canvas.drawPath(star, border);
        }
    }

    // A touch sets as many whole stars as reach the finger, counted from the start side.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float x = rtl() ? getWidth() - getPaddingRight() - event.getX() : event.getX() - getPaddingLeft();
        float newRating = Math.max(0, Math.min(STARS, (float) Math.ceil(x / w)));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            rating = newRating;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
            setRating(newRating, true);
        }
        return true;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float rating, boolean fromUser) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
        if (listener != null) listener.onRatingChanged(this, this.rating, fromUser);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }
}
