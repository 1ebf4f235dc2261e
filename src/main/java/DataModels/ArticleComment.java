/*
 * Models one article comment, parsed by Gson, and builds the row view that shows it.
 * getArticleDetailView inflates the comment layout, fills it from the fields, nests the replies in
 * a RecyclerView and wires up the reply, delete, like and dislike buttons. Like and dislike first
 * ask UserManager for the signed-in user. Without one they send the user to login; otherwise they
 * update the on-screen counters and send the matching request with this comment's id. The delete
 * button appears only when the signed-in user's id equals the author's id.
 */
package DataModels;

import Adapters.DataModelAdapters.CommentsReplyAdapter;

import Helpers.CustomLayoutManager;
import Helpers.PersianCalendar;

import Managers.UserManager;

import Views.CircleImageView;
import Views.OptimizedImageView;
import Views.TextViewFont;

import Webservice.Comment.LikeCommentRequest;
import Webservice.Comment.RemoveLikeRequest;
import Webservice.Comment.RemoveUnlikeRequest;
import Webservice.Comment.UnlikeCommentRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import article.comments.CommentDeleteClickListener;
import article.comments.LikeCommentResponseListener;
import article.comments.RemoveLikeResponseListener;
import article.comments.UnlikeCommentResponseListener;
import article.comments.RemoveUnlikeResponseListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import ir.welretec.getcooking.R;
import ir.welretec.getcooking.ReplyActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleComment implements Serializable {

    public int id;
    public int article_id;
    public int user_id;
    public int replied_user_id;
    public String text;
    public int rate;
    public int likes;
    public int unlikes;
    public int is_first;
    public int comment_id;
    public boolean is_liked;
    public boolean is_unliked;
    public int status;
    public String admin_response;
    public int is_deleted;
    public String deleted_at;
    public String created_at;
    public String updated_at;
    public User user;
    public User replied_user;
    public Article article;
    /**
     * Nested replies, handed as they are to CommentsReplyAdapter to render under the comment.
     */
    public ArrayList<ArticleComment> replies;

    /**
     * Marked transient, so both Java serialization and Gson skip the dialog when the comment is
     * serialized or parsed.
     */
    public transient AlertDialog dialog;

    public static ArticleComment parse(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ArticleComment.class);
    }

    public static ArrayList<ArticleComment> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ArticleComment>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Hands created_at to PersianCalendar and joins the day, month name and year with spaces.
     */
    public String getSolarCreatedAt() {
        PersianCalendar iranianTime = new PersianCalendar(created_at);
        return iranianTime.getIranianDay() + " " + iranianTime.getIranianMonthName() + " " + iranianTime.getIranianYear();
    }

    /**
     * Inflates with a null root, so the caller must add the returned view to its own parent, and
     * layout attributes on the XML root are not applied.
     */
    public View getArticleDetailView(Context context) {

        final View item = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
        final CommentsReplyAdapter repliesAdapter = new CommentsReplyAdapter(context, this.replies, new CustomLayoutManager(context, LinearLayoutManager.VERTICAL, false), new CustomLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // These casts require item_comment to declare the views as TextViewFont and
        // CircleImageView; any other type throws ClassCastException.
        final TextView textText = (TextViewFont) item.findViewById(R.id.tvText);
        final SimpleRatingBar rateRatingBar = item.findViewById(R.id.srbRate);
        final TextView userNameText = (TextViewFont) item.findViewById(R.id.tvUserName);
        final TextView dateText = (TextViewFont) item.findViewById(R.id.tvDate);
        final TextView responseText = (TextViewFont) item.findViewById(R.id.tvResponseText);
        final OptimizedImageView profilePic = (CircleImageView) item.findViewById(R.id.civProfilePic);
        final LinearLayout llHolderCommentItem = item.findViewById(R.id.llHolderCommentItem);
        View lineSeparator = item.findViewById(R.id.vLineSeparator);
        final SparkButton ivLike = item.findViewById(R.id.ivLike);
        final SparkButton ivUnLike = item.findViewById(R.id.ivUnLike);
        final TextView tvLikeCount = item.findViewById(R.id.tvLikeCount);
        final TextView tvUnLikeCount = item.findViewById(R.id.tvUnLikeCount);
        RecyclerView rvRecyclerReplies = item.findViewById(R.id.rvRecyclerReplies);
        ImageView ivReply = item.findViewById(R.id.ivReply);
        ImageView ivDeleteComment = item.findViewById(R.id.ivDeleteComment);

        // The checked states come from the parsed flags, so the buttons start out matching what
        // the server sent.
        if (is_liked)
            ivLike.setChecked(true);
        if (is_unliked)
            ivUnLike.setChecked(true);

        textText.setText(text);
        rateRatingBar.setRating(rate);
        if (user != null)
            userNameText.setText(this.user.name);
        // Cleared when there is no admin response, so the field shows nothing instead of the
        // layout's default text.
        if (admin_response != null && admin_response.length() > 0)
            responseText.setText(this.admin_response);
        else
            responseText.setText("");
        dateText.setText(getSolarCreatedAt());
        // A comment with is_first equal to 1 hides its separator line.
        if (is_first == 1)
            lineSeparator.setVisibility(View.GONE);

        rvRecyclerReplies.setAdapter(repliesAdapter);
        rvRecyclerReplies.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The delete icon is shown only when both the fetched user and the comment's user exist
        // and their ids are equal; it stays hidden for guests and for comments without a user.
        UserManager.getUser(context, user -> {

            if (user != null && this.user != null) {
                if (user.id == this.user.id) {
                    ivDeleteComment.setVisibility(View.VISIBLE);
                    ivDeleteComment.setOnClickListener(new CommentDeleteClickListener(this,  context, llHolderCommentItem));
                }
            }
        });

        // The reply screen receives the name shown on the row, this comment's id as "id" and the
        // parent article, which can go into the Intent because Article is Serializable.
        ivReply.setOnClickListener(v -> {
            Intent intent = new Intent(context, ReplyActivity.class);
            intent.putExtra("username", userNameText.getText().toString());
            intent.putExtra("id", this.id);
            intent.putExtra("article", this.article);
            context.startActivity(intent);
        });

        // onEvent receives the button's new state: true means the user just liked the comment,
        // false means the like was withdrawn.
        ivLike.setEventListener(new SparkEventListener(){

            @Override
            public void onEvent(ImageView button, boolean buttonState) {

                // Every press fetches the user again, so a signed-out user is sent to login and no
                // request is sent.
                UserManager.getUser(context, user -> {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                    } else if (buttonState) {
                        // The counters are read back from their TextViews, so the text must be a
                        // plain integer or Integer.parseInt throws NumberFormatException.
                        tvLikeCount.setText((Integer.parseInt(tvLikeCount.getText().toString()) + 1) + "");
                        if (ivUnLike.isChecked())
                            tvUnLikeCount.setText((Integer.parseInt(tvUnLikeCount.getText().toString()) + 1) + "");
                        // Liking and disliking exclude each other, so setting the like state
                        // clears the dislike button.
                        ivUnLike.setChecked(false);
                        ivLike.setChecked(true);
                        LikeCommentRequest request = new LikeCommentRequest(context);
                        // Inside the lambda, this still refers to the anonymous
                        // SparkEventListener, so the comment's id has to be reached through
                        // ArticleComment.this.
                        request.setCommentId(ArticleComment.this.id);
                        // The response listener receives the SparkEventListener itself, because
                        // this inside the lambda still refers to it.
                        request.send(new LikeCommentResponseListener(this));
                    } else {
                        tvLikeCount.setText((Integer.parseInt(tvLikeCount.getText().toString()) - 1) + "");
                        ivLike.setChecked(false);
                        // Withdrawing a like sends RemoveLikeRequest for this comment so the
                        // server follows the button state.
                        RemoveLikeRequest request = new RemoveLikeRequest(context);
                        request.setCommentId(ArticleComment.this.id);
                        request.send(new RemoveLikeResponseListener(this));
                    }
                });

            }


            // The animation callbacks do nothing; only onEvent acts on presses.
            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }

        });

        // Mirrors the like listener for the dislike button: it needs a signed-in user, clears the
        // like state when dislike is set, and sends UnlikeCommentRequest or RemoveUnlikeRequest
        // for this comment.
        ivUnLike.setEventListener(new SparkEventListener(){

            @Override
            public void onEvent(ImageView button, boolean buttonState) {

                UserManager.getUser(context, user -> {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                    } else if (buttonState) {
                        if (ivLike.isChecked())
                            tvLikeCount.setText((Integer.parseInt(tvLikeCount.getText().toString()) - 1) + "");
                        tvUnLikeCount.setText((Integer.parseInt(tvUnLikeCount.getText().toString()) - 1) + "");
                        ivLike.setChecked(false);
                        ivUnLike.setChecked(true);
                        UnlikeCommentRequest request = new UnlikeCommentRequest(context);
                        request.setCommentId(ArticleComment.this.id);
                        request.send(new UnlikeCommentResponseListener(this));
                    } else {
                        tvUnLikeCount.setText((Integer.parseInt(tvUnLikeCount.getText().toString()) + 1) + "");
                        ivUnLike.setChecked(false);
                        RemoveUnlikeRequest request = new RemoveUnlikeRequest(context);
                        request.setCommentId(ArticleComment.this.id);
                        request.send(new RemoveUnlikeResponseListener(this));
                    }
                });

            }


            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }

        });

        // The profile image is loaded only when the comment has a user; otherwise the view keeps
        // what the layout set.
        if (user != null)
            profilePic.setImageUrl(this.user.image_url);

        return item;

    }

}
