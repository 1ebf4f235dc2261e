/*
 * Two-tab pager for one restaurant: position 0 shows its details and position 1 its discount bens.
 * Both fragments are built from the restaurant passed to the constructor. getItem makes a new
 * fragment on each call, and unknown positions fall back to the detail fragment.
 */
package Adapters.FragmentAdapters;

import DataModels.Restaurant;

import Fragments.Restaurant.RestaurantBensFragment;
import Fragments.Restaurant.RestaurantDetailFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RestaurantFragmentsAdapter extends FragmentPagerAdapter {

    /**
     * Every fragment this adapter creates shares this restaurant; it is set once in the
     * constructor and never replaced.
     */
    public final Restaurant restaurant;

    public RestaurantFragmentsAdapter(FragmentManager fm, Restaurant restaurant) {
        super(fm);
        this.restaurant = restaurant;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return RestaurantDetailFragment.newInstance(this.restaurant);

            case 1:
                return RestaurantBensFragment.newInstance(this.restaurant);

            default:
                return RestaurantDetailFragment.newInstance(this.restaurant);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "اطلاعات رستوران";

            case 1:
                return "بن تخفیف";

            default:
                return "بن تخفیف";
        }
    }
}
