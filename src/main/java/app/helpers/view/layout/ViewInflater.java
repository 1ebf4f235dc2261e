package app.helpers.view.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout with the LayoutInflater of the given view's context.
 */
public class ViewInflater {

    public static View inflate(View from, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(from.getContext()).inflate(layout, root, attachToRoot);
    }
}
