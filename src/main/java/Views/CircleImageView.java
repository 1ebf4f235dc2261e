/*
 * Each draw rebuilds a circle path inside the padded content area and clips the canvas to it
 * before the parent class draws. Whatever OptimizedImageView draws is therefore cut to that
 * circle.
 */
package Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * OptimizedImageView that fills its square centre with the image (centre crop) and shows it
 * clipped to a circle.
 */
public class CircleImageView extends OptimizedImageView {

    public final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // The radius is half the shorter side, so a 100 by 60 content area gives a circle of
        // radius 30 at its centre.
        circle.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching any drawing done after this view's content.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
