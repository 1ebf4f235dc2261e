/*
 * A fragment that shows one intro slide. newInstance stores a layout resource id in the arguments
 * bundle, onCreate copies it into layoutResId, and onCreateView inflates that layout. Carrying the
 * id in the arguments keeps it when the system recreates the fragment.
 */
package ir.welretec.getcooking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class IntroSliderActivity extends Fragment {

    public int layoutResId;

    public static IntroSliderActivity newInstance(int layoutResId) {
        IntroSliderActivity fragment = new IntroSliderActivity();
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, layoutResId stays 0, which is not a valid layout to inflate.
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutResId = getArguments().getInt("layoutResId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container, which adds it itself.
        return inflater.inflate(layoutResId, container, false);
    }


}
