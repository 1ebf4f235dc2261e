/*
 * When the use button is pressed, sends the use request with the ben's id. UseBenResponseListener,
 * which is given this listener, handles the reply.
 */
package Adapters.DataModelAdapters;

import Webservice.User.UseBenRequest;

import android.view.View;

public class UseBenRequestClickListener implements View.OnClickListener {
    public final UseBenDialogClickListener dialogListener;

    public UseBenRequestClickListener(UseBenDialogClickListener dialogClickListener) {
        this.dialogListener = dialogClickListener;
    }

    @Override
    public void onClick(View v) {
        UseBenRequest request = new UseBenRequest(dialogListener.adapter.context);
        request.setId(dialogListener.ben.id);
        request.send(new UseBenResponseListener(this));
    }
}
