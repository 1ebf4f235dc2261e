/*
 * Sends one JSON POST of the form {"meta": {...}, "request": {...}} through the shared Volley
 * queue to the base URL plus the request's tag. Subclasses set the context and tag in their
 * constructors and add request parameters. send() then fills meta with device, app and user
 * identifiers, builds the body and chooses a retry policy by tag. A parsed reply or a cached
 * response reaches the listener through deliverResult. A network failure always reaches
 * _RESULT_ERROR with code -1 and may first open NoNetworkActivity.
 */
package Webservice.Base;

import Helpers.AppLifecycleObserver;
import Helpers.SharedPrefrence;
import Helpers.VolleySingleton;

import Managers.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welretec.getcooking.NoNetworkActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceRequest {

    public Context context;
    /**
     * Serialized under "request"; the "tag" entry is both the endpoint path segment and a body
     * field.
     */
    public HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Serialized under "meta"; send() puts most entries here just before the body is built.
     */
    public HashMap<String, String> metaParams = new HashMap<>();
    public WebServiceResponseListener listener;
    public RequestQueue requestQueue;
    /**
     * Raw body of the last successful reply, set in the success callback before the fields below
     * are parsed from it.
     */
    public JSONObject jsonResponse;

    /**
     * 0 means success to deliverResult; any other value is delivered as an error.
     */
    public int resultCode;
    public String resultMessage;
    public JSONObject content;
    public boolean isTest = false;

    /**
     * The "getcooking.api" system property, when set, replaces the default base URL; setApiUrlV1
     * can replace it later.
     */
    public String apiUrl = System.getProperty("getcooking.api", "https://recipes.example/api/");
    public String apiUrlV2 = "https://recipes.example/api/app/v1/do-request/";

    /**
     * isTest picks apiUrlV2; otherwise apiUrl is used, so setApiUrlV1 has no effect while isTest
     * is true.
     */
    public final String getApiUrl() {
        return isTest ? apiUrlV2 : apiUrl;
    }

    public boolean redirectToNoNetworkPage = true;
    /**
     * When set, send() answers from this object instead of the network, as long as meta.resultCode
     * can be read.
     */
    public JSONObject cachedResponse;



    /**
     * HashMap.put replaces any earlier value for the same key, so the last call wins.
     */
    public void addParamToMeta(String key, String value) {
        metaParams.put(key, value);
    }

    public void addParamToRequest(String key, String value) {
        requestParams.put(key, value);
    }

    public void setIncludeSign(boolean includeSign) {
    }

    /**
     * A null token becomes "", so "app_token" is always present in meta after this call.
     */
    public void setToken(String token) {
        if (token == null)
            token = "";

        metaParams.put("app_token", token);
    }

    public void setVersionName(String versionName) {
        metaParams.put("vn", versionName);
    }

    /**
     * Needs listener to be set, which send() does first; success passes message and content,
     * failure passes code and message.
     */
    public final void deliverResult() {
        if (resultCode == 0)
            listener._RESULT_OK(resultMessage, content);
        else {
            listener._RESULT_ERROR(resultCode, resultMessage);
        }
    }

    /**
     * Writes "ps" as a fixed prefix followed by one digit per Build field: that field's length mod
     * 10. A 12-character MODEL gives the digit 2, so the 13 fields make a 15-character value. Any
     * exception leaves "ps" unset.
     */
    public final void addDeviceFingerprint() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("35").append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10).append(Build.USER.length() % 10);

            addParamToMeta("ps", sb.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Builds fresh JSON objects from both maps on every call, so later map changes show up in
     * later calls and never in a body already built.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject meta = new JSONObject();

        Set entrySet = requestParams.entrySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            String key = (String) me.getKey();
            String value = (String) me.getValue();
            try {
                request.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        entrySet = metaParams.entrySet();
        it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            String key = (String) me.getKey();
            String value = (String) me.getValue();
            try {
                meta.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonObject.put("meta", meta);
            jsonObject.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The listener is stored first because the cached path and both Volley callbacks report
     * through it.
     */
    public void send(WebServiceResponseListener listener) {


        this.listener = listener;

        // When a cached response has a readable meta.resultCode, no network call is made and its
        // message and content are delivered. If reading it throws, the live request below is sent.
        if (cachedResponse != null) {
            try {
                // meta.resultCode is required here, while the message and content are optional and
                // default to "" and null.
                resultCode = cachedResponse.getJSONObject("meta").getInt("resultCode");
                resultMessage = cachedResponse.getJSONObject("meta").optString("resultMessage");
                content = cachedResponse.optJSONObject("content");
                deliverResult();
                return;
            } catch (JSONException e) {

            }
        }


        try {
            // A null ANDROID_ID is sent as ""; an exception leaves "ai" unset.
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (android_id != null)
                addParamToMeta("ai", android_id);
            else
                addParamToMeta("ai", "");
        } catch (Exception e) {

        }
        addDeviceFingerprint();
        // Get MAC Address
        try {
            // Any failure here, such as a null WifiInfo or MAC string, leaves "ma" unset and send
            // continues.
            WifiManager wifiMan = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macAddress = wifiInf.getMacAddress();
            addParamToMeta("ma", macAddress.toUpperCase());
        } catch (Exception e) {

        }

        metaParams.put("versionCode", 16 + "");

        // The FCM token is sent only when UserManager has one.
        if (UserManager.getFcmToken(context) != null) {
            String fcm_token = UserManager.getFcmToken(context);
            metaParams.put("fcmToken", fcm_token);
        }
        setVersionName("1.5.1");
        // setToken turns a missing app token into "".
        String app_token = UserManager.getAppToken(context);
        setToken(app_token);
        addParamToMeta("refrence", "app");

        String manufacturer = Build.MANUFACTURER;
        metaParams.put("d_mu", manufacturer);

        String model = Build.MODEL;
        metaParams.put("d_mo", model);

        // "device_token" is sent only when shared preferences hold a value for it.
        String device_token = SharedPrefrence.read(context, "device_token");
        if (device_token != null)
            metaParams.put("device_token", device_token);



        requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // The body comes from getJson() at this point, so meta must be complete before this line.
        // The URL is the base plus the tag, e.g. base + "article" for ArticleRequest.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, getApiUrl() + getTag(), getJson(), response -> {
            // Volley runs this on the main thread, so the listener may touch views directly.
            jsonResponse = response;

            // meta carries tokens and device ids, so only the request part is logged
            Log.d("laravel_api", "\n----------------------------------------------------------------------------------------------------"
                + "\ntag: " + requestParams.get("tag")
                + "\nRequest:" + getJson().optJSONObject("request")
                + "\nResponse: " + jsonResponse.toString()
                + "\n----------------------------------------------------------------------------------------------------");

            // Logs only the base URL, without the tag, despite the "tag" label.
            Log.d("laravel_request_url", "\n----------------------------------------------------------------------------------------------------"
                + "\ntag: " + getApiUrl()
                + "\n----------------------------------------------------------------------------------------------------");


            // Each field is read on its own, so a missing one does not block the others. A failed
            // read keeps the field's earlier value; a fresh request's resultCode is 0, which
            // deliverResult treats as success.
            try {
                resultCode = jsonResponse.getJSONObject("meta").getInt("resultCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resultMessage = jsonResponse.getJSONObject("meta").getString("resultMessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                content = jsonResponse.getJSONObject("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            deliverResult();
        }, error -> {
            // The request part is logged here again; meta is kept out of the log as above.
            Log.e("new_laravel_api", "\n----------------------------------------------------------------------------------------------------"
                + "\ntag: " + requestParams.get("tag")
                + "\nRequest:" + getJson().optJSONObject("request")
                + "\n----------------------------------------------------------------------------------------------------");

            Log.d("laravel_request_url", "\n----------------------------------------------------------------------------------------------------"
                + "\ntag: " + getApiUrl() + getTag()
                + "\n----------------------------------------------------------------------------------------------------");

            // check if internet not connected -> show no connection page.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            // The redirect needs all four conditions: the flag set, no active connection, an
            // Activity context, and the app in the foreground.
            if (redirectToNoNetworkPage && !isConnected && context instanceof Activity) {
                try {
                    if (AppLifecycleObserver.getInstance().isForegrounded()) {
                        Intent intent = new Intent(context, NoNetworkActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
            // The caller hears of every failure, so its loading views can close.
            listener._RESULT_ERROR(-1, "خطا در ارتباط با سرور");
        });


        // Retry policy by tag: "uploadProductImage" gets 5 s and 3 retries, "confirm-mobile" 10 s
        // and no retry, so a timed-out request is not re-sent, and every other tag 10 s and 1
        // retry.
        if (getTag().equals("uploadProductImage")) {
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else if (getTag().equals("confirm-mobile")) {
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        requestQueue.add(jsObjRequest);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Returns null until setTag is called; send() calls equals on this value, so every request
     * needs a tag before send().
     */
    public String getTag() {
        return requestParams.get("tag");
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTag(String tag) {
        requestParams.put("tag", tag);
    }

    public boolean isRedirectToNoNetworkPage() {
        return redirectToNoNetworkPage;
    }

    /**
     * Pass false for requests whose failure should only reach the listener, with no
     * NoNetworkActivity.
     */
    public void setRedirectToNoNetworkPage(boolean redirectToNoNetworkPage) {
        this.redirectToNoNetworkPage = redirectToNoNetworkPage;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    /**
     * Pass null to go back to live network requests.
     */
    public void setCachedResponse(JSONObject cachedResponse) {
        this.cachedResponse = cachedResponse;
    }

    public void setApiUrlV1(String apiUrlV1) {
        this.apiUrl = apiUrlV1;
    }
}
