/*
 * Lets the user crop an image given by a uri extra. The result is handed back through the static
 * Ram.cropedImage field, not through the result intent. cropMode picks the crop shape and the
 * largest size allowed for the longer side of the output. Pressing crop shrinks the cropped bitmap
 * if needed, stores it, sets RESULT_OK and closes, while back sets RESULT_CANCELED. A caller
 * should read Ram.cropedImage only after RESULT_OK.
 */
package ir.welretec.getcooking;

import Helpers.ConfigActivity;
import Helpers.ImageHelper;
import Helpers.Ram;
import Helpers.ToastHelper;

import Views.CropImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class CropImageActivity extends AppCompatActivity
{
    public Context context;
    public Bitmap bitmap;

    /**
     * Values a caller passes as the cropMode extra; the switch in onCreate handles each one.
     */
    public static final int _CROP_MODE__PROFILE_IMAGE = 1;
    public static final int _CROP_MODE__SHOP_LOGO_IMAGE = 2;
    public static final int _CROP_MODE__SHOP_HEADER_IMAGE = 3;
    public static final int _CROP_MODE__SHOP_STORY_IMAGE = 4;
    public static final int _CROP_MODE__USER_NATIONAL_CARD = 5;
    public static final int _CROP_MODE__USER_OFFICIAL_NEWSPAPER = 6;
    public static final int _CROP_MODE__CHAT_IMAGE = 7;

    /**
     * Caps in pixels on the longer side of the output. 1000 is kept when cropMode matches no case.
     */
    public static final int _IMAGE_SIZE_100 = 100;
    public static final int _IMAGE_SIZE_300 = 300;
    public static final int _IMAGE_SIZE_600 = 600;
    public static final int _IMAGE_SIZE_1000 = 1000;

    /**
     * Reports a cancel, so the caller knows no new bitmap was stored.
     */
    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        context = this;

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.color_black);
        setContentView(R.layout.activity_crop_image);
        CropImageView cropImageView = findViewById(R.id.cropImageView);

        if (!getIntent().hasExtra("cropMode"))
        {
            ToastHelper.makeTextGrayShort(context, "نوع برش انخاب نشده است");
            finish();
        }
        if (!getIntent().hasExtra("uri"))
        {
            ToastHelper.makeTextGrayShort(context, "آدرس تصویر دریافت نشد");
            finish();
        }

        // getIntExtra yields 0 when the extra is absent. 0 matches no case, which leaves the
        // view's own crop mode and the 1000 cap.
        int cropMode = getIntent().getIntExtra("cropMode", 0);
        Uri uri = getIntent().getParcelableExtra("uri");
        int imageSize = _IMAGE_SIZE_1000;
        try
        {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ToastHelper.makeTextGrayShort(context, "تصویر دریافت نشد");
            finish();
        }
        // Profile and shop logo crop to a square capped at 300. Story, national card, newspaper
        // and chat crop freely, capped at 600. The header uses a 10:6 ratio, also capped at 600.
        switch (cropMode)
        {
            case _CROP_MODE__PROFILE_IMAGE:
            {
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                imageSize = _IMAGE_SIZE_300;
                break;
            }
            case _CROP_MODE__SHOP_LOGO_IMAGE:
            {
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                imageSize = _IMAGE_SIZE_300;
                break;
            }
            case _CROP_MODE__SHOP_STORY_IMAGE:
            {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                imageSize = _IMAGE_SIZE_600;
                break;
            }
            case _CROP_MODE__SHOP_HEADER_IMAGE:
            {
                cropImageView.setCustomRatio(10, 6);
                imageSize = _IMAGE_SIZE_600;
                break;
            }
            case _CROP_MODE__USER_NATIONAL_CARD:
            {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                imageSize = _IMAGE_SIZE_600;
                break;
            }
            case _CROP_MODE__USER_OFFICIAL_NEWSPAPER:
            {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                imageSize = _IMAGE_SIZE_600;
                break;
            }
            case _CROP_MODE__CHAT_IMAGE:
            {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                imageSize = _IMAGE_SIZE_600;
                break;
            }
        }
        cropImageView.setImageBitmap(bitmap);

        // Copied into a final local because imageSize is reassigned above and so cannot be
        // captured by the lambda.
        final int sizeCopy = imageSize;

        findViewById(R.id.crop_button).setOnClickListener((View view) -> {


            Bitmap cropedBitmap = cropImageView.getCroppedBitmap();
            // Example: a 1200x800 crop with a cap of 600 has a bigger side of 1200, so it is
            // resized. A 500x400 crop is kept as it is.
            int biggerSide = cropedBitmap.getWidth() >= cropedBitmap.getHeight() ? cropedBitmap.getWidth() : cropedBitmap.getHeight();
            if (biggerSide > sizeCopy)
            {
                cropedBitmap = ImageHelper.getResizedBitmapBySize(cropedBitmap, sizeCopy);
            }
            // The bitmap goes out through a static field; setResult carries only the result code.
            Ram.cropedImage = cropedBitmap;
            setResult(RESULT_OK);

            finish();

        });
        ((ImageView) findViewById(R.id.rotate_button)).setOnClickListener((View view) -> cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D));
    }
}
