/*
 * An ImageView with two ways to load a remote image. setImageUrl hands the URL to Glide with disk
 * caching and a fade-in transition. setImageUrlWithAnim fetches through a Volley ImageLoader and
 * plays an alpha animation. The Volley bitmap is not set directly: setLocalImageBitmap stores it
 * and requests layout, and onLayout applies it while hasLocalBitmap is set. Starting either load
 * clears that flag and cancels any pending Volley request, and detaching cancels it too.
 */
package Views;

import Helpers.AnimationHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.welretec.getcooking.R;

public class OptimizedImageView extends ImageView {

  public OptimizedImageView(Context context) {
      this(context, null);
  }

  public OptimizedImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
  }

  public OptimizedImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
  }

  @Override
  public void onDetachedFromWindow() {
      if (imageContainer != null) {
          imageContainer.cancelRequest();
          imageContainer = null;
      }
      // The animated path hides the view until its animation ends; forcing VISIBLE here keeps a
      // view detached while hidden from staying hidden when it is attached again.
      setVisibility(VISIBLE);
      super.onDetachedFromWindow();
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Reapplied on every layout pass while the flag is set, which is how the bitmap queued by
      // setLocalImageBitmap reaches the screen.
      if (hasLocalBitmap) {
          setImageBitmap(mLocalBitmap);
      }

  }

    public void setImageUrl(String imageUrl) {
            // Neither an older animated load nor its stored bitmap may replace the Glide image.
            hasLocalBitmap = false;
            if (imageContainer != null)
                imageContainer.cancelRequest();
            Glide.with(getContext().getApplicationContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(GenericTransitionOptions.with(R.anim.glide_fade_in))
                    .into(this);
    }

  public ImageContainer imageContainer;

  public void setImageUrlWithAnim(Context context, String url,  ImageLoader imageLoader) {
      hasLocalBitmap = false;
      // The container is kept so a rebind or detach cancels the pending request, and its late
      // response cannot set a stale image.
      if (imageContainer != null)
          imageContainer.cancelRequest();
      imageContainer = imageLoader.get(url, new ImageListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
          }
          @Override
          public void onResponse(ImageContainer container, boolean isImmediate) {
              // Volley's ImageLoader answers at once from its cache and may do so with a null
              // bitmap before the network reply arrives; that call is skipped.
              if (container.getBitmap() == null)
                  return;

              imageContainer = container;

              // Hidden until onAnimationEnd makes it visible again after the 500 ms alpha
              // animation.
              setVisibility(INVISIBLE);
              setLocalImageBitmap(container.getBitmap());
              Animation anim = AnimationHelper.getProductAlphaAnimation();
              anim.setDuration(500);
              anim.setAnimationListener(new Animation.AnimationListener() {
                  @Override
                  public void onAnimationStart(Animation animation) {

                  }

                  @Override
                  public void onAnimationEnd(Animation animation) {
                      OptimizedImageView.this.setVisibility(OptimizedImageView.VISIBLE);

                  }

                  @Override
                  public void onAnimationRepeat(Animation animation) {

                  }
              });
              startAnimation(anim);
          }
      });
  }

    public boolean hasLocalBitmap;
    public Bitmap mLocalBitmap;

    public void setLocalImageBitmap(Bitmap bitmap) {
        // A null bitmap leaves the flag as it was.
        if (bitmap != null)
            hasLocalBitmap = true;
        mLocalBitmap = bitmap;
        requestLayout();
    }
}
