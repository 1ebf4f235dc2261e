/*
 * A linear layout manager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled(false), without changing its layout.
 */
package Helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Both conditions must hold, so a horizontal manager stays vertically unscrollable even with
     * the flag set.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }
}
