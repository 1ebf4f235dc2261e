/*
 * Reply screen header. It shows the article's cover and title from the "article" extra and a
 * reply-to line built from the "username" extra, with a button that closes the screen.
 */
package ir.welretec.getcooking;

import DataModels.Article;

import Helpers.ConfigActivity;

import Views.EditTextFont;
import Views.OptimizedImageView;
import Views.TextViewFont;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class ReplyActivity extends AppCompatActivity {
    public Context context;

    public TextViewFont titleView;
    public ImageButton finishButton;
    public EditTextFont replyEditText;
    public ImageButton sendButton;
    public TextViewFont replyToView;
    public OptimizedImageView coverImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ConfigActivity.setLanguage(this, "en");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        context = this;

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);


        titleView = findViewById(R.id.tvTitle);
        finishButton = findViewById(R.id.ibFinish);
        replyEditText = findViewById(R.id.etReply);
        sendButton = findViewById(R.id.ibSend);
        coverImageView = findViewById(R.id.onivImage);
        replyToView = findViewById(R.id.tvReplyTo);

        int articleId = getIntent().getIntExtra("id",0);
        // The intent must carry a Serializable Article under "article"; the lines below read it
        // directly.
        Article article = (Article) getIntent().getSerializableExtra("article");

        coverImageView.setImageUrl(article.getCoverImageUrl());
        titleView.setText(article.title);

        // The username goes between a fixed prefix and a colon. A missing extra is concatenated as
        // the text "null".
        replyToView.setText("در پاسخ به " + getIntent().getStringExtra("username") + ":");

        finishButton.setOnClickListener(view -> {
            finish();
        });
    }
}
