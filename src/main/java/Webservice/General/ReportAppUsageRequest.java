/*
 * Configures a base request with the context, the tag report-app-usage and a usage time value.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ReportAppUsageRequest extends WebServiceRequest {

    public ReportAppUsageRequest(Context context) {
        setContext(context);
        setTag("report-app-usage");
    }

    
    /**
     * The long is sent under the key usage_time as decimal text, so 90 becomes "90".
     */
    public void setUsageTimeSec(long usageTimeSec) {
        addParamToRequest("usage_time", usageTimeSec + "");
    }
}
