/*
 * RelativeLayout whose height follows its width at a fixed 35 percent ratio.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout35 extends RelativeLayout {
    public AutoRelativeLayout35(Context context) {
        super(context);
    }

    public AutoRelativeLayout35(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout35(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height gets the width's mode and 0.35 times its size, truncated to an int; a 1000 px
        // width gives 350 px, and the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * 0.35), MeasureSpec.getMode(widthMeasureSpec)));
    }
}
