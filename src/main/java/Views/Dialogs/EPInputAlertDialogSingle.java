/*
 * Shows a custom dialog with a text field and up to two buttons, and hands what the user typed to
 * the positive listener. The setters store the title, message, hint, button texts, colors,
 * listeners and an optional dismiss listener. show() inflates the input layout, applies these
 * values, and shows the dialog through the builder created in the constructor. The field is read
 * at click time, so the listener gets whatever is in it when the button is pressed. Neither button
 * closes the dialog by itself, and dismiss() relies on the dialog that show() assigns.
 */
package Views.Dialogs;

import Views.EditTextFont;
import Views.TextViewFont;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ir.welretec.getcooking.R;

public class EPInputAlertDialogSingle {
    public interface OnPositiveButtonClickListener {
        void onClick(String input);
    }

    public interface OnNegativeButtonClickListener {
        void onClick();
    }

    public final Context context;
    public final AlertDialog.Builder builder;
    public String positiveButtonText;
    public String negativeButtonText;
    public OnPositiveButtonClickListener positiveListener;
    public OnNegativeButtonClickListener negativeListener;
    public DialogInterface.OnDismissListener onDismissListener;

    public TextViewFont titleView;
    public EditTextFont inputView;
    public TextViewFont messageView;
    public TextViewFont positiveButtonView;
    public TextViewFont negativeButtonView;

    public String title;
    public String message;
    /**
     * Defaults to the empty string, so show() always passes a hint and replaces any hint the
     * layout declares unless setInputHint supplies one.
     */
    public String inputHint = "";
    /**
     * -1 means unset for either color, and show() then keeps the layout's color. Passing opaque
     * white (-1 as ARGB) has the same result.
     */
    public int positiveButtonColor = -1, negativeButtonColor = -1;

    public AlertDialog dialog;

    public EPInputAlertDialogSingle(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void setInputHint(String hint) {
        this.inputHint = hint;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String text, OnNegativeButtonClickListener listener) {
        this.negativeButtonText = text;
        this.negativeListener = listener;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read; "#0000FF" becomes
     * 0xFF0000FF.
     */
    public void setNegativeButtonColor(String color) {
        this.negativeButtonColor = Color.parseColor(color);
    }

    public void setNegativeButtonColor(int color) {
        this.negativeButtonColor = color;
    }

    /**
     * Takes effect only if set before show(), which hands it to the builder.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setPositiveButton(String text, OnPositiveButtonClickListener listener) {
        this.positiveButtonText = text;
        this.positiveListener = listener;
    }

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
        View view = LayoutInflater.from(context).inflate(R.layout.ep_input_dialog_alert_single, null);

        titleView = view.findViewById(com.like.view.R.id.title);
        inputView = view.findViewById(R.id.etInput);
        messageView = view.findViewById(ir.tapsell.plus.R.id.message);
        positiveButtonView = view.findViewById(R.id.positive_button);
        negativeButtonView = view.findViewById(R.id.negative_button);

        inputView.setHint(inputHint);

        if (positiveButtonColor != -1)
            positiveButtonView.setTextColor(positiveButtonColor);

        if (negativeButtonColor != -1)
            negativeButtonView.setTextColor(negativeButtonColor);

        if (title != null)
            titleView.setText(title);

        if (message != null)
            messageView.setText(message);

        // Visibility of each button follows only its listener. A set listener with null text shows
        // a blank label; a null listener hides the button whatever text was given.
        if (positiveListener != null) {
            positiveButtonView.setText(positiveButtonText);
            // getTrimedText is called inside the click handler, so the value reflects the field's
            // content at the moment of the press, not at show().
            positiveButtonView.setOnClickListener(view1 -> positiveListener.onClick(inputView.getTrimedText()));
        } else {
            positiveButtonView.setVisibility(View.GONE);
        }

        if (negativeListener != null) {
            negativeButtonView.setText(negativeButtonText);
            negativeButtonView.setOnClickListener(view1 -> negativeListener.onClick());
        } else {
            negativeButtonView.setVisibility(View.GONE);
        }

        builder.setView(view);
        // If no dismiss listener was set, null is passed and no dismiss callback runs. Setting it
        // on the builder before show() attaches it to the dialog built here.
        builder.setOnDismissListener(onDismissListener);

        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 24);
        // The transparent inset background lets the layout draw its own frame 24 pixels in from
        // the window edges.
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
