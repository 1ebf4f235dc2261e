/*
 * Handles removal of a bookmark. On success it clears is_bookmarked on the article shown in
 * ArticleDetailActivity, refreshes the icon and broadcasts "gcc_ArticleUnBookmarked" with the
 * article. On failure it shows the server's error in a gray toast.
 */
package app.listeners;

import Helpers.ToastHelper;

import Managers.BroadcastManager;

import Webservice.Base.WebServiceResponseListener;

import android.os.Bundle;

import ir.welretec.getcooking.ArticleDetailActivity;

import org.json.JSONObject;

public class ArticleUnbookmarkResponseListener implements WebServiceResponseListener {

    public final ArticleDetailActivity activity;

    public ArticleUnbookmarkResponseListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        ToastHelper.makeTextGrayShort(activity.context, errorMessage);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        // The flag is cleared before the icon refresh and before the bundle is built, so both see
        // the unbookmarked state.
        activity.article.is_bookmarked = false;
        activity.updateBookmarkIcon();

        Bundle bundle = new Bundle();
        bundle.putSerializable("article", activity.article);
        BroadcastManager.Broadcast(activity.context, "gcc_ArticleUnBookmarked", bundle);
    }
}
