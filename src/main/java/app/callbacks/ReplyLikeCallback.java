/*
 * Applies a successful like of one reply to its local model by setting is_liked true and clearing
 * is_unliked. An error reply leaves both flags unchanged.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsReplyAdapter.ReplyLikeAction;

import DataModels.ArticleComment;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class ReplyLikeCallback implements WebServiceResponseListener {
    public final ArticleComment comment;

    /**
     * The action argument is not stored; only the comment is kept.
     */
    public ReplyLikeCallback(ReplyLikeAction replyLikeAction, ArticleComment comment) {
        this.comment = comment;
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
