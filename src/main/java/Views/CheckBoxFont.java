/*
 * Checkbox that sets TypeFaceHelper's index-0 typeface in each constructor outside edit mode, and
 * can turn its text red to mark an error.
 */
package Views;

import Helpers.TypeFaceHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckBoxFont extends AppCompatCheckBox {
    public ColorStateList defaultTextColors;

    public CheckBoxFont(final Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeface(TypeFaceHelper.get(context, 0));
        }
    }

    public CheckBoxFont(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(TypeFaceHelper.get(context, 0));
        }
    }

    public CheckBoxFont(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(TypeFaceHelper.get(context, 0));
        }
    }

    /**
     * A null argument throws a NullPointerException when it is unboxed in the if.
     */
    public void setError(Boolean Err) {

        // The original colors are captured on the first call, before any red is applied, so
        // clearing the error restores them; colors set after that first call are never captured.
        if (defaultTextColors == null) {
            defaultTextColors = getTextColors();
        }

        if (Err) {
            setTextColor(Color.RED);
        } else {
            setTextColor(defaultTextColors);
        }
    }
}
