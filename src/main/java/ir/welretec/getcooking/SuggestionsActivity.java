/*
 * Lets the user pick interests from suggestions sent by the server. A progress dialog covers the
 * fetch. On success each suggestion becomes a chip whose checked state is written back to the
 * suggestion object. The select button saves the whole list as JSON, sets preference flags and
 * calls SuggestManager to send it. Separately, an analytics event carrying the user id and the FCM
 * token is sent through Metrix.
 */
package ir.welretec.getcooking;

import DataModels.Suggestion;

import Helpers.ConfigActivity;
import Helpers.SharedPrefrence;
import Helpers.TypeFaceHelper;

import Managers.SuggestManager;
import Managers.UserManager;

import Views.ButtonFont;
import Views.Dialogs.EPProgressDialog;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Suggestion.SuggestionsRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import ir.metrix.sdk.Metrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionsActivity extends AppCompatActivity {
    public Context context;
    public ButtonFont cancelButton, selectButton;
    public ChipCloud chipGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(SuggestionsActivity.this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);

        context = SuggestionsActivity.this;
        ConfigActivity.setColorStatusBar(SuggestionsActivity.this, getWindow(), R.color.colorPrimaryDark);

        cancelButton = findViewById(R.id.bfCancel);
        selectButton = findViewById(R.id.bfSelect);
        chipGroup = findViewById(R.id.chipGroup);

        EPProgressDialog progressDialog = new EPProgressDialog(context);
        progressDialog.setMessage("در حال دریافت اطلاعات");
        progressDialog.show();

        SuggestionsRequest request = new SuggestionsRequest(context);
        request.includeUserSelected(true);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String trackingId, JSONObject response) {
                try {
                    progressDialog.dismiss();
                    final ArrayList<Suggestion> suggestions = Suggestion.parse(response.getJSONArray("suggestions"));
                    // Both buttons are wired only inside the success callback. Before the list
                    // arrives, or after a failed request, tapping them does nothing.
                    cancelButton.setOnClickListener(v -> finish());
                    selectButton.setOnClickListener(v -> {
                        // The full list is saved, checked and unchecked items alike, each with its
                        // is_selected flag. "is_suggest_asked" becomes "yes" and "is_suggest_send"
                        // becomes "no" just before the send call.
                        String suggestionsJson = new Gson().toJson(suggestions);
                        SharedPrefrence.write(context, "suggestions", suggestionsJson);
                        SharedPrefrence.write(context, "is_suggest_asked", "yes");
                        SharedPrefrence.write(context, "is_suggest_send", "no");
                        SuggestManager.sendSuggestToServer(context);
                        finish();
                    });

                    for (final Suggestion suggestion : suggestions) {
                        Chip infoChip = (Chip) LayoutInflater.from(context).inflate(R.layout.item_group, null);
                        infoChip.setText(suggestion.name);
                        infoChip.setTypeface(TypeFaceHelper.get(context, 0));
                        infoChip.setTextSize(14);
                        // Chips start checked from each suggestion's is_selected flag, so choices
                        // already marked in the response show as selected.
                        infoChip.setChecked(suggestion.is_selected);
                        // A chip toggles its checked state before its click listener runs. The
                        // listener therefore copies the new state into the suggestion, which the
                        // select button later serializes.
                        infoChip.setOnClickListener(v -> suggestion.is_selected = infoChip.isChecked());
                        chipGroup.addView(infoChip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int resultCode, String trackingId) {
                progressDialog.dismiss();
            }
        });


        Map<String, String> metrixProperties = new HashMap<>();
        Map<String, Double> metrixRevenue = new HashMap<>();
        // The maps are filled inside the getUser callback, and the event below is sent as soon as
        // getUser returns. user_id is in the event only if that callback has run by then. With no
        // user, -1 is stored as "-1" and as -1.0.
        UserManager.getUser(context, user -> {
            if (user == null) {
                metrixProperties.put("user_id", String.valueOf(-1));
                metrixRevenue.put("user_id", Double.parseDouble(String.valueOf(-1)));
            } else {
                metrixProperties.put("user_id", String.valueOf(user.id));
                metrixRevenue.put("user_id", Double.parseDouble(String.valueOf(user.id)));
            }
        });
        String fcmToken = UserManager.getFcmToken(context);
        metrixProperties.put("fcm_token", fcmToken);
        Metrix.getInstance().newEvent("bbvxb", metrixProperties, metrixRevenue);
    }
}
