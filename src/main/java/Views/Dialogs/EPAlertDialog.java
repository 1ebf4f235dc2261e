/*
 * Builds and shows a custom two-button alert. The setters only record the title, message, button
 * texts, colors and listeners in public fields. show() inflates a fresh layout, applies only the
 * values that were set, and shows it through the AlertDialog.Builder made in the constructor.
 * Every setter except setCancelable must run before show() to take effect. dismiss() needs show()
 * to have run first, since it uses the dialog that show() assigns. A button click only calls its
 * listener, so the dialog stays open until someone calls dismiss().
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

public class EPAlertDialog {
    public final Context context;
    public final AlertDialog.Builder builder;
    public String positiveButtonText;
    public String negativeButtonText;
    public OnPositiveButtonClickListener positiveListener;
    public OnNegativeButtonClickListener negativeListener;

    public TextViewFont titleView;
    public TextViewFont messageView;
    public TextViewFont positiveButtonView;
    public TextViewFont negativeButtonView;

    public String title;
    public String message;
    /**
     * -1 marks a color as unset, so show() keeps the layout's own text color. An opaque white ARGB
     * int is also -1, so passing white has the same effect.
     */
    public int positiveButtonColor = -1, negativeButtonColor = -1;

    public AlertDialog dialog;

    public interface OnPositiveButtonClickListener {
        void onClick();
    }

    public interface OnNegativeButtonClickListener {
        void onClick();
    }

    public EPAlertDialog(Context context) {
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

    public void setNegativeButton(String text, OnNegativeButtonClickListener listener) {
        this.negativeButtonText = text;
        this.negativeListener = listener;
    }

    /**
     * Color.parseColor turns text such as "#FF0000" into 0xFFFF0000 and throws
     * IllegalArgumentException for text it cannot parse.
     */
    public void setNegativeButtonColor(String color) {
        this.negativeButtonColor = Color.parseColor(color);
    }

    public void setNegativeButtonColor(int color) {
        this.negativeButtonColor = color;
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
        View view = LayoutInflater.from(context).inflate(R.layout.ep_dialog_alert, null);

        titleView = view.findViewById(com.like.view.R.id.title);
        messageView = view.findViewById(ir.tapsell.plus.R.id.message);
        positiveButtonView = view.findViewById(R.id.positive_button);
        negativeButtonView = view.findViewById(R.id.negative_button);

        if (negativeButtonColor != -1)
            negativeButtonView.setTextColor(negativeButtonColor);

        if (positiveButtonColor != -1)
            positiveButtonView.setTextColor(positiveButtonColor);

        if (title != null)
            titleView.setText(title);

        if (message != null)
            messageView.setText(message);

        // Whether a button appears depends only on its listener. With a null listener the button
        // is hidden even if text was given; with a listener but null text, the label shows blank.
        if (positiveListener != null) {
            positiveButtonView.setText(positiveButtonText);
            positiveButtonView.setOnClickListener(view1 -> positiveListener.onClick());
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

        // Each call creates and shows a new dialog and replaces the reference kept in dialog,
        // which is the one dismiss() will close.
        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // A transparent window background inset 24 pixels on every side lets the inflated layout
        // draw its own look, with a margin from the window edges.
        InsetDrawable inset = new InsetDrawable(back, 24);
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
