/*
 * Handles the server reply to deleting one comment. An error closes only the progress dialog and
 * shows the server message. Success records the deletion in the adapter, removes the row if it is
 * still listed, closes the progress dialog and the adapter's own dialog, then requests the
 * article's new comment count. That second reply rewrites the count title on whichever of the two
 * activities hosts the adapter, and stores the count under "commentCount" in the "MyData"
 * preferences.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsAdapter;

import DataModels.ArticleComment;

import Helpers.ToastHelper;

import Views.Dialogs.EPProgressDialog;
import Views.TextViewFont;

import Webservice.Article.ArticleCommentCountRequest;
import Webservice.Base.WebServiceResponseListener;

import android.content.Context;
import android.content.SharedPreferences;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.CommentsActivity;
import ir.welretec.getcooking.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDeleteCallback implements WebServiceResponseListener {
    public final CommentsAdapter adapter;
    public final ArticleComment comment;
    public final EPProgressDialog dialog;

    public CommentDeleteCallback(CommentsAdapter adapter, ArticleComment comment, EPProgressDialog dialog) {
        super();
        this.adapter = adapter;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {
        dialog.dismiss();
        ToastHelper.makeTextRedShort(adapter.context, message);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        // Runs before the position lookup, so the deletion is recorded even when no row is found
        // to remove.
        adapter.cacheDeletedCommentId(comment);

        // The position is looked up when the reply arrives, not when delete was tapped, so it
        // matches the list as it is now; a comment already gone from it (list reloaded, or delete
        // confirmed twice) has no row left to remove.
        final int position = adapter.mDataset.indexOf(comment);
        if (position >= 0) {
            adapter.mDataset.remove(position);
            adapter.notifyItemRemoved(position);
        }
        // Runs whether or not a row was removed.
        adapter.handelEmptyView();

        ToastHelper.makeTextRedShort(adapter.context, message);
        dialog.dismiss();
        // adapter.dialog is a separate dialog held by the adapter. It is closed only on success;
        // an error reply leaves it open.
        adapter.dialog.dismiss();


        ArticleCommentCountRequest req = new ArticleCommentCountRequest(adapter.context);
        req.setArticleId(comment.article_id);
        // A failed count request is ignored, so the titles and the stored count keep their
        // previous values.
        req.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_ERROR(int stateCode, String message) {

            }

            @Override
            public void _RESULT_OK(String message, JSONObject outputJson) {
                // Stays 0 when the reply has no integer comment_count, so the title then shows a
                // count of 0.
                int commentCount = 0;

                try {
                    commentCount = outputJson.getInt("comment_count");
                } catch (JSONException e) {

                }

                // Only these two activity types get a title update. In any other context only the
                // preference below is written.
                if (adapter.context instanceof CommentsActivity) {
                    TextViewFont tvCommentCount = ((CommentsActivity) adapter.context).findViewById(R.id.tvCommentCount);
                    tvCommentCount.setText("نظرات ( " + commentCount + " ) ");
                }

                if (adapter.context instanceof ArticleDetailActivity) {
                    TextViewFont tvArticleCommentTitle = ((ArticleDetailActivity) adapter.context).findViewById(R.id.tvTitleComment);
                    tvArticleCommentTitle.setText("نظرات ( " + commentCount + " ) ");
                }

                // Each successful count reply overwrites the stored value. apply saves it
                // asynchronously.
                SharedPreferences.Editor editor = adapter.context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
                editor.putInt("commentCount", commentCount);
                editor.apply();
            }
        });
    }
}
