/*
 * After the server confirms a like was removed, clears both is_liked and is_unliked on the
 * comment. An error reply leaves the flags as they were.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter.CommentLikeAction;

import DataModels.ArticleComment;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class CommentRemoveLikeCallback implements WebServiceResponseListener {
    public final ArticleComment comment;

    /**
     * The action argument is unused; only the comment is kept.
     */
    public CommentRemoveLikeCallback(CommentLikeAction commentLikeAction, ArticleComment comment) {
        this.comment = comment;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        comment.is_liked = false;
        comment.is_unliked = false;
    }
}
