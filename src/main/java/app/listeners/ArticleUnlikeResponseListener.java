/*
 * Applies a successful unlike. It clears the like flag on the host activity's article, unchecks
 * the like button and broadcasts gcc_ArticleUnLiked with the article. Errors only show a red
 * toast.
 */
package app.listeners;

import Helpers.ToastHelper;

import Managers.BroadcastManager;

import Webservice.Base.WebServiceResponseListener;

import android.os.Bundle;

import org.json.JSONObject;

public class ArticleUnlikeResponseListener implements WebServiceResponseListener {

    public final ArticleLikeButtonListener host;

    public ArticleUnlikeResponseListener(ArticleLikeButtonListener host){
        this.host = host;
    }

    @Override
    public void _RESULT_ERROR(int error_code, String error_txt) {
        ToastHelper.makeTextRedShort(host.activity.context, error_txt);
    }

    @Override
    public void _RESULT_OK(String result, JSONObject respond) {
        host.activity.article.setIsLike(false);
        host.activity.likeButton.setChecked(false);
        Bundle bundle = new Bundle();
        // The article goes into the bundle after setIsLike(false), so receivers see the flag
        // already cleared.
        bundle.putSerializable("article", host.activity.article);
        BroadcastManager.Broadcast(host.activity.context, "gcc_ArticleUnLiked", bundle);
    }
}
