/*
 * Runs once when the process starts and sets up the whole app. It installs the emoji provider the
 * emoji views need and observes the process lifecycle. It also starts app-usage tracking and
 * configures the Metrix SDK that the activities send events to.
 */
package ir.welretec.getcooking;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import ir.metrix.sdk.Metrix;
import ir.metrix.sdk.MetrixConfig;

import Helpers.AppLifecycleObserver;
import Helpers.AppUsageHelper;

public class CookinnApp extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        EmojiManager.install(new GoogleEmojiProvider());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleObserver.getInstance());
        AppUsageHelper.getInstance().init(this);

        // Any exception during Metrix setup is only logged, and app start continues.
        try {
            MetrixConfig metrixConfig = new MetrixConfig(this,"YOUR_METRIX_APP_ID");
            metrixConfig.setLogLevel(2);

            Metrix.onCreate(metrixConfig);
        }catch (Exception e){
            Log.d("metrix3",e.getMessage());
        }



    }
}
