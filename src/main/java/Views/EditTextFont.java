/*
 * An EditText that sets its typeface when it is built and adds helpers for numeric input. The
 * one-argument constructor uses TypeFaceHelper's entry 0. The attribute constructors go through
 * initTypeface, which loads fonts/<fontName>.ttf from assets and falls back to that same entry.
 * Other helpers strip commas or whitespace from the text, regroup digits while the user types, and
 * swap the hint color for errors.
 */
package Views;

import Helpers.TypeFaceHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ir.welretec.getcooking.R;

import java.math.BigInteger;

public class EditTextFont extends AppCompatEditText {
    public Typeface typeface;
    public EditTextFont(Context context) {
        super(context);
        // Skipped in the layout editor preview, where isInEditMode is true, so no font asset is
        // loaded there.
        if (!isInEditMode()) {
            typeface = TypeFaceHelper.get(context, 0);
            setTypeface(typeface, Typeface.NORMAL);
        }
    }

    public EditTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
    }


    public EditTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context, attrs);
    }


    public final void initTypeface(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.EditTextFont, 0, 0);
            String typeFace = typedArray.getString(R.styleable.EditTextFont_fontName);

            // A missing or empty fontName falls back to the helper font; a name like bold loads
            // fonts/bold.ttf.
            if (typeFace != null && typeFace.length() >= 1)
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+typeFace + ".ttf");
            else
                typeface = TypeFaceHelper.get(context, 0);

            setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * Parses the comma-free text, so 1,234 yields 1234; empty text or a value past the int range
     * throws NumberFormatException.
     */
    public int getTextAsInt() {
        return Integer.parseInt(getTextWithoutSeprator());
    }

    public String getTextWithoutSeprator() {
        return getText().toString().replace(",","");
    }

    public String getTrimedText() {
        return getText().toString().trim();
    }

    /**
     * The comma watcher now attached, so a later call can take it off again.
     */
    public TextWatcher commaWatcher;

    /**
     * Removing first means a repeated call with true leaves one watcher, and a call with false
     * detaches the current one. Returns the trimmed text as it is at call time, before any
     * regrouping.
     */
    public String setCommaSeprated(boolean enable) {
        removeTextChangedListener(commaWatcher);
        if(enable)
            addTextChangedListener(commaWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String num = getTrimedText();
                    // Empty text is left alone; any other content must be digits, optionally
                    // signed, once commas are removed, or BigInteger throws.
                    if(num.length()==0)
                        return;
                    // With comma grouping, 1234567 becomes 1,234,567; a number of any length is kept.
                    num = String.format("%,d", new BigInteger(getTextWithoutSeprator()));
                    // The watcher detaches itself while it replaces the text, since setText would
                    // otherwise fire afterTextChanged again and recurse; the cursor then moves to
                    // the end.
                    removeTextChangedListener(this);
                    setText(num);
                    setSelection(getText().length());
                    addTextChangedListener(this);
                }
            });

        return getText().toString().trim();
    }

    /**
     * Static, so the first instance to call setError captures the hint colors that every instance
     * later restores.
     */
    public static ColorStateList defaultHintColors;

    public void setError(Boolean hasError) {
        if (defaultHintColors == null)
            defaultHintColors = getHintTextColors();

        if (hasError) {
            setHintTextColor(Color.RED);
        } else {
            setHintTextColor(defaultHintColors);
        }
    }
}
