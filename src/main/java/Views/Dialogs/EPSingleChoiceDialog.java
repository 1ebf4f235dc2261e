/*
 * Shows a cancelable list dialog that reports which row the user picked. setSingleChoice stores
 * the row labels and the listener. show() inflates one row view per label into the layout's holder
 * and tags each row with its position, so a click passes that index to the listener.
 * setSingleChoice must come before show(), because show() iterates items. A pick does not close
 * the dialog, so the listener or caller has to call dismiss().
 */
package Views.Dialogs;

import Views.TextViewFont;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import ir.welretec.getcooking.R;

public class EPSingleChoiceDialog {
    public final Context context;
    public final AlertDialog.Builder builder;

    public String title;
    public String[] items;
    public OnChoiceListener choiceListener;
    public DialogInterface.OnDismissListener dismissListener;

    public AlertDialog dialog;
    /**
     * Used as the loop counter in show(), so after the loop it equals items.length; that is why
     * each row carries its own index in a view tag.
     */
    public int rowIndex;

    public interface OnChoiceListener {
        void onChoice(int index);
    }

    public EPSingleChoiceDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        this.context = context;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSingleChoice(String[] items, OnChoiceListener listener) {
        this.items = items;
        choiceListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.ep_dialog_single_choice, null);

        LinearLayout itemHolder = view.findViewById(R.id.item_holder);

        TextViewFont titleView = view.findViewById(com.like.view.R.id.title);

        // The title view is made visible only when a title is set; otherwise it keeps the
        // visibility the layout declares.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        for (rowIndex = 0; rowIndex < items.length; rowIndex++) {
            String item = items[rowIndex];

            View itemView = LayoutInflater.from(context).inflate(R.layout.ep_item_single_choice, null);

            TextViewFont textView = itemView.findViewById(com.like.view.R.id.text);
            textView.setText(item);
            itemView.setTag(rowIndex);
            // The index comes from the row's tag rather than rowIndex, which holds items.length by
            // click time. With three items the tags are 0, 1 and 2 while rowIndex is 3.
            itemView.setOnClickListener(view1 -> choiceListener.onChoice((int) view1.getTag()));

            itemHolder.addView(itemView);
        }

        builder.setView(view);
        builder.setCancelable(true);
        // A null dismiss listener is passed through unchanged, and then nothing runs on dismiss.
        builder.setOnDismissListener(dismissListener);

        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 24);
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
