package Helpers;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts by index, loaded once from assets: 0 is fonts/iransans.ttf (regular), 1 is
 * fonts/iransans_bold.ttf.
 */
public class TypeFaceHelper {

    public static final String[] names = {"iransans", "iransans_bold"};
    public static final Typeface[] typefaces = new Typeface[names.length];

    public static synchronized Typeface get(Context context, int index) {
        if (typefaces[index] == null)
            typefaces[index] = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + names[index] + ".ttf");
        return typefaces[index];
    }
}
