/*
 * Receives the reply to a request made from ArticlePickerByIngredientActivity. It holds the
 * activity only to reach its context, so that a failed request can show the server's error message
 * in a short red toast.
 */
package app.listeners;

import Helpers.ToastHelper;

import Webservice.Base.WebServiceResponseListener;

import ir.welretec.getcooking.ArticlePickerByIngredientActivity;

import org.json.JSONObject;

public class ArticlePickerResponseListener implements WebServiceResponseListener {

    public final ArticlePickerByIngredientActivity activity;

    public ArticlePickerResponseListener(ArticlePickerByIngredientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        ToastHelper.makeTextRedShort(activity.context, errorMessage);

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {

    }
}
