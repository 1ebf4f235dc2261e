/*
 * Three-tab pager for the main page, showing restaurants, filter cubes and new articles in that
 * order, each with a title. getItem builds a new fragment on each call, and any position past 2 is
 * treated like position 2, both here and in getPageTitle.
 */
package Adapters.FragmentAdapters;

import Fragments.MainPage.FilterCubesFragment;
import Fragments.MainPage.NewArticlesFragment;
import Fragments.MainPage.RestaurantFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPageFragmentsAdapter extends FragmentPagerAdapter {

    public MainPageFragmentsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RestaurantFragment.newInstance();

            case 1:
                return FilterCubesFragment.newInstance();

            case 2:
                return NewArticlesFragment.newInstance();

            default:
                return NewArticlesFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "رستوران\u200cها";

            case 1:
                return "کشف\u200cکنید!";

            case 2:
                return "تازه ها";

            default:
                return "تازه ها";
        }
    }

}
