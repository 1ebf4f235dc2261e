/*
 * Follows page changes in the article detail pager: on each selected page it tells the activity
 * which page indicator to show.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import ir.welretec.getcooking.ArticleDetailActivity;

public class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {

    public final ArticleDetailActivity activity;

    public ArticlePageChangeListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moving to any page after the first (position 0) calls pauseDueSwipe on the adapter's
        // first fragment. Selecting page 0 itself does not call it.
        if (position > 0)
            activity.pagerAdapter.mDatasetFragments.get(0).pauseDueSwipe();

        activity.showIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
