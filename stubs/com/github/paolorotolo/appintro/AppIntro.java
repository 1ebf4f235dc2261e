// Stand-in for AppIntro (com.github.paolorotolo.appintro), on androidx: an activity paging the slides given to addSlide, with skip, next and done buttons and dots.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private TextView skip, next, done, dots;
    private boolean vibrate;
    private int vibrateIntensity = 20;

    public abstract void init(Bundle savedInstanceState);

    public abstract void onSkipPressed();

    public abstract void onNextPressed();

    public abstract void onDonePressed();

    public abstract void onSlideChanged();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        // The same id again after a re-creation, so the restored slides find their container.
        pager.setId(savedInstanceState != null ? savedInstanceState.getInt("appIntroPagerId") : View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showButtons();
                onSlideChanged();
            }
        });

        // These button texts are fixed whatever the device language, while AppIntro takes them
        // from its string resources, which follow the locale.
        skip = button("رد شدن", v -> onSkipPressed());
        next = button("بعدی", v -> {
            onNextPressed();
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        });
        done = button("پایان", v -> onDonePressed());
        int doneId = getResources().getIdentifier("done", "id", getPackageName());
        done.setId(doneId != 0 ? doneId : View.generateViewId());
        dots = new TextView(this);
        dots.setTextColor(Color.WHITE);
        dots.setGravity(Gravity.CENTER);

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0x33000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(skip);
        bar.addView(dots, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        bar.addView(done);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        init(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("appIntroPagerId", pager.getId());
    }

    private TextView button(String text, View.OnClickListener action) {
        TextView b = new TextView(this);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setOnClickListener(v -> {
            if (vibrate) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(vibrateIntensity);
            action.onClick(v);
        });
        return b;
    }

    // Next shows before the last slide, Done on it; the dots mark the current slide.
    private void showButtons() {
        int current = pager.getCurrentItem();
        boolean last = current >= slides.size() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
        StringBuilder s = new StringBuilder();
        // Progress shows as text circles in the button bar rather than as the library's dot
        // indicator views.
        for (int i = 0; i < slides.size(); i++) s.append(i == current ? " ● " : " ○ ");
        dots.setText(s);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        showButtons();
    }

    public void showStatusBar(boolean show) {
        if (show) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showSkipButton(boolean show) {
        skip.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDoneText(CharSequence text) {
        done.setText(text);
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setVibrateIntensity(int intensity) {
        vibrateIntensity = intensity;
    }

    // Slides move in a depth effect: the page leaving fades and shrinks behind the one coming in.
    public void setDepthAnimation() {
        pager.setPageTransformer(true, (page, position) -> {
            boolean behind = position > 0 && position < 1;
            page.setAlpha(position <= -1 || position >= 1 ? 0 : behind ? 1 - position : 1);
            page.setTranslationX(behind ? page.getWidth() * -position : 0);
            float scale = behind ? 0.75f + 0.25f * (1 - position) : 1;
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
    }
}
