/*
 * Entry screen that first makes sure a device token exists and shows the installed version name.
 * It then fetches remote configs and stores them as a JSON string under "configs". Once they are
 * stored, the app's version code is looked up in the "active_version_codes" config: a match moves
 * on to the main screen through startApp, and no match shows a blocking update dialog. A
 * "maintenance_mode" of 1 then also opens the maintenance screen. startApp forwards notification
 * extras and a code taken from the deep link.
 */
package ir.welretec.getcooking;

import Helpers.ConfigActivity;
import Helpers.SharedPrefrence;

import Managers.ConfigManager;

import Views.ButtonFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.General.ConfigsRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public Context context;
    public ImageView logoImage;
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(SplashActivity.this, "en");
        /*Hide status bar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the no-title feature and the fullscreen flag are applied before setContentView,
        // because requestWindowFeature throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;
        try {
            // The token is made only when none is stored: a random UUID followed by the current
            // time in milliseconds, with the dashes removed. For example, 32 hex digits plus a
            // 13-digit millisecond count give a 45-character string. Any error here is swallowed
            // and the splash carries on.
            if (SharedPrefrence.read(SplashActivity.this, "device_token") == null) {
                SharedPrefrence.write(context, "device_token", (UUID.randomUUID().toString() + System.currentTimeMillis()).replace("-", ""));
            }
        } catch (Exception e) {

        }

        logoImage = (ImageView) findViewById(R.id.ivLogo);
        versionText = (TextView) findViewById(R.id.tvVersionNumber);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionText.setText(" v " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /*Get configs*/
        ConfigsRequest request = new ConfigsRequest(context);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String trackId, JSONObject response) {
                try {
                    // If the response has no "configs" array, the callback returns here. Neither
                    // the version check nor the maintenance check then runs, and the splash stays
                    // open.
                    SharedPrefrence.write(context, "configs", response.getJSONArray("configs").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    boolean is_app_active = false;
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = pInfo.versionCode;
                    String active_version_codes = ConfigManager.getConfigValue(context, "active_version_codes");
                    // active_version_codes is read as a JSON array of integers, for example
                    // [41,42]. A build with versionCode 42 matches and starts the app, while
                    // versionCode 40 gets the update dialog.
                    JSONArray jsonArray = new JSONArray(active_version_codes);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getInt(i) == versionCode) {
                            is_app_active = true;
                            break;
                        }
                    }
                    if (is_app_active) {
                        startApp();
                    } else {
                        showUpdateDialog();
                    }

                } catch (JSONException e) {
                    // No readable list of active versions: every version counts as active, as a
                    // push message that names no versions reaches every version.
                    startApp();
                } catch (Exception sql) {
                }
                // This runs after the version branch, so the maintenance screen opens on top of
                // whatever that branch started.
                if (Integer.parseInt(ConfigManager.getConfigValue(context, "maintenance_mode")) == 1) {
                    Intent intent = new Intent(context, MaintenanceActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void _RESULT_ERROR(int resultCode, String trackId) {

            }
        });

    }


    /**
     * The dialog is not cancelable, so back presses and outside taps can't dismiss it. The only
     * ways out are the update button, which opens the "update-link" config with ACTION_VIEW, and
     * the exit button, which finishes and sends the task to the back.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View updatePage = inflater.inflate(R.layout.dialog_update, null);
        builder.setCancelable(false);
        builder.setView(updatePage);
        builder.show();
        Button updateButton = (ButtonFont) updatePage.findViewById(R.id.bfUpdate);
        Button exitButton = (ButtonFont) updatePage.findViewById(R.id.bfExit);

        updateButton.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigManager.getConfigValue(context, "update-link"))));
        });

        exitButton.setOnClickListener(view -> {
            finish();
            moveTaskToBack(true);
        });
    }

    public void startApp() {
        Intent intent;
        String displayCode = null;
        // Each "/"-separated segment of the launch URI that starts with "AR-" yields a display
        // code with "AR-" removed. Later segments overwrite earlier ones, so ".../recipes/AR-123"
        // gives "123".
        if (getIntent() != null && getIntent().getData() != null) {
            Uri deepLink = getIntent().getData();
            String deepLinkString = deepLink.toString();
            String[] segments = deepLinkString.split("/");
            for (String item : segments) {
                if (item.startsWith("AR-")) {
                    displayCode = item.replace("AR-", "");
                }
            }
        }
        intent = new Intent(SplashActivity.this, MainActivity.class);
        // The notification extras are copied as strings so the main screen receives the push data
        // that launched the app.
        if (getIntent().hasExtra("notification")) {
            intent.putExtra("notification", getIntent().getStringExtra("notification"));
        }
        if (getIntent().hasExtra("notification_data")) {
            intent.putExtra("notification_data", getIntent().getStringExtra("notification_data"));
        }
        if (displayCode != null) {
            intent.putExtra("display_code", displayCode);
        }
        startActivity(intent);
    }

}
