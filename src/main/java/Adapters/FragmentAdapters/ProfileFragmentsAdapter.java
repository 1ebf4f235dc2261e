/*
 * Builds a new fragment for a page when the pager asks for one and names each page's tab. getItem
 * and getPageTitle use the same position numbers, so reordering a page means changing both
 * switches together, and getCount must agree with them.
 */
package Adapters.FragmentAdapters;

import Fragments.Profile.LikedArticlesFragment;
import Fragments.Profile.ProfileBensFragment;
import Fragments.Profile.ProfileSettingFragment;
import Fragments.Profile.UserInfoFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Four profile pages, right to left: settings, liked articles, bens, user info. ProfileActivity
 * opens the last page (user info) and page 2 for the bens.
 */
public class ProfileFragmentsAdapter extends FragmentPagerAdapter {

    public ProfileFragmentsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every position past 2 falls to the default branch, so the last page (3) shows user info.
        switch (position) {
            case 0:
                return ProfileSettingFragment.newInstance();
            case 1:
                return LikedArticlesFragment.newInstance();
            case 2:
                return ProfileBensFragment.newInstance();
            default:
                return UserInfoFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; a larger count would repeat the user
        // info page through their default branches.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "تنظیمات";
            case 1:
                return "پسندیده ها";
            case 2:
                return "بن های من";
            default:
                return "پروفایل";
        }
    }
}
