/*
 * Shows a loading dialog whose message can change while it is open. setMessage stores the text
 * and, once show() has bound messageView, also writes it straight to the view. show() inflates the
 * loading layout, sets the stored message, and shows the dialog through the builder made in the
 * constructor.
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

import com.like.view.R;

public class EPProgressDialog {
    public final Context context;
    public final AlertDialog.Builder builder;

    public View loadingView;
    public TextViewFont messageView;
    public String message;

    public AlertDialog dialog;

    public EPProgressDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    /**
     * Before show(), only the field changes and show() applies it later; after show(), the visible
     * text updates at once.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void show() {
        loadingView = LayoutInflater.from(context).inflate(ir.welretec.getcooking.R.layout.ep_dialog_loading, null);
        messageView = loadingView.findViewById(R.id.text);
        // With no message set, null is passed and the TextView shows empty text.
        messageView.setText(message);
        builder.setView(loadingView);

        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 24);
        // The transparent inset window background leaves a 24-pixel margin around the loading
        // layout.
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
