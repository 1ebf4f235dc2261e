/*
 * Material TabLayout that gives tab titles the TypeFaceHelper font at index 0. After the base
 * class adds each tab, it walks the tab's view and sets that typeface on the text views it finds.
 */
package Views;

import Helpers.TypeFaceHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tab titles use the app font.
 */
public class TabLayoutFont extends TabLayout {

    public TabLayoutFont(Context context) {
        super(context);
    }

    public TabLayoutFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The layout editor preview returns here, so TypeFaceHelper is never called there.
        if (isInEditMode())
            return;
        ViewGroup tabView = tab.view;
        // Only direct children of the tab view are checked, so a TextView nested deeper keeps its
        // own font.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child instanceof TextView)
                ((TextView) child).setTypeface(TypeFaceHelper.get(getContext(), 0));
        }
    }
}
