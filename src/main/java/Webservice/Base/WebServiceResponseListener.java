/*
 * The two callbacks through which WebServiceRequest reports success or failure.
 */
package Webservice.Base;

import org.json.JSONObject;

public interface WebServiceResponseListener {
    void _RESULT_OK(String message, JSONObject content);
    void _RESULT_ERROR(int result, String message);
}
