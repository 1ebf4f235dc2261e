/*
 * Asks for a password in a non-cancelable custom dialog with up to two buttons. The setters store
 * the title, message, button texts and listeners. show() builds a new AlertDialog.Builder each
 * time, inflates the password layout, wires the buttons, and shows the dialog, keeping the views
 * in local variables rather than fields. Back and outside touches cannot close it, so the
 * listeners or the caller must call dismiss(), which uses the dialog assigned by show().
 */
package Views.Dialogs;

import Views.EditTextFont;
import Views.TextViewFont;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ir.welretec.getcooking.R;

public class EPPasswordRequestDialog {
    public final Context context;
    /**
     * Stays null until show() runs; each call then replaces it with a fresh builder, so no builder
     * setting carries over from one show() to the next.
     */
    public AlertDialog.Builder builder;
    public String positiveButtonText;
    public OnPositiveButtonClickListener positiveListener;
    public OnNegativeButtonClickListener negativeListener;
    public String negativeButtonText;
    public String title;
    public String message;

    public AlertDialog dialog;

    public interface OnPositiveButtonClickListener {
        void onClick(String password);
    }

    public interface OnNegativeButtonClickListener {
        void onClick();
    }

    public EPPasswordRequestDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String text, OnNegativeButtonClickListener listener) {
        this.negativeButtonText = text;
        this.negativeListener = listener;
    }

    public void setPositiveButton(String text, OnPositiveButtonClickListener listener) {
        this.positiveButtonText = text;
        this.positiveListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ep_dialog_password, null);

        TextViewFont titleView = view.findViewById(com.like.view.R.id.title);
        TextViewFont messageView = view.findViewById(ir.tapsell.plus.R.id.message);
        EditTextFont passwordInput = view.findViewById(R.id.et_password);
        TextViewFont positiveButtonView = view.findViewById(R.id.positive_button);
        TextViewFont negativeButtonView = view.findViewById(R.id.negative_button);

        if (title != null)
            titleView.setText(title);

        if (message != null)
            messageView.setText(message);

        if (positiveListener != null) {
            positiveButtonView.setText(positiveButtonText);
            // The field loses focus before the listener runs. Its text is then read at click time
            // and passed as-is, without trimming, so leading or trailing spaces reach the
            // listener.
            positiveButtonView.setOnClickListener(view1 -> {
                passwordInput.clearFocus();
                positiveListener.onClick(passwordInput.getText().toString());
            });
        } else {
            positiveButtonView.setVisibility(View.GONE);
        }

        // A null negative listener hides that button, leaving the positive button as the only way
        // out unless dismiss() is called elsewhere.
        if (negativeListener != null) {
            negativeButtonView.setText(negativeButtonText);
            negativeButtonView.setOnClickListener(view1 -> negativeListener.onClick());
        } else {
            negativeButtonView.setVisibility(View.GONE);
        }

        builder.setView(view);
        // Fixed to false because show() creates the builder itself and this class offers no
        // setCancelable.
        builder.setCancelable(false);

        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 24);
        // The transparent background inset 24 pixels per side lets the password layout show its
        // own styling.
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
