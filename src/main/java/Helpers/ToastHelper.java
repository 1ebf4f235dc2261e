/*
 * Builds each toast's view by hand: a centred white TextView in the app font on a rounded
 * GradientDrawable, sized from the screen density, then shown for the given duration. The three
 * short-hand methods only choose colour and duration and pass everything to show.
 */
package Helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts with a red (error) or gray (notice) rounded background and the app font. A null message,
 * e.g. a server reply without one, shows a general error text.
 */
public class ToastHelper {

    public static void makeTextRedShort(Context context, String message) {
        show(context, message, 0xFFD32F2F, Toast.LENGTH_SHORT);
    }

    public static void makeTextRedLong(Context context, String message) {
        show(context, message, 0xFFD32F2F, Toast.LENGTH_LONG);
    }

    public static void makeTextGrayShort(Context context, String message) {
        show(context, message, 0xFF616161, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int color, int duration) {
        // Padding and corner radius are given in dp and converted with density; at density 2 the
        // padding is 32 by 20 px and the radius 40 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message != null ? message : "خطایی رخ داد");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(TypeFaceHelper.get(context, 0));
        text.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(20 * density);
        text.setBackground(background);

        // The toast is built on the application context, while its text view uses the given
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setDuration(duration);
        toast.show();
    }
}
