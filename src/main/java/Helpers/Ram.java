package Helpers;

import android.graphics.Bitmap;

/**
 * In-memory hand-over between screens: CropImageActivity leaves the cropped image here for the
 * screen that opened it.
 */
public class Ram {
    public static Bitmap cropedImage;
}
