/*
 * RelativeLayout whose height follows its width at a fixed 45 percent ratio.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout45 extends RelativeLayout {
    public AutoRelativeLayout45(Context context) {
        super(context);
    }

    public AutoRelativeLayout45(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout45(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height gets the width's mode and 0.45 times its size, truncated; a 333 px width gives
        // 149.85, stored as 149 px, and the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * 0.45), MeasureSpec.getMode(widthMeasureSpec)));
    }
}
