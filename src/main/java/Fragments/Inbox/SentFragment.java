/*
 * Shows the fragment_sent layout and nothing more: no views are looked up, no data is loaded and
 * no state is kept.
 */
package Fragments.Inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ir.welretec.getcooking.R;

public class SentFragment extends Fragment {

    /**
     * Takes no arguments, so every instance shows the same static layout.
     */
    public static SentFragment newInstance() {

        return new SentFragment();
    }

    public SentFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_sent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @NonNull Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }
}
