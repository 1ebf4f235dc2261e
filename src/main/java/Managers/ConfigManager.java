/*
 * Caches server-provided name/value settings in shared preferences and looks them up by name.
 * loadConfigs fetches the list and stores its "configs" JSON array as one string; getConfigValue
 * re-parses that string on every call and scans it linearly.
 */
package Managers;

import DataModels.Config;

import Helpers.SharedPrefrence;

import Webservice.Base.WebServiceResponseListener;
import Webservice.General.ConfigsRequest;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    public static String getConfigValue(Context context, String name) {

        ArrayList<Config> configs = null;

        try {
            // A JSONException from the stored string is swallowed, leaving configs null so the
            // lookup falls through to the empty-string result.
            JSONArray json = new JSONArray(SharedPrefrence.read(context, "configs"));
            configs = Config.parse(json);
        } catch (JSONException e) {
        }

        if (configs != null) {

            for (Config config : configs) {
                // If names repeat, the first matching entry in the stored array wins.
                if (config.name.equals(name)) {
                    return config.value;
                }
            }
        }

        return "";
    }

    public static void loadConfigs(final Context context) {
        ConfigsRequest request = new ConfigsRequest(context);
        request.send(new WebServiceResponseListener() {


            @Override
            public void _RESULT_OK(String error_message, JSONObject result) {
                try {
                    // Replaces any earlier cached array with the one just received; on a request
                    // error nothing is written, so the previous cache stays.
                    SharedPrefrence.write(context, "configs", result.getJSONArray("configs").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String error_message) {

            }
        });
    }
}
