/*
 * Handles the reply to a like request sent by ArticleLikeButtonListener and reaches the activity
 * through that parent. Success records the like on the article, checks the button and broadcasts
 * "gcc_ArticleLiked" with the updated article. Failure shows the server's error text in a red
 * toast.
 */
package app.listeners;

import Helpers.ToastHelper;

import Managers.BroadcastManager;

import Webservice.Base.WebServiceResponseListener;

import android.os.Bundle;

import org.json.JSONObject;

public class ArticleLikeResponseListener implements WebServiceResponseListener {

    public final ArticleLikeButtonListener parent;

    public ArticleLikeResponseListener(ArticleLikeButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        ToastHelper.makeTextRedShort(parent.activity.context, errorMessage);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        parent.activity.article.setIsLike(true);
        // Checking the button again keeps it in step with the stored like state once the server
        // has confirmed.
        parent.activity.likeButton.setChecked(true);

        Bundle bundle = new Bundle();
        bundle.putSerializable("article", parent.activity.article);
        BroadcastManager.Broadcast(parent.activity.context, "gcc_ArticleLiked", bundle);
    }
}
