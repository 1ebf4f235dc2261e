/*
 * Profile screen with tabbed fragment pages, closed at once when UserManager reports no signed-in
 * user. The pager opens on item 4, or on item 2 when the intent has "open_bens". The screen stays
 * on while the activity is visible.
 */
package ir.welretec.getcooking;

import Adapters.FragmentAdapters.ProfileFragmentsAdapter;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Managers.UserManager;

import Views.TabLayoutFont;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class ProfileActivity extends AppCompatActivity {
    public Context context;

    public ImageButton backButton;

    public ViewPager viewPager;
    public TabLayoutFont tabLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ConfigActivity.setLanguage(this, "en");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        backButton = (ImageButton) findViewById(R.id.ibBack);
        viewPager = (ViewPager) findViewById(R.id.vpPager);
        tabLayout = (TabLayoutFont) findViewById(R.id.tlTab);

        context = this;

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ProfileFragmentsAdapter adapter = new ProfileFragmentsAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(4);

        tabLayout.setupWithViewPager(viewPager, true);

        // The pager is already set up when this callback runs, so a null user finishes the
        // activity over it and shows a red toast.
        UserManager.getUser(context, user -> {
            if(user == null){
                ProfileActivity.this.finish();

                ToastHelper.makeTextRedShort(context, "به حساب کاربری خود وارد شوید");
            }
        });

        backButton.setOnClickListener((view -> {
            finish();
        }));

        // Checked after setCurrentItem(4), so this overrides the starting page.
        if(this.getIntent().hasExtra("open_bens")){
            this.viewPager.setCurrentItem(2);
        }
    }

}
