/*
 * Opens the use dialog for one ben of RestaurantBenUserAdpter, fills it with the ben's percent and
 * restaurant, and saves it in the adapter's dialog field. Its use button sends the use request
 * through UseBenRequestClickListener. Its cancel button closes the dialog through
 * CloseDialogClickListener. Both of those reach the adapter and the ben only through this
 * listener.
 */
package Adapters.DataModelAdapters;

import DataModels.RestaurantBen;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.welretec.getcooking.R;

public class UseBenDialogClickListener implements View.OnClickListener {
    public final RestaurantBenUserAdpter adapter;
    /**
     * The ben captured at bind time; the response listener later updates it in place.
     */
    public final RestaurantBen ben;

    public UseBenDialogClickListener(RestaurantBenUserAdpter adapter, RestaurantBen ben) {
        this.adapter = adapter;
        this.ben = ben;
    }

    @Override
    public void onClick(View v) {
        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_use_ben, null);
        TextView tvDiscount = dialogView.findViewById(R.id.tvDiscount);
        TextView tvRestaurant = dialogView.findViewById(R.id.tvRestaurant);
        TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
        TextView tvUse = dialogView.findViewById(R.id.tvUse);
        TextView tvUnUse = dialogView.findViewById(R.id.tvUnUse);

        tvDiscount.setText(new StringBuilder("%").append(ben.percent).toString());
        tvRestaurant.setText(ben.restaurant.name);
        tvDescription.setText(new StringBuilder("در صورت استفاده از این بن، تا ساعت 24 امروز فرصت دارید تا با مراجعه به رستوران ").append(ben.restaurant.name).append(" و نشان دادن بن در صفحه اپلیکیشن، از تخفیف ").append(ben.percent).append(" درصدی استفاده فرمایید.").toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setView(dialogView);

        // Stored on the adapter so the cancel and response listeners, which hold only this
        // listener, can dismiss it.
        adapter.dialog = builder.show();

        Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 24);
        // Transparent background inset 24 pixels, as in the adapter's other dialogs.
        adapter.dialog.getWindow().setBackgroundDrawable(insetDrawable);

        tvUse.setOnClickListener(new UseBenRequestClickListener(this));
        tvUnUse.setOnClickListener(new CloseDialogClickListener(this));

    }
}
