package Webservice.Base;

import org.json.JSONObject;

/**
 * No-op listener, so callers can override only the callback they need.
 */
public class WebServiceResponse implements WebServiceResponseListener {
    @Override
    public void _RESULT_OK(String message, JSONObject content) {
    }

    @Override
    public void _RESULT_ERROR(int resultCode, String message) {
    }

}
