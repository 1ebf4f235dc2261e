/*
 * Collects corner radii, oval mode, border width and colour, and scale type through chained
 * setters. build() then returns a Picasso Transformation that draws each source bitmap through
 * RoundedDrawable into a new bitmap. The returned transformation reads the builder's fields each
 * time it runs, not when build() is called. So setter calls made after build() still change its
 * output and its cache key. The Dp setters convert to pixels with the system display metrics
 * before storing.
 */
package Views.RoundImage;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView.ScaleType;

import com.squareup.picasso.Transformation;

import java.util.Arrays;

/**
 * Builds a rounded {@link Transformation}.
 */
public final class RoundedTransformationBuilder
{

	/**
	 * Radii in pixels, indexed 0 to 3 and passed to setCornerRadius in that order; an index
	 * outside that range throws ArrayIndexOutOfBoundsException in cornerRadius(int, float).
	 */
	public float            cornerRadii[] = {0, 0, 0, 0};
	public boolean          isOval        = false;
	public float            borderWidth   = 0;
	public ColorStateList   borderColor   = ColorStateList.valueOf(Color.BLACK);
	public ScaleType        scaleType     = ScaleType.FIT_CENTER;
	public final DisplayMetrics displayMetrics;

	public RoundedTransformationBuilder()
	{
		// System metrics give the device density; they are used only by the Dp setters.
		displayMetrics = Resources.getSystem().getDisplayMetrics();
	}

	public RoundedTransformationBuilder borderColor(int color)
	{
		borderColor = ColorStateList.valueOf(color);
		return this;
	}

	public RoundedTransformationBuilder borderColor(ColorStateList colorStateList)
	{
		borderColor = colorStateList;
		return this;
	}

	public RoundedTransformationBuilder borderWidth(float width)
	{
		borderWidth = width;
		return this;
	}

	public RoundedTransformationBuilder borderWidthDp(float width)
	{
		// applyDimension multiplies by density: 2 dp at a density of 3.0 stores 6 px.
		borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
		return this;
	}

	public Transformation build()
	{
		return new Transformation()
		{
			@Override
			public String key()
			{
				// Picasso caches transformed bitmaps under this key, so builders with equal radii,
				// border and oval settings share cached results; radii print like [8.0, 8.0, 8.0,
				// 8.0].
				return "r:" + Arrays.toString(cornerRadii) + "b:" + borderWidth + "c:" + borderColor + "o:" + isOval;
			}

			@Override
			public Bitmap transform(Bitmap source)
			{
				Bitmap result = RoundedDrawable.fromBitmap(source)
						.setScaleType(scaleType)
						.setCornerRadius(cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3])
						.setBorderWidth(borderWidth)
						.setBorderColor(borderColor)
						.setOval(isOval)
						.toBitmap();
				// Picasso expects a transformation that returns a new bitmap to recycle its input,
				// while an input returned as the result must stay usable.
				if (!source.equals(result))
				{
					source.recycle();
				}
				return result;
			}
		};
	}

	public RoundedTransformationBuilder cornerRadius(float radius)
	{
		cornerRadii[0] = radius;
		cornerRadii[1] = radius;
		cornerRadii[2] = radius;
		cornerRadii[3] = radius;
		return this;
	}

	public RoundedTransformationBuilder cornerRadius(int corner, float radius)
	{
		cornerRadii[corner] = radius;
		return this;
	}

	public RoundedTransformationBuilder cornerRadiusDp(float radius)
	{
		return cornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, displayMetrics));
	}

	public RoundedTransformationBuilder cornerRadiusDp(int corner, float radius)
	{
		return cornerRadius(corner, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, displayMetrics));
	}

	public RoundedTransformationBuilder oval(boolean oval)
	{
		isOval = oval;
		return this;
	}

	public RoundedTransformationBuilder scaleType(ScaleType scaleType)
	{
		this.scaleType = scaleType;
		return this;
	}
}
