/*
 * Helpers for getting an image from the camera or gallery and preparing it for upload: launching
 * capture or pick intents, resolving the result to a Uri or file path, resizing, and encoding as
 * Base64 JPEG. The gallery openers store a target file and its Uri in static fields before
 * launching. getImagePathFromIntent returns that stored Uri when the result carries no data Uri,
 * so one of the openers must run first.
 */
package Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper {

    /**
     * Shared with getImagePathFromIntent; set by both gallery openers and null until one of them
     * runs.
     */
    public static Uri outputFileUri;
    public static File imageFile;





    public static Uri getImagePathFromIntent(Context context,  Intent data) {


        Uri imagePath;
        // A null result intent, or one with no data Uri, is treated as a camera capture, which
        // writes to a file instead of returning a Uri.
        final boolean isCamera = data == null || data.getData() == null;
        if (isCamera) {

            imagePath = outputFileUri;
        } else {
            imagePath = data.getData();
        }


        return imagePath;

    }



    /**
     * Without a cursor, returns the Uri's own path; otherwise reads the DATA column of the first
     * row, or gives null when there is no row or no such column. The cursor is always closed.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String value = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            return value;
        }
    }





    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Each axis is scaled on its own, so the aspect ratio may change. For example, 400x200 to
        // 100x100 uses factors of 0.25 and 0.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressing to JPEG at quality 70 and decoding again gives a new bitmap of the same
        // dimensions that carries the JPEG loss.
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);//This compesses the size of imgage
        Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        Log.i("aliparsabitmap","before: "+    (resizedBitmap.getByteCount()/1024) + " kb --- after: "+
                    (decoded.getByteCount()/1024) +" kb");
        return decoded;
    }




    public static Bitmap getResizedBitmapBySize(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The longer side sets the divisor, so that side comes out at maxSize. For example,
        // 4000x3000 with maxSize 1000 gives ratio 4 and 1000x750, and a square takes the height
        // branch. Smaller images are enlarged, so 500x400 becomes 1000x800.
        float imageratop = 1;
        if (width > height) {
            imageratop = (float)width/(float)maxSize;
        }
        if (width <= height) {
            imageratop = (float)height/(float)maxSize;
        }



        // The int cast truncates, so 333.9 becomes 333.
        int finalWidth = (int) ((float)width / imageratop);
        int finalHeight = (int) ((float)height / imageratop);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, false);
        Log.i("aliparsabitmap","input: "+    (bm.getByteCount()/1024) + " kb ");
        Log.i("aliparsabitmap","resized: "+    (resizedBitmap.getByteCount()/1024) + " kb ");

        return resizedBitmap;
    }



    public static String getStringImage(Bitmap bmp){
        // A null bitmap gives an empty string rather than an error.
        if (bmp==null) return  "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // The DEFAULT flag wraps the output with a line break every 76 characters.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }





    /**
     * Creates DCIM/Camera on external storage if needed and asks the camera app to write to a file
     * named IMG_yyyyMMdd_HHmmss.jpg there. The File is returned so the caller can read the photo
     * once the result arrives.
     */
    public static File openCameraIntent(Activity activity, int CAMERA_REQUEST_CODE) {

        File dcimDir = new File(Environment
                .getExternalStorageDirectory() + "/DCIM");
        if (!dcimDir.exists())
            dcimDir.mkdirs();

        File directory = new File(Environment
                .getExternalStorageDirectory() + "/DCIM/Camera");
        if (!directory.exists())
            directory.mkdirs();


        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String pic_name = "IMG_" + df.format(date) + ".jpg";
        String pic_path = Environment
                .getExternalStorageDirectory() + "/DCIM/Camera/" + pic_name;

        File file = new File(pic_path);
        Uri outputFileUri = Uri.fromFile(file);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        activity.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        return file;



    }



    public static void openImageIntent(Activity activity, int ACTIVITY_SELECT_IMAGE) {

        final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "Epasazh" + File.separator);
        root.mkdirs();
        final File sdImageMainDirectory = new File(root, "img.jpg");
        // These statics are set before the picker starts, so getImagePathFromIntent can fall back
        // to them when the result has no data.
        imageFile = sdImageMainDirectory;
        outputFileUri = Uri.fromFile(sdImageMainDirectory);

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "انتخاب برنامه");

        // The result comes back to the activity's onActivityResult under the given request code.
        activity.startActivityForResult(chooserIntent, ACTIVITY_SELECT_IMAGE);
    }

    public static void openImageIntentFragment(Fragment fragment, int ACTIVITY_SELECT_IMAGE) {

        final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "Epasazh" + File.separator);
        root.mkdirs();
        final File sdImageMainDirectory = new File(root, "img.jpg");
        imageFile = sdImageMainDirectory;
        outputFileUri = Uri.fromFile(sdImageMainDirectory);

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "انتخاب برنامه");

        // Here the result comes back to the fragment's onActivityResult instead of the activity's.
        fragment.startActivityForResult(chooserIntent, ACTIVITY_SELECT_IMAGE);


    }

    public static void openSingleImagePicker(Activity activity, int pickImageRequest) {
    }


}
