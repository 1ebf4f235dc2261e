/*
 * Acknowledges a score submitted from ArticleDetailActivity with a short gray toast. Errors show a
 * fixed failure text, ignoring the server's code and message; success shows a fixed confirmation
 * text.
 */
package app.listeners;

import Helpers.ToastHelper;

import Webservice.Base.WebServiceResponseListener;

import ir.welretec.getcooking.ArticleDetailActivity;

import org.json.JSONObject;

public class ScorePostedResponseListener implements WebServiceResponseListener {

    public final ArticleDetailActivity activity;

    public ScorePostedResponseListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        ToastHelper.makeTextGrayShort(activity.context, "مشکلی به وجود آمده است.");
    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        ToastHelper.makeTextGrayShort(activity.context, "امتیاز شما ثبت شد.");

    }
}
