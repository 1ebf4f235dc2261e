/*
 * Shows a cancelable list dialog whose rows each carry a label and a description, and reports the
 * chosen row's index. setSingleChoice stores two parallel arrays and the listener. show() reuses
 * the single-choice dialog layout and inflates a detailed row per label. It fills the label and
 * description from the same position and tags the row with that position. setSingleChoice must be
 * called before show(), and picking a row leaves the dialog open until dismiss() is called.
 */
package Views.Dialogs;

import Views.TextViewFont;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import ir.welretec.getcooking.R;

public class EPSingleChoiceDialogWithDetaile {
    public final Context context;
    public final AlertDialog.Builder builder;
    /**
     * Parallel to items: descriptions[i] appears under items[i]. It needs at least as many entries
     * as items, or show() throws ArrayIndexOutOfBoundsException.
     */
    public String[] descriptions;
    public String title;
    public String[] items;
    public OnChoiceListener choiceListener;

    public AlertDialog dialog;
    public int rowIndex;

    public interface OnChoiceListener {
        void onChoice(int index);
    }

    public EPSingleChoiceDialogWithDetaile(Context context) {
        builder = new AlertDialog.Builder(context);
        this.context = context;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setSingleChoice(String[] items, String[] descriptions, OnChoiceListener listener) {
        this.items = items;
        this.descriptions = descriptions;
        choiceListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.ep_dialog_single_choice, null);

        LinearLayout itemHolder = view.findViewById(R.id.item_holder);

        TextViewFont titleView = view.findViewById(com.like.view.R.id.title);

        // The title is made visible only when one is set; otherwise the layout's default
        // visibility stays.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        // The row count follows items alone, so any extra descriptions beyond items.length are
        // never shown.
        for (rowIndex = 0; rowIndex < items.length; rowIndex++) {
            String item = items[rowIndex];
            String description = descriptions[rowIndex];

            View itemView = LayoutInflater.from(context).inflate(R.layout.ep_item_single_choice_with_detaile, null);

            TextViewFont textView = itemView.findViewById(com.like.view.R.id.text);
            TextViewFont descriptionView = itemView.findViewById(R.id.description);
            textView.setText(item);
            descriptionView.setText(description);
            itemView.setTag(rowIndex);
            // The tag holds the row's own position. After the loop rowIndex equals items.length,
            // so two rows tag 0 and 1 while rowIndex ends at 2.
            itemView.setOnClickListener(view1 -> choiceListener.onChoice((int) view1.getTag()));

            itemHolder.addView(itemView);
        }

        builder.setView(view);
        builder.setCancelable(true);

        dialog = builder.show();

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 24);
        dialog.getWindow().setBackgroundDrawable(inset);
    }
}
