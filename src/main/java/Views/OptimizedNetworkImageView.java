/*
 * Extends Volley's NetworkImageView with a second, animated loading path. setImageUrl keeps
 * NetworkImageView's own loading, but first clears hasLocalBitmap and cancels the request that
 * setImageUrlWithAnim started, so an older animated load cannot replace the new image.
 * setImageUrlWithAnim stores the fetched bitmap through setLocalImageBitmap, which requests
 * layout. onLayout then sets the bitmap while the flag holds, and an alpha animation fades the
 * view in. Detaching cancels that request and restores visibility.
 */
package Views;

import Helpers.AnimationHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.NetworkImageView;

public class OptimizedNetworkImageView extends NetworkImageView {

    public OptimizedNetworkImageView(Context context) {
        this(context, null);
    }

    public OptimizedNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptimizedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        // The animated path hides the view until its animation ends; forcing VISIBLE here means a
        // view detached while hidden is visible when reused.
        setVisibility(VISIBLE);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The stored bitmap is set after NetworkImageView's own layout work, on every pass while
        // the flag holds.
        if (hasLocalBitmap) {
            setImageBitmap(mLocalBitmap);
        }

    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        hasLocalBitmap = false;
        if (imageContainer != null)
            imageContainer.cancelRequest();
        super.setImageUrl(url, imageLoader);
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
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // The immediate cache answer from ImageLoader.get can carry a null bitmap before
                // the network reply; only a real bitmap goes on.
                if (response.getBitmap() == null)
                    return;

                imageContainer = response;

                // Kept invisible until onAnimationEnd; the 500 ms duration is set after
                // AnimationHelper builds the animation, so it replaces that animation's own
                // duration.
                setVisibility(INVISIBLE);
                setLocalImageBitmap(response.getBitmap());
                Animation anim = AnimationHelper.getProductAlphaAnimation();
                anim.setDuration(500);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        OptimizedNetworkImageView.this.setVisibility(OptimizedNetworkImageView.VISIBLE);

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
        if (bitmap != null)
            hasLocalBitmap = true;
        mLocalBitmap = bitmap;
        requestLayout();
    }
}
