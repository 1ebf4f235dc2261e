/*
 * Hosts a ViewPager of child fragments from BensFragmentsAdapter, linked to a tab strip, and hides
 * the loading and empty layouts. The pager opens on item 2. Whenever a page is selected, the
 * fragment the adapter returns for that position gets onResume called directly, so the selected
 * page reruns its resume work on top of the calls the fragment manager makes.
 */
package Fragments.Profile;

import Adapters.FragmentAdapters.BensFragmentsAdapter;

import Views.TabLayoutFont;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.welretec.getcooking.R;

public class ProfileBensFragment extends Fragment {


    public static ProfileBensFragment newInstance() {
        return new ProfileBensFragment();
    }

    public ProfileBensFragment() {
        // Required empty public constructor
    }

    public LinearLayout loadingLayout;
    public LinearLayout emptyView;
    public ViewPager viewPager;
    public TabLayoutFont tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_bens, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Binding Views
        loadingLayout = getView().findViewById(R.id.llLoading);
        emptyView = getView().findViewById(R.id.llEmptyView);
        viewPager = getView().findViewById(R.id.vpPager);
        tabLayout = getView().findViewById(R.id.tlTab);
        //Setting default views state
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        BensFragmentsAdapter adapter = new BensFragmentsAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Zero-based, so this opens the third tab; it runs after setAdapter so the pager has pages
        // to select.
        viewPager.setCurrentItem(2);
        // ViewPager treats limits below 1 as 1, so neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);
        // Selected and unselected tab text get the same gray, so text colour does not mark the
        // current tab.
        tabLayout.setTabTextColors(Color.parseColor("#828282"),
                Color.parseColor("#828282"));
        tabLayout.setupWithViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getFragment may return null for a position, which is checked before the direct
                // onResume call.
                Fragment fragment = adapter.getFragment(position);
                if (fragment != null) {
                    fragment.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
