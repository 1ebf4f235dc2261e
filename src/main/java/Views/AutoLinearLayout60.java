/*
 * LinearLayout whose height follows its width at a fixed 60 percent ratio.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout60 extends LinearLayout {
    public AutoLinearLayout60(Context context) {
        super(context);
    }

    public AutoLinearLayout60(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout60(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height gets the width's mode and 0.6 times its size, truncated to an int; a 500 px width
        // gives a 300 px height, and the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * 0.6), MeasureSpec.getMode(widthMeasureSpec)));
    }
}
