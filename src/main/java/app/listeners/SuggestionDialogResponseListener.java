/*
 * Builds the interest-selection dialog on MainActivity from the server's "suggestions" list. Each
 * suggestion becomes a chip whose check state is written back to that suggestion's is_selected, so
 * the list itself holds the user's picks. Confirming with at least one pick saves the list and
 * flags through SharedPrefrence and calls SuggestManager.sendSuggestToServer. Close and cancel
 * only dismiss. The shown dialog is stored in activity.alertDialog, which all three button
 * handlers dismiss.
 */
package app.listeners;

import DataModels.Suggestion;

import Helpers.SharedPrefrence;
import Helpers.ToastHelper;
import Helpers.TypeFaceHelper;

import Managers.SuggestManager;

import Views.ButtonFont;

import Webservice.Base.WebServiceResponseListener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import ir.welretec.getcooking.MainActivity;
import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionDialogResponseListener implements WebServiceResponseListener {

    public final MainActivity activity;
    /**
     * Only the value "yes" has an effect; any other value, including null, never suppresses the
     * dialog.
     */
    public final String askedFlag;

    public SuggestionDialogResponseListener(MainActivity activity, String askedFlag) {
        this.activity = activity;
        this.askedFlag = askedFlag;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {

        try {
            ArrayList<Suggestion> suggestions = Suggestion.parse(json.getJSONArray("suggestions"));
            // An empty list returns before anything is built, so no dialog is shown and nothing is
            // saved.
            if (suggestions.size() == 0)
                return;

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity.activityContext);
            // The null parent inflates the layout without attaching it; it is attached later
            // through setView.
            View v = LayoutInflater.from(activity.activityContext).inflate(R.layout.dialog_select_groups, null);

            ButtonFont cancel = (ButtonFont) v.findViewById(R.id.bfCancel);
            ButtonFont select = (ButtonFont) v.findViewById(R.id.bfSelect);
            ImageButton close = (ImageButton) v.findViewById(R.id.ibClose);
            ChipCloud chipCloud = (ChipCloud) v.findViewById(R.id.chipGroup);

            close.setOnClickListener(view -> {
                activity.alertDialog.dismiss();
            });

            cancel.setOnClickListener(view -> {
                activity.alertDialog.dismiss();
            });

            select.setOnClickListener(view -> {

                // This reads each suggestion's current is_selected, which the chip listeners keep
                // in step with the user's taps.
                boolean anySelected = false;
                for (Suggestion suggestion : suggestions) {
                    if (suggestion.is_selected) {
                        anySelected = true;
                        break;
                    }
                }

                if (!anySelected) {
                    ToastHelper.makeTextGrayShort(activity.activityContext, "ابتدا یک یا چند مورد را انتخاب نمایید.");
                    return;
                }

                // The whole list, unselected items included, is stored as JSON. The user is marked
                // as asked and the picks as not yet sent, and this happens before
                // sendSuggestToServer runs.
                SharedPrefrence.write(activity.activityContext, "suggestions", new Gson().toJson(suggestions));
                SharedPrefrence.write(activity.activityContext, "is_suggest_asked", "yes");
                SharedPrefrence.write(activity.activityContext, "is_suggest_send", "no");

                activity.alertDialog.dismiss();

                SuggestManager.sendSuggestToServer(activity.activityContext);
            });

            // This separate flag records whether the server's data already had something selected;
            // it is set while the chips are created.
            boolean anySelected = false;
            for (Suggestion suggestion : suggestions) {
                Chip chip = (Chip) LayoutInflater.from(activity.activityContext).inflate(R.layout.item_group, null);

                chip.setText(suggestion.name);
                chip.setTypeface(TypeFaceHelper.get(activity.activityContext, 0));
                chip.setChecked(suggestion.is_selected);

                // The click listener runs after the chip has toggled itself, so isChecked gives
                // the new state.
                chip.setOnClickListener(view -> suggestion.is_selected = chip.isChecked());

                chipCloud.addView(chip);

                if (suggestion.is_selected)
                    anySelected = true;
            }

            // Don't show the dialog again when a choice exists and the caller flagged it as asked
            if (anySelected && askedFlag != null && askedFlag.equals("yes"))
                return;

            // This flag is written only when the dialog is actually about to be shown, after the
            // early return above.
            SharedPrefrence.write(activity.activityContext, "is_show_suggest_dialog", "yes");

            dialog.setView(v);

            // show() creates and displays the dialog, and its window exists only afterwards, so
            // the background is replaced after this call.
            activity.alertDialog = dialog.show();
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            // A transparent drawable inset by 24 pixels on every side replaces the default window
            // background, leaving a see-through margin around the layout.
            InsetDrawable inset = new InsetDrawable(back, 24);
            activity.alertDialog.getWindow().setBackgroundDrawable(inset);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
