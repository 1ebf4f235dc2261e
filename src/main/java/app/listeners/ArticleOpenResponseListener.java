/*
 * On a successful reply, reads the "article" object from the response and parses it into an
 * Article. It then opens ArticleDetailActivity from the main activity's context, passing the
 * article as the "article" extra. A missing or malformed "article" key throws JSONException, which
 * is printed, and no screen opens.
 */
package app.listeners;

import DataModels.Article;

import Webservice.Base.WebServiceResponseListener;

import android.content.Intent;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleOpenResponseListener implements WebServiceResponseListener {

    public final MainActivity activity;

    public ArticleOpenResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        try {
            Article article = Article.parse(json.getJSONObject("article"));

            Intent intent = new Intent(activity.activityContext, ArticleDetailActivity.class);
            intent.putExtra("article", article);

            activity.activityContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
