// Stand-in for the Metrix SDK's MetrixConfig: the application, app id and log level (android.util.Log levels) Metrix starts with.
package ir.metrix.sdk;

import android.app.Application;
import android.util.Log;

public class MetrixConfig {
    public final Application application;
    public final String appId;
    public int logLevel = Log.INFO;

    public MetrixConfig(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
