/*
 * RelativeLayout kept square by measuring with the width spec in both dimensions.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoSizeRelativeLayout extends RelativeLayout {
    public AutoSizeRelativeLayout(Context context) {
        super(context);
    }

    public AutoSizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes height equal width under the same mode,
        // so the parent's height constraint is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
