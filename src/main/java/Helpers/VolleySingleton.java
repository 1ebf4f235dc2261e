/*
 * Keeps one shared queue in a static field, so it lives as long as the process.
 */
package Helpers;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, made on the application context.
 */
public class VolleySingleton {

    public static VolleySingleton instance;
    public final RequestQueue requestQueue;

    public VolleySingleton(Context context) {
        // The application context keeps the long-lived queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls from different threads cannot each build a queue.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null)
            instance = new VolleySingleton(context);
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
