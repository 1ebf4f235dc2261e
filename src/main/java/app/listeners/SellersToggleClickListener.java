/*
 * Toggles the article sellers panel of ArticleDetailActivity on each click. Closing rotates the
 * drop-down icon back over 100 ms and clears the holder. Opening rotates it over 300 ms, then adds
 * one view per entry in article.sellers, each sliding in from the top.
 */
package app.listeners;

import DataModels.Seller;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.R;

/**
 * Opens or closes the article's seller list. activity.articleSellersOpen holds the open state and
 * is flipped before any view work.
 */
public class SellersToggleClickListener implements View.OnClickListener {

    public final ArticleDetailActivity activity;
    public SellersToggleClickListener(ArticleDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.articleSellersOpen){
            activity.articleSellersOpen = false;
            Animation rotate = AnimationUtils.loadAnimation(activity.context,R.anim.rotate_180_deg_to_0_deg);
            rotate.setDuration(100);
            activity.articleSellerDropDownIcon.startAnimation(rotate);
            // Rows are discarded on close, so each open rebuilds them and shows the list as it is
            // at that moment.
            activity.articleSellersHolder.removeAllViews();
        }
        else {
            activity.articleSellersOpen = true;
            Animation rotate = AnimationUtils.loadAnimation(activity.context,R.anim.rotate_0_deg_to180_deg);
            rotate.setDuration(300);
            activity.articleSellerDropDownIcon.startAnimation(rotate);
            // Emptying the holder before the loop keeps seller rows from being added twice.
            activity.articleSellersHolder.removeAllViews();
            for (Seller seller : activity.article.sellers) {

                View view = seller.getViewArticleSeller(activity.context);
                // Each row's slide transition is begun just before its addView, so that addition
                // is the change that animates.
                TransitionManager.beginDelayedTransition(activity.articleSellersHolder, new Slide(Gravity.TOP));
                activity.articleSellersHolder.addView(view);
            }
          }
    }
}
