/*
 * Asks the user to confirm deleting a comment and, on confirmation, sends a delete request for
 * that comment's id. On success it hides the comment's row, shows the server's message, closes
 * both dialogs, and separately fetches the article's new comment count to refresh the comments
 * header. The confirmation dialog is kept in comment.dialog, which both buttons and the success
 * path dismiss.
 */
package article.comments;

import DataModels.ArticleComment;

import Helpers.ToastHelper;

import Views.Dialogs.EPProgressDialog;
import Views.TextViewFont;

import Webservice.Article.ArticleCommentCountRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.Comment.DeleteCommentRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDeleteClickListener implements View.OnClickListener {
    public final ArticleComment comment;
    public final Context context;
    public final LinearLayout layout;

    public CommentDeleteClickListener(ArticleComment comment, Context context, LinearLayout layout) {
        this.comment = comment;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        // Inflated with no parent because the builder takes it as the dialog's content view.
        View dialog = LayoutInflater.from(context).inflate(R.layout.ep_dialog_alert, null);

        TextViewFont title = dialog.findViewById(R.id.title);
        TextViewFont message = dialog.findViewById(R.id.message);
        TextViewFont positiveButton = dialog.findViewById(R.id.positive_button);
        TextViewFont negativeButton = dialog.findViewById(R.id.negative_button);

        title.setText("هشدار!");
        message.setText("آیا مایل به حذف این نظر هستید؟");

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EPProgressDialog progressDialog = new EPProgressDialog(context);
                progressDialog.setMessage("در حال ارسال");
                progressDialog.show();

                DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(context);
                deleteCommentRequest.setCommentId(comment.id);

                // On failure only the progress dialog closes, so the confirmation dialog stays
                // open and the user can retry.
                deleteCommentRequest.send(new WebServiceResponseListener() {
                    @Override
                    public void _RESULT_OK(String result, JSONObject rawJson) {

                        ArticleCommentCountRequest articleCommentCountRequest = new ArticleCommentCountRequest(context);
                        articleCommentCountRequest.setArticleId(comment.article_id);
                        // This count request runs on its own, and the row is hidden without
                        // waiting for its reply.
                        articleCommentCountRequest.send(new WebServiceResponseListener() {
                            @Override
                            public void _RESULT_OK(String result, JSONObject rawJson) {
                                // The context must be an ArticleDetailActivity or this cast
                                // throws.
                                TextViewFont textView = ((ArticleDetailActivity) context).findViewById(R.id.tvTitleComment);

                                // Stays 0 if the reply lacks an integer comment_count, so a
                                // missing key shows ( 0 ) in the header.
                                int commentCount = 0;

                                try {
                                    commentCount = rawJson.getInt("comment_count");
                                } catch (JSONException ignored) {
                                }

                                textView.setText("نظرات ( " + commentCount + " ) ");
                            }

                            @Override
                            public void _RESULT_ERROR(int errorCode, String error) {
                            }
                        });

                        // Removes the deleted comment from view locally rather than reloading the
                        // list.
                        layout.setVisibility(View.GONE);

                        ToastHelper.makeTextRedShort(context, result);
                        progressDialog.dismiss();

                        // Set on the last line of onClick, before either button can be pressed.
                        comment.dialog.dismiss();

                    }

                    @Override
                    public void _RESULT_ERROR(int errorCode, String error) {
                        progressDialog.dismiss();
                        ToastHelper.makeTextRedShort(context, error);
                    }
                });
            }
        });

        negativeButton.setOnClickListener(v1 -> comment.dialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialog);

        // show() both displays the dialog and returns it, so the buttons can close it later
        // through comment.dialog.
        comment.dialog = builder.show();
    }
}
