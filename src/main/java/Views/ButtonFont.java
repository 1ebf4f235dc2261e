/*
 * Button that applies a custom typeface when it is constructed. The XML-inflated constructors read
 * the fontName attribute through applyFontAttributes, loading assets/fonts/<name>.ttf or falling
 * back to TypeFaceHelper's index-0 typeface; the code-only constructor uses that fallback
 * directly. The typeface chosen is kept in the public typeface field.
 */
package Views;

import Helpers.TypeFaceHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ir.welretec.getcooking.R;

public class ButtonFont extends AppCompatButton {
    public Typeface typeface;

    public ButtonFont(final Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where font loading is skipped.
        if (!isInEditMode()) {
            typeface = TypeFaceHelper.get(context, 0);
            setTypeface(typeface, Typeface.NORMAL);
        }
    }

    public final void applyFontAttributes(final Context context, final AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ButtonFont, 0, 0);
            String font = styledAttributes.getString(R.styleable.ButtonFont_fontName);
            // A missing or empty fontName attribute selects the default typeface.
            if (font == null || font.length() < 1) {
                typeface = TypeFaceHelper.get(context, 0);
            } else {
                // The name is used as a file stem, e.g. fontName "bold" loads "fonts/bold.ttf"; if
                // the asset is missing, createFromAsset throws.
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font + ".ttf");
            }
            setTypeface(typeface, Typeface.NORMAL);
        }
    }


    public ButtonFont(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    public ButtonFont(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(context, attrs);
    }
}
