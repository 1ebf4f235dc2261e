/*
 * An image view that draws its image, and optionally its background, through RoundedDrawable
 * wrappers so corners can be rounded, made oval, bordered and tiled. Each image path shown here
 * (drawable, bitmap, resource, URI, Volley URL) wraps its result and then calls updateDrawable.
 * updateDrawable copies the current corner radii, border, oval flag, tile modes and scale type
 * onto the wrapper, or onto each layer of a LayerDrawable. The background is wrapped only when
 * backgroundMutable is set. Most attribute setters share one pattern: return early if unchanged,
 * store the value, refresh image and background, then invalidate.
 */
package Views;

import Helpers.AnimationHelper;

import Views.RoundImage.RoundedDrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import ir.welretec.getcooking.R;

/**
 * An ImageView that shows images with rounded corners and an optional border.
 */
public class RoundImageView extends OptimizedImageView {
    public static final String TAG = "RoundedImageView";

    public static final float DEFAULT_RADIUS = 0f;
    public static final float DEFAULT_BORDER_WIDTH = 0f;

    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    /**
     * Ordered by the integer values of android:scaleType (matrix is 0, centerInside 7), so the
     * constructor can index it with the raw attribute value.
     */
    public static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /**
     * Radii in pixels, indexed top-left, top-right, bottom-right, bottom-left; updateDrawable
     * passes them to RoundedDrawable in this order.
     */
    public final float[] cornerRadii = new float[] {
            DEFAULT_RADIUS, DEFAULT_RADIUS, DEFAULT_RADIUS, DEFAULT_RADIUS,
    };

    public ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    public float borderWidth = DEFAULT_BORDER_WIDTH;

    public Drawable background;
    public int backgroundResId;
    public ColorFilter colorFilter = null;
    /**
     * Both flags become true together in setColorFilter and are never reset; mutateDrawable checks
     * them before touching imageDrawable.
     */
    public boolean hasColorFilter = false;
    public boolean applyColorFilter = false;
    public int imageResId;
    public Drawable imageDrawable;
    /**
     * Requested scale type, which can differ from the one ImageView itself holds; see
     * setScaleType.
     */
    public ScaleType scaleType;
    public boolean oval = false;
    /**
     * When true the background is wrapped in a RoundedDrawable too; when false it is installed as
     * given.
     */
    public boolean backgroundMutable = false;
    public Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    public Shader.TileMode tileModeY = DEFAULT_TILE_MODE;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // -1 means the attribute is absent; otherwise the value indexes SCALE_TYPES.
        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }

        // -1 marks an unset dimension; set values are rounded to whole pixels.
        final float radius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, -1);

        // retrieve the radius for each corner individually
        // if one of these attributes is defined, the radius
        // fetched above will be ignored
        cornerRadii[0] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_top_left, -1); // top left
        cornerRadii[1] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_top_right, -1); // top right
        cornerRadii[2] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_bottom_right, -1); // bottom right
        cornerRadii[3] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_bottom_left, -1); // bottom left

        // sanitize cornerRadii values (replace default flags with 0)
        boolean hasCustomRadii = false;
        // A negative entry means that corner was unset. Example: only top_left set to 8px gives 8,
        // 0, 0, 0, and the shared radius is ignored.
        for (int i = 0, len = cornerRadii.length; i < len; i++) {
            if (cornerRadii[i] < 0) {
                cornerRadii[i] = 0f;
            } else {
                hasCustomRadii = true;
            }
        }

        // With no corner attribute set, every corner takes the shared radius: 12px gives 12, 12,
        // 12, 12, and an absent one gives 0.
        if (!hasCustomRadii) {
            final float cornerRadius = radius < 0 ? DEFAULT_RADIUS : radius;
            for (int i = 0, len = cornerRadii.length; i < len; i++) {
                cornerRadii[i] = cornerRadius;
            }
        }

        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, -1);

        // don't allow negative values for border width
        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }

        borderColors = a.getColorStateList(R.styleable.RoundedImageView_riv_border_color);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        backgroundMutable = a.getBoolean(R.styleable.RoundedImageView_riv_mutate_background, false);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);

        // -2 marks a missing attribute, since tileModeFromIndex uses 0 to 2. riv_tile_mode sets
        // both axes, and the per-axis attributes read after it override a single axis.
        final int tileMode = a.getInt(R.styleable.RoundedImageView_riv_tile_mode, -2);
        if (tileMode != -2) {
            setTileModeX(tileModeFromIndex(tileMode));
            setTileModeY(tileModeFromIndex(tileMode));
        }

        final int tileModeX = a.getInt(R.styleable.RoundedImageView_riv_tile_mode_x, -2);
        if (tileModeX != -2) {
            setTileModeX(tileModeFromIndex(tileModeX));
        }

        final int tileModeY = a.getInt(R.styleable.RoundedImageView_riv_tile_mode_y, -2);
        if (tileModeY != -2) {
            setTileModeY(tileModeFromIndex(tileModeY));
        }

        // ImageView's constructor can set an XML drawable or background before this class's field
        // initializers run and its attributes are read. Both are therefore refreshed here, and a
        // mutable background is wrapped and reinstalled.
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(true);

        if (backgroundMutable) {
            super.setBackgroundDrawable(background);
        }

        a.recycle();
    }

    /**
     * Maps 0, 1, 2 to CLAMP, REPEAT, MIRROR; any other value yields null, which the tile-mode
     * setters then store.
     */
    public static Shader.TileMode tileModeFromIndex(int tileMode) {
        switch (tileMode) {
            case 0:
                return Shader.TileMode.CLAMP;
            case 1:
                return Shader.TileMode.REPEAT;
            case 2:
                return Shader.TileMode.MIRROR;
            default:
                return null;
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compared by identity; a new filter sets both flags, mutates the current image drawable
        // and redraws.
        if (colorFilter != cf) {
            colorFilter = cf;
            applyColorFilter = true;
            hasColorFilter = true;
            mutateDrawable();
            invalidate();
        }
    }

    public final void mutateDrawable() {
        if (imageDrawable != null && hasColorFilter) {
            // mutate gives the drawable its own state, so the filter does not spread to other
            // drawables that share the same constant state.
            imageDrawable = imageDrawable.mutate();
            if (applyColorFilter) {
                imageDrawable.setColorFilter(colorFilter);
            }
        }
    }

    public final void updateDrawable(Drawable d, ScaleType scaleType) {
        // Null is ignored; drawables that are neither RoundedDrawable nor LayerDrawable are left
        // as they are.
        if (null == d) {
            return;
        }

        if (d instanceof RoundedDrawable) {
            ((RoundedDrawable) d)
                    .setScaleType(scaleType)
                    .setBorderWidth(borderWidth)
                    .setBorderColor(borderColors)
                    .setOval(oval)
                    .setTileModeX(tileModeX)
                    .setTileModeY(tileModeY);

            // cornerRadii is null only while ImageView's constructor calls into this class, before
            // its field initializers run.
            if (null != cornerRadii) {
                ((RoundedDrawable) d)
                        .setCornerRadius(cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]);
            }

            // This re-applies the color filter to imageDrawable, even when d is the background.
            mutateDrawable();
        } else if (d instanceof LayerDrawable) {
            // loop through layers and set drawable attrs
            LayerDrawable ld = ((LayerDrawable) d);
            // Each layer is handled recursively, so nested layer lists are reached too.
            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                updateDrawable(ld.getDrawable(i), scaleType);
            }
        }
    }

    /**
     * Updates the ImageDrawable attributes.
     */
    public final void updateDrawableAttrs() {
        updateDrawable(imageDrawable, scaleType);
    }

    /**
     * Updates the BackgroundDrawable attributes.
     *
     * @param wrapBackground whether to wrap the background or to simply update it
     */
    public final void updateBackgroundDrawableAttrs(boolean wrapBackground) {
        // wrapBackground is true when a new background object has arrived and must be wrapped;
        // attribute-only changes pass false and reuse the existing wrapper.
        if (backgroundMutable) {
            if (wrapBackground) {
                background = RoundedDrawable.fromDrawable(background);
            }
            updateDrawable(background, ScaleType.FIT_XY);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * @return the largest corner radius.
     */
    public float getCornerRadius() {
        return getMaxCornerRadius();
    }

    /**
     * @return the largest corner radius.
     */
    public float getMaxCornerRadius() {
        // Example: radii 8, 0, 4, 0 give 8; all zero gives 0.
        float maxRadius = 0;
        for (float r : cornerRadii) {
            maxRadius = Math.max(r, maxRadius);
        }
        return maxRadius;
    }

    /**
     * @return the size of the border.
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Sets the size of the border.
     *
     * @param resId dimension resource id of the border size.
     */
    public void setBorderWidth(@DimenRes int resId) {
        // getDimension returns unrounded pixels, unlike the whole-pixel values read in the
        // constructor.
        setBorderWidth(getResources().getDimension(resId));
    }

    /**
     * Sets the size of the border.
     *
     * @param width the width in pixels of the border around this image.
     */
    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }

        borderWidth = width;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    /**
     * @return the default color of the border.
     */
    @ColorInt
    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    /**
     * Sets the border color.
     *
     * @param resId the border color.
     */
    public void setBorderColor(@ColorInt int resId) {
        // The int is used directly as a color value and wrapped in a single-color list.
        setBorderColor(ColorStateList.valueOf(resId));
    }

    /**
     * @return the ColorStateList used for the border.
     */
    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * Sets the border colors.
     *
     * @param colors ColorStateList used as the border.
     */
    public void setBorderColor(ColorStateList colors) {
        // A null argument never equals the current list, so it falls through and becomes black.
        if (borderColors.equals(colors)) {
            return;
        }

        borderColors = (colors != null)
                ? colors
                : ColorStateList.valueOf(Color.BLACK);
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);

        // Without a visible border the color change has nothing to redraw.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    /**
     * @return true if this RoundedImageView is mutating the background.
     */
    public boolean mutatesBackground() {
        return backgroundMutable;
    }

    /**
     * Sets whether this RoundedImageView should mutate the background.
     *
     * @param mutates whether this RoundedImageView should mutate the background.
     */
    public void mutateBackground(boolean mutates) {
        if (backgroundMutable == mutates) {
            return;
        }

        backgroundMutable = mutates;
        // Wrapping is needed here because the current background may never have been wrapped;
        // the wrapper is then installed on the view.
        updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(background);
        invalidate();
    }

    /**
     * @return true if this RoundedImageView is oval.
     */
    public boolean isOval() {
        return oval;
    }

    /**
     * Sets whether this RoundedImageView should be oval.
     *
     * @param oval whether this RoundedImageView should be oval.
     */
    public void setOval(boolean oval) {
        // Unlike the other setters there is no early return, so each call refreshes both drawables
        // and redraws.
        this.oval = oval;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    public void setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX == tileModeX) {
            return;
        }

        this.tileModeX = tileModeX;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    public void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY == tileModeY) {
            return;
        }

        this.tileModeY = tileModeY;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the resource id lets a later setImageResource with the previous id load again
        // instead of being skipped.
        imageResId = 0;
        imageDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawableAttrs();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm==null){
            mLocalBitmap = null;
            imageDrawable = null;
        }
        // Stored in this class's own mLocalBitmap field, which hides the one declared in
        // OptimizedImageView.
        mLocalBitmap = bm;
        imageResId = 0;
        imageDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawableAttrs();
        super.setImageDrawable(imageDrawable);
    }
    public void setImageBitmapWithFadeInAnimation(Bitmap bitmap) {
        // The view starts fully transparent, and ViewPropertyAnimator fades it to opaque over 600
        // ms.
        setVisibility(VISIBLE);
        setImageBitmap(bitmap);
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(600);
    }

    public Bitmap mLocalBitmap;


    @Override
    public void setImageResource(@DrawableRes int resId) {
        // The same id as last time does nothing. A load failure is logged and the id reset to 0,
        // so a retry is not skipped. An id of 0 leaves dr null before wrapping.
        if (imageResId != resId) {
            imageResId = resId;
            Drawable dr = null;
            Resources resources = getResources();
            if (resources != null) {
                if (imageResId != 0) {
                    try {
                        dr = resources.getDrawable(imageResId);
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to find resource: " + imageResId, e);
                        imageResId = 0;
                    }
                }
                dr = RoundedDrawable.fromDrawable(dr);
            }
            imageDrawable = dr;
            updateDrawableAttrs();
            super.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // ImageView decodes the URI first; the resulting drawable is then passed through
        // setImageDrawable to be wrapped and styled.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    public ImageLoader.ImageContainer loadedImageContainer;
    /**
     * Unlike the inherited version, this sets the bitmap at once through setImageBitmap instead of
     * the layout pass. It leaves hasLocalBitmap untouched and keeps the answered container in
     * loadedImageContainer.
     */
    @Override
    public void setImageUrlWithAnim(Context context, String url,  ImageLoader imageLoader) {
        // Kept in imageContainer, which a rebind and onDetachedFromWindow cancel.
        if (imageContainer != null)
            imageContainer.cancelRequest();
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                // The immediate cache answer can carry a null bitmap; only a real bitmap is shown.
                if (container.getBitmap() == null)
                    return;

                loadedImageContainer = container;
                // Hidden until onAnimationEnd restores visibility after the 500 ms alpha
                // animation.
                setVisibility(INVISIBLE);
                setImageBitmap(container.getBitmap());
                Animation anim = AnimationHelper.getProductAlphaAnimation();
                anim.setDuration(500);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RoundImageView.this.setVisibility(OptimizedImageView.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                startAnimation(anim);
            }
        });
    }


    @Override
    public void setBackground(Drawable drawable) {
        // Routed through setBackgroundDrawable, as are setBackgroundColor and
        // setBackgroundResource, so each background passes one wrapping step.
        setBackgroundDrawable(drawable);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
        // Wrapping happens only when backgroundMutable is set; otherwise the drawable is installed
        // as given.
        updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(this.background);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.background = new ColorDrawable(color);
        setBackgroundDrawable(this.background);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // Same id check and failure handling as setImageResource. The loaded drawable is wrapped
        // here and goes through RoundedDrawable.fromDrawable again in setBackgroundDrawable when
        // backgroundMutable is set.
        if (backgroundResId != resId) {
            backgroundResId = resId;
            Drawable dr = null;
            Resources resources = getResources();
            if (resources != null) {
                if (backgroundResId != 0) {
                    try {
                        dr = resources.getDrawable(backgroundResId);
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to find resource: " + backgroundResId, e);
                        backgroundResId = 0;
                    }
                }
                dr = RoundedDrawable.fromDrawable(dr);
            }

            background = dr;
            setBackgroundDrawable(dr);
        }
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadiusDimen(@DimenRes int cornerRadius) {
        float radius = getResources().getDimension(cornerRadius);
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * Index 0 to 3 follows cornerRadii's order; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public float getCornerRadius(int corner) {
        return cornerRadii[corner];
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Arguments come in top-left, top-right, bottom-left, bottom-right order but are stored in
        // the array's clockwise order: setCornerRadius(1, 2, 3, 4) stores 1, 2, 4, 3.
        if (cornerRadii[0] == topLeft && cornerRadii[1] == topRight && cornerRadii[2] == bottomRight && cornerRadii[3] == bottomLeft) {
            return;
        }

        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[3] = bottomLeft;
        cornerRadii[2] = bottomRight;

        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public void setCornerRadiusDimen(int corner, @DimenRes int cornerRadius) {
        // Uses getDimensionPixelSize, so the radius is rounded to whole pixels, unlike the
        // one-argument setCornerRadiusDimen.
        setCornerRadius(corner, getResources().getDimensionPixelSize(cornerRadius));
    }

    public void setCornerRadius(int corner, float radius) {
        if (cornerRadii[corner] == radius) {
            return;
        }

        cornerRadii[corner] = radius;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY that ImageView may actually hold.
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Every type except MATRIX reaches ImageView as FIT_XY, while the requested type is
            // handed to the RoundedDrawable through updateDrawable.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawableAttrs();
            updateBackgroundDrawableAttrs(false);
            invalidate();
        }
    }
}
