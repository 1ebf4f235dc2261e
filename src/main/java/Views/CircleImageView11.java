/*
 * CircleImageView subclass kept square: it measures with the width spec in both dimensions, so
 * height follows width.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView11 extends CircleImageView {
    public CircleImageView11(Context context) {
        super(context);
    }

    public CircleImageView11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView11(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is replaced by the width spec, e.g. a width of exactly 120 px gives a
        // height of exactly 120 px.
        super.onMeasure(widthMeasureSpec,
                widthMeasureSpec);
    }
}
