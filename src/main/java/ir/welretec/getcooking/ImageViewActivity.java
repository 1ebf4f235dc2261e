/*
 * Shows a restaurant's menu image in a zoomable, pannable view. onCreate reads a serialized
 * Restaurant from the launching intent's "restaurant" extra, and shows a toast and closes if the
 * extra is absent. Otherwise Glide downloads the menu image URL, caching it on disk, and the
 * target callback unwraps the result to a bitmap and hands it to the subsampling view, which
 * handles zoom and double-tap.
 */
package ir.welretec.getcooking;

import DataModels.Restaurant;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageViewActivity extends AppCompatActivity {

    public SubsamplingScaleImageView imageView;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        context = this;
        ConfigActivity.setColorStatusBar(ImageViewActivity.this, getWindow(), R.color.color_black);
        imageView = findViewById(R.id.sivImage);
        // The check runs before the Restaurant cast. finish() alone does not stop onCreate, so the
        // return is what keeps the rest from running without a restaurant.
        if (!getIntent().hasExtra("restaurant")) {
            ToastHelper.makeTextRedShort(context, "منو یافت نشد.");
            finish();
            return;
        }
        // The minimum DPI is this library's density-aware way of capping how far the user can zoom
        // in.
        imageView.setMinimumDpi(50);
        imageView.setDoubleTapZoomScale(2f);
        imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        Restaurant restaurant = (Restaurant) getIntent().getSerializableExtra("restaurant");
        Glide.with(context).load(restaurant.getMenuImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).transition(GenericTransitionOptions.with(R.anim.glide_fade_in)).into(new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // This assumes Glide delivered a BitmapDrawable. Any other drawable type would not
                // pass this cast.
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                // cachedBitmap tells the view the bitmap is owned elsewhere, here by Glide, so the
                // view will not recycle it itself.
                imageView.setImage(ImageSource.cachedBitmap(bitmap));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

}
