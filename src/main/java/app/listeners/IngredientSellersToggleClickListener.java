/*
 * Toggles the ingredient sellers panel of ArticleDetailActivity on each click. Closing rotates the
 * drop-down icon back over 100 ms and empties the holder. Opening rotates it over 300 ms, then
 * fills the holder with one view per ingredient seller, each sliding in from the top.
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
 * Opens or closes the ingredient seller list. activity.ingredientSellersOpen holds the open state
 * and is flipped before any view work.
 */
public class IngredientSellersToggleClickListener implements View.OnClickListener {

    public final ArticleDetailActivity activity;
    public IngredientSellersToggleClickListener(ArticleDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ingredientSellersOpen){
            activity.ingredientSellersOpen = false;
            Animation rotate = AnimationUtils.loadAnimation(activity.context,R.anim.rotate_180_deg_to_0_deg);
            rotate.setDuration(100);
            activity.ingredientSellerDropDownIcon.startAnimation(rotate);
            // Rows are removed rather than hidden, so every open rebuilds them from
            // article.ingredient_sellers and reflects its current contents.
            activity.ingredientSellersHolder.removeAllViews();
        }
        else {
            activity.ingredientSellersOpen = true;
            Animation rotate = AnimationUtils.loadAnimation(activity.context,R.anim.rotate_0_deg_to180_deg);
            rotate.setDuration(300);
            activity.ingredientSellerDropDownIcon.startAnimation(rotate);
            // Clearing first keeps rows from being added twice if the holder still holds views.
            activity.ingredientSellersHolder.removeAllViews();
            for (Seller seller : activity.article.ingredient_sellers) {
                View view = seller.getViewArticleSeller(activity.context);
                // The transition is begun before each addView so that this layout change, the new
                // row, slides in from the top.
                TransitionManager.beginDelayedTransition(activity.ingredientSellersHolder, new Slide(Gravity.TOP));
                activity.ingredientSellersHolder.addView(view);
            }
        }
    }
}
