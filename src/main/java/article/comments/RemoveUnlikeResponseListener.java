/*
 * Web service response listener built with a SparkEventListener; its success and error handlers
 * have empty bodies, so a response changes nothing.
 */
package article.comments;

import com.varunest.sparkbutton.SparkEventListener;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class RemoveUnlikeResponseListener implements WebServiceResponseListener {

    public RemoveUnlikeResponseListener(SparkEventListener callback) {
    }

    @Override
    public void _RESULT_OK(String result, JSONObject rawJson) {
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String error) {
    }
}
