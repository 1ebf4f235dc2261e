/*
 * Applies a successful like of one comment to its local model by setting is_liked true and
 * clearing is_unliked. An error reply leaves both flags unchanged.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter.CommentLikeAction;

import DataModels.ArticleComment;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class CommentLikeCallback implements WebServiceResponseListener {
    public final ArticleComment comment;

    /**
     * The action argument is not stored; only the comment is kept.
     */
    public CommentLikeCallback(CommentLikeAction commentLikeAction, ArticleComment articleComment) {
        this.comment = articleComment;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        comment.is_liked = true;
        comment.is_unliked = false;
    }
}
