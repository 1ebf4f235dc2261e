/*
 * On click, starts StepsImageActivity from the article detail screen and hands it the recipe
 * object given at construction as the recipe extra.
 */
package app.listeners;

import DataModels.ArticleRecipes;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.StepsImageActivity;

public class RecipeStepsClickListener implements View.OnClickListener {

    public final ArticleDetailActivity activity;
    public final ArticleRecipes recipes;

    public RecipeStepsClickListener(ArticleDetailActivity activity,ArticleRecipes recipes){
        this.activity = activity;
        this.recipes = recipes;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity.context, StepsImageActivity.class);
        // This putExtra overload takes ArticleRecipes only as a Serializable or Parcelable, so the
        // object is passed inside the intent.
        intent.putExtra("recipe",recipes);
        ActivityOptionsCompat.makeCustomAnimation(activity.context,
                android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
        activity.startActivity(intent);
    }
}
