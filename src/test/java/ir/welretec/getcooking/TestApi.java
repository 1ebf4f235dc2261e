package ir.welretec.getcooking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import DataModels.User;
import Helpers.SharedPrefrence;
import Managers.ConfigManager;
import Managers.UserManager;
import Webservice.Base.WebServiceRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.User.ConfirmMobileRequest;
import Webservice.User.LoginRegisterRequest;
import api.ApiServer;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Starts the API stand-in on a free localhost port, points the app at it, and waits for Volley's replies. */
public final class TestApi {

    private TestApi() {
    }

    public static ApiServer start() {
        try {
            ApiServer server = ApiServer.start(0);
            System.setProperty("getcooking.api", server.baseUrl());
            System.setProperty("getcooking.headers", server.headersUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the configs afresh from the stand-in, as the splash screen does before the other screens open. */
    public static void loadConfigs(Context context) {
        // An empty list, not none: a screen's late reply that lands meanwhile reads no config instead of failing.
        SharedPrefrence.write(context, "configs", "[]");
        ConfigManager.loadConfigs(context);
        idleUntil(() -> !"[]".equals(SharedPrefrence.read(context, "configs")));
    }

    /** Runs the main looper until the condition holds (Volley answers on it), or fails after 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps a request's reply. */
    public static class Reply implements WebServiceResponseListener {
        public boolean done, ok;
        public String message;
        public JSONObject content;

        public void _RESULT_OK(String m, JSONObject c) {
            done = ok = true;
            message = m;
            content = c;
        }

        public void _RESULT_ERROR(int code, String m) {
            done = true;
            message = m;
        }
    }

    /** Sends an app request and idles until its reply lands. */
    public static Reply send(WebServiceRequest request) {
        Reply r = new Reply();
        request.send(r);
        idleUntil(() -> r.done);
        return r;
    }

    /** Counts the rows an adapter announces as inserted from now on ([0]), and where the last range starts ([1], -1 until one is). */
    public static int[] inserts(RecyclerView.Adapter<?> adapter) {
        int[] n = {0, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                n[0] += count;
                n[1] = start;
            }
        });
        return n;
    }

    /** Logs a user in on the stand-in as the app does (confirm-mobile, the code it "sent", login-register): user and token stored. */
    public static User login(ApiServer server, String mobile) {
        Context c = RuntimeEnvironment.getApplication();
        ConfirmMobileRequest confirm = new ConfirmMobileRequest(c);
        confirm.setMobile(mobile);
        send(confirm);
        LoginRegisterRequest login = new LoginRegisterRequest(c);
        login.setMobile(mobile);
        login.setCode(server.lastCode(mobile));
        try {
            User u = User.parse(send(login).content.getJSONObject("user"));
            UserManager.setUser(u);
            UserManager.setAppToken(c, u.app_token);
            return u;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the manifest's content providers as Android does at process start (Robolectric leaves that out). */
    @SuppressWarnings("unchecked")
    public static void installProviders() {
        Context c = RuntimeEnvironment.getApplication();
        try {
            for (android.content.pm.ProviderInfo p : c.getPackageManager().getPackageInfo(c.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers)
                org.robolectric.Robolectric.setupContentProvider((Class<android.content.ContentProvider>) Class.forName(p.name), p.authority);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
