/*
 * Closes the use dialog by dismissing the dialog currently held in the adapter, which it reaches
 * through the UseBenDialogClickListener it was given.
 */
package Adapters.DataModelAdapters;

import android.view.View;

public class CloseDialogClickListener implements View.OnClickListener {
    public final UseBenDialogClickListener dialogListener;

    public CloseDialogClickListener(UseBenDialogClickListener dialogClickListener) {
        this.dialogListener = dialogClickListener;
    }

    @Override
    public void onClick(View v) {
        dialogListener.adapter.dialog.dismiss();
    }
}
