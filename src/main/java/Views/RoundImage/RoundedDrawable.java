/*
 * Draws through a BitmapShader. place works out the matrix that puts the bitmap in the bounds for
 * the scale type and the rectangle it covers, shape turns that rectangle into an oval or rounded
 * path, and draw fills the path with the shader and strokes a border inside it. The shader is
 * rebuilt only while shaderDirty is set, which changes to scale type, tile modes and bounds do;
 * radius, oval and border changes only ask for a redraw. Setters return this so calls can be
 * chained.
 */
package Views.RoundImage;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap placed in its bounds by a scale type, with rounded corners (or as an oval) and an
 * optional border. Corner radii are given top-left, top-right, bottom-right, bottom-left.
 */
public class RoundedDrawable extends Drawable {

    public final Bitmap bitmap;
    /**
     * Carries the shader, alpha and colour filter used for the image.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * In the order of setCornerRadius; each value is used as both the x and y radius of its
     * corner.
     */
    public final float[] cornerRadii = new float[4];
    public boolean oval;
    public float borderWidth;
    public ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    public Shader.TileMode tileModeX = Shader.TileMode.CLAMP, tileModeY = Shader.TileMode.CLAMP;
    /**
     * Set when the shader's matrix or tile modes are out of date; cleared by draw once it has made
     * a new shader.
     */
    public boolean shaderDirty = true;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        // A null bitmap gives null rather than a drawable.
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * Wraps a drawable (each layer of a LayerDrawable) by drawing it into a bitmap. A drawable
     * without a size of its own, such as a plain colour, is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // Null and drawables that are already rounded pass through unchanged.
        if (drawable == null || drawable instanceof RoundedDrawable)
            return drawable;
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            // Each layer is replaced in place, so the same LayerDrawable comes back with its
            // layers wrapped.
            for (int i = 0; i < ld.getNumberOfLayers(); i++)
                ld.setDrawable(i, fromDrawable(ld.getDrawable(i)));
            return ld;
        }
        // A BitmapDrawable's own bitmap is reused rather than drawn again.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0)
            return drawable;
        // Any other drawable is drawn once at its intrinsic size into a new ARGB bitmap, so later
        // changes to the source drawable do not reach the copy.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This also sets the source drawable's bounds to its intrinsic size.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new RoundedDrawable(bitmap);
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        shaderDirty = true;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        borderColor = colors != null ? colors : ColorStateList.valueOf(Color.BLACK);
        // Applies the colour for the current state at once; later state changes go through
        // onStateChange.
        borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setTileModeX(Shader.TileMode mode) {
        tileModeX = mode;
        shaderDirty = true;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setTileModeY(Shader.TileMode mode) {
        tileModeY = mode;
        shaderDirty = true;
        invalidateSelf();
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // New bounds move the bitmap, so the shader's matrix must be rebuilt on the next draw.
        shaderDirty = true;
    }

    /**
     * Where the bitmap lands inside the bounds, and the matrix that puts it there.
     */
    public final RectF place(Matrix matrix) {
        RectF bounds = new RectF(getBounds());
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float bw = src.width(), bh = src.height();
        float s;
        // With bounds 100 by 100 and a 200 by 50 bitmap: CENTER keeps scale 1; CENTER_CROP takes
        // the larger scale, 2, giving 400 by 100 placed from -150 and clipped to the bounds;
        // CENTER_INSIDE takes min(1, 0.5) = 0.5, giving 100 by 25 placed at top 37.5.
        switch (scaleType) {
            case CENTER:
                s = 1;
                break;
            case CENTER_CROP:
                s = Math.max(bounds.width() / bw, bounds.height() / bh);
                break;
            case CENTER_INSIDE:
                s = Math.min(1, Math.min(bounds.width() / bw, bounds.height() / bh));
                break;
            default:
                // FIT_START, FIT_END and FIT_CENTER map to their ScaleToFit; every other type
                // here, FIT_XY and MATRIX included, maps to FILL and stretches the bitmap to the
                // bounds.
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : scaleType == ScaleType.FIT_CENTER ? Matrix.ScaleToFit.CENTER : Matrix.ScaleToFit.FILL;
                matrix.setRectToRect(src, bounds, fit);
                RectF placed = new RectF();
                matrix.mapRect(placed, src);
                return placed;
        }
        matrix.setScale(s, s);
        matrix.postTranslate(bounds.left + (bounds.width() - bw * s) / 2, bounds.top + (bounds.height() - bh * s) / 2);
        RectF placed = new RectF();
        matrix.mapRect(placed, src);
        // The rectangle is clipped to the bounds so the shape covers only the visible part of the
        // image; with no overlap it is emptied, as intersect then leaves it unchanged.
        if (!placed.intersect(bounds))
            placed.setEmpty();
        return placed;
    }

    public final Path shape(RectF rect) {
        Path path = new Path();
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            // addRoundRect takes x and y radius pairs clockwise from the top-left, so each
            // corner's radius appears twice.
            float[] radii = {cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                    cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]};
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        // The matrix is worked out on every draw but reaches the shader only while it is dirty;
        // this holds because bounds and scale type, which place depends on, both set shaderDirty.
        Matrix matrix = new Matrix();
        RectF rect = place(matrix);
        if (shaderDirty) {
            BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            shader.setLocalMatrix(matrix);
            bitmapPaint.setShader(shader);
            shaderDirty = false;
        }
        canvas.drawPath(shape(rect), bitmapPaint);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so insetting by half the width keeps the border
            // inside the image's shape rather than past its edge.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawPath(shape(rect), borderPaint);
        }
    }

    public Bitmap toBitmap() {
        // Renders at the bitmap's own size, at least 1 by 1; this changes this drawable's bounds
        // to that size, which marks the shader dirty.
        Bitmap result = Bitmap.createBitmap(Math.max(1, getIntrinsicWidth()), Math.max(1, getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        setBounds(0, 0, result.getWidth(), result.getHeight());
        draw(canvas);
        return result;
    }

    @Override
    public boolean isStateful() {
        // Stateful only when the border colour varies with state.
        return borderColor.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
        // Returning true only when the border colour changes tells the framework a redraw is
        // needed.
        if (borderPaint.getColor() == color)
            return false;
        borderPaint.setColor(color);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap, as pixels outside the shape are left
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
