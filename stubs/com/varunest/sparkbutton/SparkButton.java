// Stand-in for SparkButton (com.varunest.sparkbutton): a checkable image button that flips on click, pops, and tells its listener.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SparkButton extends AppCompatImageView {
    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library switches between an active and an inactive image and draws a burst of dots
     * around the button. This stub keeps one image, greys it out when unchecked, and only scales
     * it back up from 0.6.
     */
    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        showState();
        setOnClickListener(v -> {
            checked = !checked;
            showState();
            if (listener != null) listener.onEvent(this, checked);
            final boolean state = checked;
            animate().cancel();
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(300)
                    .withStartAction(() -> { if (listener != null) listener.onEventAnimationStart(this, state); })
                    .withEndAction(() -> { if (listener != null) listener.onEventAnimationEnd(this, state); });
        });
    }

    // Checked shows the image in its own colours; unchecked shows it grey and faded.
    private void showState() {
        if (checked) {
            clearColorFilter();
        } else {
            ColorMatrix grey = new ColorMatrix();
            grey.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(grey));
        }
        setImageAlpha(checked ? 255 : 120);
        setActivated(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }
}
