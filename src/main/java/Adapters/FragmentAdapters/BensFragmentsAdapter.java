/*
 * Supplies a two-tab pager of used and unused bens fragments, and remembers for each position the
 * tag the FragmentManager gave the fragment it attached. instantiateItem records that tag, and
 * getFragment later looks the live fragment up by it. That way callers reach the fragment actually
 * shown rather than a new instance.
 */
package Adapters.FragmentAdapters;

import Fragments.Bens.UnUsedBensFragment;
import Fragments.Bens.UsedBensFragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BensFragmentsAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    /**
     * Maps position to fragment tag; instantiateItem is the only method that fills it.
     */
    public Map<Integer, String> fragmentTags;

    public BensFragmentsAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragments.add(UsedBensFragment.newInstance());
        fragments.add(UnUsedBensFragment.newInstance());

        this.fragmentManager = fm;
        fragmentTags = new HashMap<>();
    }

    /**
     * Returns null until the pager has instantiated that position; after that it returns whatever
     * the FragmentManager holds under the recorded tag.
     */
    public Fragment getFragment(int position) {

        String tag = fragmentTags.get(position);
        if (tag == null)
            return null;
        else
            return fragmentManager.findFragmentByTag(tag);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment, and positions other than 0 and 1 fall back to the
        // unused-bens fragment.
        switch (position) {

            case 0:
                return UsedBensFragment.newInstance();

            case 1:
                return UnUsedBensFragment.newInstance();

            default:
                return UnUsedBensFragment.newInstance();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The superclass either reattaches an existing fragment or adds the one from getItem;
        // either way it carries a tag, which is stored so getFragment can find it.
        Object object = super.instantiateItem(container, position);;
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            String tag = fragment.getTag();
            fragmentTags.put(position, tag);
        }
        return object;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells the pager that no item keeps its position, so on notifyDataSetChanged every page
        // is removed and instantiated again, which also refreshes fragmentTags.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
                return "بن های استفاده شده";

            case 1:
                return "بن های فعال";

            default:
                return "بن های فعال";
        }
    }

}
