/*
 * After the server confirms an unlike was removed, clears both is_unliked and is_liked on the
 * comment. An error reply leaves the flags as they were.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter.CommentUnlikeAction;

import DataModels.ArticleComment;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class CommentRemoveUnlikeCallback implements WebServiceResponseListener {
    public final ArticleComment comment;

    /**
     * The action argument is unused; only the comment is kept.
     */
    public CommentRemoveUnlikeCallback(CommentUnlikeAction unlikeAction, ArticleComment comment) {
        this.comment = comment;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        comment.is_unliked = false;
        comment.is_liked = false;
    }
}
