// Stand-in for Unity Ads 3's ClientProperties: the game id and application given at init.
package com.unity3d.services.core.properties;

import android.app.Application;
import android.content.Context;

public class ClientProperties {
    private static String gameId;
    private static Context applicationContext;
    private static Application application;

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String id) {
        gameId = id;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
