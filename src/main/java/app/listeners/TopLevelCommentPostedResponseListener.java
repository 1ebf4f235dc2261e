/*
 * Response listener for posting a top-level comment from CommentsActivity. It reports the outcome
 * only as short toasts on the activity's context.
 */
package app.listeners;

import Helpers.ToastHelper;

import Webservice.Base.WebServiceResponseListener;

import ir.welretec.getcooking.CommentsActivity;

import org.json.JSONObject;

/**
 * Behaves like CommentPostedResponseListener: server message in red on error, fixed approval
 * notice on success.
 */
public class TopLevelCommentPostedResponseListener implements WebServiceResponseListener {

    public final CommentsActivity activity;

    public TopLevelCommentPostedResponseListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        // The error code is ignored, and the server's message is shown as it arrives.
        ToastHelper.makeTextRedShort(activity.context, errorMessage);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        // The server message and JSON are unused, and nothing is added to the comment list here;
        // only a fixed notice is shown.
        ToastHelper.makeTextGrayShort(activity.context, "نظر شما با موفقیت ثبت شد و پس از تایید، نمایش داده خواهد شد.");
    }
}
