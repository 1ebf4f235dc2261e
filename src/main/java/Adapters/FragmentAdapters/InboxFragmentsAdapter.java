/*
 * Two-tab pager for messages: position 0 is the sent list and position 1 the received list, and
 * getPageTitle gives the matching Persian title for each. getItem creates a new fragment on every
 * call.
 */
package Adapters.FragmentAdapters;

import Fragments.Inbox.InboxFragment;
import Fragments.Inbox.SentFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class InboxFragmentsAdapter extends FragmentPagerAdapter {

    public InboxFragmentsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 or 1 falls back to the received-messages fragment, and
        // getPageTitle uses the same fallback.
        switch (position) {

            case 0:
                return SentFragment.newInstance();

            case 1:
                return InboxFragment.newInstance();

            default:
                return InboxFragment.newInstance();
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
                return "ارسال شده ها";

            case 1:
                return "دریافت شده ها";

            default:
                return "دریافت شده ها";
        }
    }

}
