/*
 * Handles taps on the article's like button. It fetches the current user, and if no one is logged
 * in it unchecks the button and opens login. Otherwise it sends a like or an unlike request for
 * the article, depending on the new button state. The response listener it passes keeps a
 * reference back to this object to reach the activity.
 */
package app.listeners;

import Managers.UserManager;

import Webservice.Article.LikeArticleRequest;
import Webservice.Article.UnLikeArticleRequest;

import android.widget.ImageView;

import com.varunest.sparkbutton.SparkEventListener;

import ir.welretec.getcooking.ArticleDetailActivity;

public class ArticleLikeButtonListener implements SparkEventListener {

    public final ArticleDetailActivity activity;

    public ArticleLikeButtonListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onEvent(ImageView button, boolean buttonState) {
        // getUser hands back the user through a callback, so the request is sent only from inside
        // that callback.
        UserManager.getUser(activity.context, user -> {

            if (user == null) {
                // The button has already toggled on the tap, so for a guest it is put back to
                // unchecked before the login screen opens.
                activity.likeButton.setChecked(false);
                UserManager.jumpToLoginRegister(activity.context);

            }else {
                // A false buttonState means the tap turned the like off, so an unlike request is
                // sent; true sends a like.
                if (!buttonState) {
                    UnLikeArticleRequest unLikeArticleRequest = new UnLikeArticleRequest(activity.context);
                    unLikeArticleRequest.setArticleId(activity.article.id);
                    unLikeArticleRequest.send(new ArticleUnlikeResponseListener(this));
                } else {
                    LikeArticleRequest likeArticleRequest = new LikeArticleRequest(activity.context);
                    likeArticleRequest.setArticleId(activity.article.id);
                    likeArticleRequest.send(new ArticleLikeResponseListener(this));
                }
            }
        });
    }

    @Override
    public void onEventAnimationEnd(ImageView button, boolean buttonState) {

    }

    @Override
    public void onEventAnimationStart(ImageView button, boolean buttonState) {

    }
}
