/*
 * Applies a successful unlike of one comment by setting is_unliked true and clearing is_liked. An
 * error reply leaves both flags unchanged.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter.CommentUnlikeAction;

import DataModels.ArticleComment;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class CommentUnlikeCallback implements WebServiceResponseListener {
    public final ArticleComment comment;

    /**
     * The action argument is not stored; only the comment is kept.
     */
    public CommentUnlikeCallback(CommentUnlikeAction commentUnlikeAction, ArticleComment articleComment) {
        this.comment = articleComment;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        comment.is_unliked = true;
        comment.is_liked = false;
    }
}
