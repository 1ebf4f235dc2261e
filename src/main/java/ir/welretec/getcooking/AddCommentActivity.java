/*
 * Collects a star rating and a comment for an Article passed in the intent and submits them with
 * AddCommentRequest. The article arrives as the Serializable extra "article" and the starting
 * rating as the int extra "rate", which defaults to 0. The rating-bar listener keeps the rate
 * field current, and the save button reads that field when it builds the request. The reply goes
 * to AddCommentResponseListener, which receives this activity.
 */
package ir.welretec.getcooking;

import DataModels.Article;

import Helpers.ConfigActivity;

import Views.EditTextFont;
import Views.OptimizedImageView;
import Views.TextViewFont;

import Webservice.Comment.AddCommentRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import app.listeners.AddCommentResponseListener;

public class AddCommentActivity extends AppCompatActivity {
    public EditTextFont commentEditText;
    public ImageButton saveButton,finishButton;
    public SimpleRatingBar ratingBar;
    public Context context;
    public TextViewFont titleText;
    public OptimizedImageView coverImage;
    /**
     * Whole-star rating sent with the request. It starts from the intent extra and is updated by
     * the rating-bar listener.
     */
    public int rate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(this,"en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        context = this;
        ConfigActivity.setColorStatusBar(this,getWindow(),R.color.colorPrimaryDark);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleText = (TextViewFont) findViewById(R.id.tvTitle);
        commentEditText = (EditTextFont) findViewById(R.id.etComment);
        saveButton = (ImageButton) findViewById(R.id.ibSave);
        ratingBar = (SimpleRatingBar) findViewById(R.id.srbRate);
        finishButton = (ImageButton) findViewById(R.id.ibFinish);
        coverImage = (OptimizedImageView) findViewById(R.id.onivImage);
        // The "article" extra is required: a missing extra leaves article null, and the
        // getCoverImageUrl call below would then throw.
        final Article article = (Article) getIntent().getSerializableExtra("article");
        rate = getIntent().getIntExtra("rate",0);

        coverImage.setImageUrl(article.getCoverImageUrl());

        finishButton.setOnClickListener(v -> finish());

        ratingBar.setRating(rate);

        // A rating of 0 is pushed back to 1 instead of being stored. Other values are truncated to
        // int, so 3.5 becomes 3.
        ratingBar.setOnRatingBarChangeListener((simpleRatingBar, rating, fromUser) -> {
            if(rating == 0){
                ratingBar.setRating(1);
            }else{
                rate = (int)rating;
            }
        });
        titleText.setText(article.title);

        saveButton.setOnClickListener(v -> {
            // The button and the text field are disabled before sending so that a second tap
            // cannot submit the same comment twice while the request is pending.
            saveButton.setEnabled(false);
            commentEditText.setEnabled(false);
            AddCommentRequest addCommentRequest = new AddCommentRequest(context);
            addCommentRequest.setArticleId(article.id);
            addCommentRequest.setCommentText(commentEditText.getTrimedText());
            addCommentRequest.setRate(rate);
            addCommentRequest.send(new AddCommentResponseListener(this));
        });



    }
}
