/*
 * LinearLayout that measures itself from the screen width in pixels, using it for both width and
 * height instead of the parent's constraints.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoSizeLinerLayoutWidth extends LinearLayout {
    public AutoSizeLinerLayoutWidth(Context context) {
        super(context);
    }

    public AutoSizeLinerLayoutWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeLinerLayoutWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // The raw pixel count is passed as a measure spec with no mode bits set, which MeasureSpec
        // reads as UNSPECIFIED with that size; e.g. 1080 px becomes UNSPECIFIED, 1080.
        super.onMeasure(screenWidth, screenWidth);
    }
}
