/*
 * Hosts the inbox as swipeable tabbed pages. An adapter built on the support fragment manager
 * feeds the ViewPager, the custom tab layout is bound to that pager so tabs and pages move
 * together, and the back button simply closes the screen.
 */
package ir.welretec.getcooking;

import Adapters.FragmentAdapters.InboxFragmentsAdapter;

import Views.TabLayoutFont;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class InboxActivity extends AppCompatActivity {

    public Context context;
    public ViewPager viewPager;
    public TabLayoutFont tabLayout;
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.vpPager);
        tabLayout = (TabLayoutFont) findViewById(R.id.tlTab);
        backButton = (ImageButton) findViewById(R.id.ibBack);

        InboxFragmentsAdapter inboxFragmentsAdapter = new InboxFragmentsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(inboxFragmentsAdapter);
        // Up to two pages on each side of the current one stay alive, so swiping between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // The screen opens on page index 2, the third page, not the first.
        viewPager.setCurrentItem(2);
        // Passing true makes the tabs rebuild themselves whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        backButton.setOnClickListener(view -> finish());
    }
}
