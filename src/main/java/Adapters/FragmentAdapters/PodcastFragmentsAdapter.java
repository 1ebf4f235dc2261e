/*
 * Three-tab pager for podcasts, showing bookmarked, liked and new podcasts in that order. The
 * constructor builds the three fragments once and getItem hands back those same instances. Because
 * of that, the list order has to match the titles in getPageTitle.
 */
package Adapters.FragmentAdapters;

import Fragments.Podcast.BookmarkedPodcastsFragment;
import Fragments.Podcast.LikedPodcastsFragment;
import Fragments.Podcast.NewPodcastsFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PodcastFragmentsAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public PodcastFragmentsAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragments.add(BookmarkedPodcastsFragment.newInstance());
        fragments.add(LikedPodcastsFragment.newInstance());
        fragments.add(NewPodcastsFragment.newInstance());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 makes ArrayList.get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
                return "نشان شده ها";

            case 1:
                return "پسندیده ها";

            // Position 2 and anything beyond it share the new-podcasts title.
            default:
                return "تازه ها";
        }
    }

}
