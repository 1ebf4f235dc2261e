/*
 * Lazily creates one shared HttpProxyCacheServer on the application context, not the caller's, and
 * returns it on later calls.
 */
package Helpers;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class HttpProxyCacheServerSingleton {
    public static HttpProxyCacheServer instance;

    public static HttpProxyCacheServer getInstance(Context context) {
        if (instance == null) {
            instance = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return instance;
    }
}
