/*
 * Blurs a bitmap with the RenderScript intrinsic blur through a fluent builder: with(context),
 * then load a Bitmap or drawable resource, optionally intensity and Async, then into(ImageView) or
 * getImageBlur. applyBlur writes to a new output bitmap and releases its RenderScript objects
 * before returning. The async flag only decides whether into runs applyBlur on the calling thread
 * or inside a BlurTask.
 */
package Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BlurImage {
    public Context context;
    /**
     * Default blur radius; intensity replaces it, capped at maxRadius.
     */
    public float radius = 8f;
    public float maxRadius = 25f;
    public Bitmap bitmap;
    public boolean async = false;

    public BlurImage(Context context) {
        this.context = context;
    }

    @NonNull
    public static BlurImage with(Context context) {
        return new BlurImage(context);
    }

    public BlurImage load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurImage load(int drawable) {
        this.bitmap =  BitmapFactory.decodeResource(context.getResources(), drawable);
        return this;
    }

    public BlurImage Async(boolean yes) {
        this.async = yes;
        return this;
    }

   
    public final Bitmap applyBlur() {
        // With nothing loaded there is nothing to blur, so null is returned.
        if (bitmap == null) return  bitmap;
        int width = Math.round(bitmap.getWidth() );
        int height = Math.round(bitmap.getHeight() );

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);

        final RenderScript renderScript = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intensity from 0.1f to 25f

        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(tmpIn);
        // The blur writes into the output allocation, and copyTo moves those pixels back into
        // outputBitmap.
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The native context, script and allocations are released once the pixels are copied.
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        renderScript.destroy();

        return outputBitmap;
    }

    public Bitmap getImageBlur() {

        return applyBlur();
    }

    /**
     * Values strictly between 0 and maxRadius are kept. Anything else, such as 0, -1 or 30, sets
     * the radius to 25.
     */
    public BlurImage intensity(float Radius) {

        if(Radius < maxRadius && Radius > 0f){
            radius = Radius;
        } else radius = maxRadius;

        return this;
    }


    /**
     * Runs applyBlur off the main thread and sets the result in onPostExecute. The weak reference
     * lets the ImageView be released while the blur runs, and a cleared reference or a null result
     * sets nothing.
     */
    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        public WeakReference<ImageView> imageRef;

        public BlurTask(ImageView imageView) {
            this.imageRef = new WeakReference<>(imageView);
        }

        @Override
        public Bitmap doInBackground(Void... bit) {

            return applyBlur();
        }

        @Override
        public void onPostExecute(Bitmap bmp) {
            ImageView imageView = imageRef.get();
            if (imageView != null && bmp != null) {
                imageView.setImageBitmap(bmp);
            }
        }
    }

    public void into(ImageView imageView) {
        if (async) {
            new BlurTask(imageView).execute();
        } else {
            try {
                imageView.setImageBitmap(applyBlur()); 
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


}
