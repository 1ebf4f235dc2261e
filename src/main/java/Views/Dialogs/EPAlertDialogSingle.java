/*
 * Shows a custom alert with a single button, following the same flow as the two-button alert. The
 * setters store values in fields, and show() inflates the single-button layout. It then applies
 * whichever values are non-null or not -1 and shows the dialog through the builder made in the
 * constructor. dismiss() works only after show(), because show() assigns the dialog it closes.
 */
package Views.Dialogs;

import Views.TextViewFont;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ir.welretec.getcooking.R;

public class EPAlertDialogSingle {
    public final Context context;
    public final AlertDialog.Builder builder;
    public String positiveButtonText;
    public OnPositiveButtonClickListener positiveListener;

    public TextViewFont titleView;
    public TextViewFont messageView;
    public TextViewFont positiveButtonView;

    public String title;
    public String message;
    /**
     * -1 means no color was chosen, and show() then leaves the layout's text color. Opaque white
     * (also -1 as ARGB) is treated the same way.
     */
    public int positiveButtonColor = -1;

    public AlertDialog dialog;

    public interface OnPositiveButtonClickListener {
        void onClick();
    }

    public interface OnNegativeButtonClickListener {
        void onClick();
    }

    public EPAlertDialogSingle(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, OnPositiveButtonClickListener listener) {
        this.positiveButtonText = text;
        this.positiveListener = listener;
    }

    /**
     * Text such as "#00FF00" parses to 0xFF00FF00; unparseable text throws
     * IllegalArgumentException here, before show().
     */
    public void setPositiveButtonColor(String color) {
        this.positiveButtonColor = Color.parseColor(color);
    }

    public void setPositiveButtonColor(int color) {
        this.positiveButtonColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.ep_dialog_alert_single, null);

        titleView = view.findViewById(com.like.view.R.id.title);
        messageView = view.findViewById(ir.tapsell.plus.R.id.message);
        positiveButtonView = view.findViewById(R.id.positive_button);

        if (positiveButtonColor != -1)
            positiveButtonView.setTextColor(positiveButtonColor);

        if (title != null)
            titleView.setText(title);

        if (message != null)
            messageView.setText(message);

        // Without a positive listener the only button is hidden and the dialog has no button. It
        // can then close only through dismiss() or, if left cancelable, the usual back or
        // outside-touch cancel.
        if (positiveListener != null) {
            positiveButtonView.setText(positiveButtonText);
            positiveButtonView.setOnClickListener(view1 -> positiveListener.onClick());
        } else {
            positiveButtonView.setVisibility(View.GONE);
        }

        builder.setView(view);

        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background, inset 24 pixels per side, leaves the layout's own background
        // as what the user sees.
        InsetDrawable inset = new InsetDrawable(back, 24);
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
