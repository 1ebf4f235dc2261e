/*
 * AppCompat TextView whose constructors each apply a TypeFaceHelper typeface after the base class
 * has set up the view.
 */
package Views;

import Helpers.TypeFaceHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app font (TypeFaceHelper index 0); setFont switches to another index.
 */
public class TextViewFont extends AppCompatTextView {

    public TextViewFont(Context context) {
        super(context);
        // Running after super means this typeface replaces any typeface set from the XML
        // attributes.
        setFont(context, 0);
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, 0);
    }

    public TextViewFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context, 0);
    }

    public void setFont(Context context, int index) {
        // The typeface is looked up with the context passed in, not getContext(), and the layout
        // editor preview skips it.
        if (!isInEditMode())
            setTypeface(TypeFaceHelper.get(context, index));
    }
}
