/*
 * Shows one article's comment thread and lets a signed-in user post either a top-level comment or
 * a reply to one comment. onCreate reads the article and an optional reply target from the intent,
 * wires the input bar, and starts loadComments. Each loadComments call fetches one page: page 1
 * builds the adapter, later pages are appended to it. The adapter asks for more through
 * loadMoreComments until a page shorter than 20 sets allCommentsLoaded. A post is sent as a reply
 * only when repliedCommentLayout is visible at send time, with replyCommentId as the target, and
 * resetCommentInput closes the bar after each send.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.CommentsAdapter;

import DataModels.Article;
import DataModels.ArticleComment;
import DataModels.User;

import Helpers.ConfigActivity;
import Helpers.CustomLayoutManager;
import Helpers.ToastHelper;

import Managers.UserManager;

import Views.OptimizedImageView;
import Views.TextViewFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Comment.AddCommentRequest;
import Webservice.Comment.CommentsRequest;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import ir.metrix.sdk.Metrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.listeners.CommentPostedResponseListener;
import app.listeners.TopLevelCommentPostedResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity
{
    /**
     * Set to this activity in onCreate and passed to every request, to the adapter and to each
     * UserManager call.
     */
    public Context context;

    public TextViewFont titleText;
    public ImageButton finishButton;
    public OptimizedImageView coverImage;
    public TextViewFont commentCountText;
    public RecyclerView commentsRecycler;
    public LinearLayout emptyView, loadingLayout;

    public EmojiEditText commentEditText;
    public TextViewFont replyToText;
    public ImageButton sendButton, cancelReplyButton;
    public ImageButton commentButton;

    public LinearLayout sendCommentLayout;
    public RelativeLayout repliedCommentLayout;
    public ImageView emojiButton;

    public Article article;

    /**
     * Holds only the most recently parsed page, not the whole thread. On page 1 this same list is
     * handed to the adapter; later pages reassign it before appending.
     */
    public ArrayList<ArticleComment> comments;
    /**
     * The next page to request. It starts at 1 and grows after each successful parse, so only the
     * first call creates the adapter and reads the total count.
     */
    public int page = 1;
    /**
     * Set once a page returns fewer than 20 comments and never cleared in this class, so the
     * load-more callback stays silent for the rest of the activity's life.
     */
    public boolean allCommentsLoaded = false;
    /**
     * The total taken from count_of_all, which is read only on page 1.
     */
    public int commentCount = 0;
    /**
     * The same instance is given to both the recycler and the adapter.
     */
    public CustomLayoutManager layoutManager;
    /**
     * The parent comment id for a reply. It is set from the intent in onCreate or by
     * viewRepliedRelativeLayout, and send reads it only while the reply banner is visible.
     */
    public int replyCommentId;

    public CommentsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        context = this;

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleText = findViewById(R.id.tvTitle);
        finishButton = findViewById(R.id.ibFinish);
        coverImage = findViewById(R.id.onivImage);
        commentCountText = findViewById(R.id.tvCommentCount);
        commentsRecycler = findViewById(R.id.rvRecycler);
        emptyView = findViewById(R.id.llEmptyView);
        loadingLayout = findViewById(R.id.llLoading);

        commentEditText = findViewById(R.id.etComment);
        replyToText = findViewById(R.id.tvReplyTo);
        sendButton = findViewById(R.id.ibSend);
        cancelReplyButton = findViewById(R.id.ibCancel);
        commentButton = findViewById(R.id.ibComment);
        sendCommentLayout = findViewById(R.id.llSendComment);
        emojiButton = findViewById(R.id.ivEmoji);
        // The popup is anchored to the root layout and types into commentEditText; emojiButton
        // below opens and closes it.
        EmojiPopup popup = EmojiPopup.Builder.fromRootView((ConstraintLayout) findViewById(R.id.rootView)).build(commentEditText);


        repliedCommentLayout = findViewById(R.id.rlRepliedComment);

        layoutManager = new CustomLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        commentsRecycler.setLayoutManager(layoutManager);

        // The article must arrive as a serializable extra, because the cover, the title and every
        // request below read its fields.
        article = (Article) getIntent().getSerializableExtra("article");
        coverImage.setImageUrl(article.getCoverImageUrl());
        finishButton.setOnClickListener((View view) -> finish());


        titleText.setText(article.title);
        // Cancel only hides the banner. replyCommentId keeps its value, but send ignores it while
        // the banner is hidden.
        cancelReplyButton.setOnClickListener((View view) -> repliedCommentLayout.setVisibility(View.GONE));
        // An incoming username opens the screen already in reply mode, with the banner text built
        // from that name.
        if (getIntent().getStringExtra("username") != null)
        {
            repliedCommentLayout.setVisibility(View.VISIBLE);
            replyToText.setText(new StringBuilder(" در پاسخ به ").append(getIntent().getStringExtra("username")).toString());
        }
        // The input bar is shown and focused unless the caller passes is_show_edit_text as false.
        if (getIntent().getBooleanExtra("is_show_edit_text", true))
        {
            sendCommentLayout.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
        }

        if (String.valueOf(getIntent().getExtras().getInt("article_comment_id")) != null)
        {
            // Bundle.getInt yields 0 when article_comment_id is absent, so replyCommentId is 0 in
            // that case.
            replyCommentId = getIntent().getExtras().getInt("article_comment_id");
        }

        // A one-element array lets the lambda change the flag, since captured locals must be
        // effectively final. Both branches toggle the popup; the flag only decides which icon
        // shows next.
        final boolean[] showEmoji = {true};
        emojiButton.setOnClickListener((View view)->{
            if (showEmoji[0])
            {
                popup.toggle();
                showEmoji[0] = false;
                emojiButton.setImageResource(R.drawable.ic_keyboard);
            }
            else
            {

                popup.toggle();
                showEmoji[0] = true;
                emojiButton.setImageResource(R.drawable.ic_smile);
            }

        });



        // For a signed-out user the field cannot take focus, so a tap fires the click listener
        // below instead of focusing it, and that listener sends the user to login or register.
        UserManager.getUser(context, (User user) -> {
            if (user == null)
            {
                commentEditText.setFocusable(false);
                commentEditText.setFocusableInTouchMode(false);
            }
        });
        commentEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                UserManager.getUser(context, (User user) -> {
                    if (user == null)
                    {
                        UserManager.jumpToLoginRegister(context);
                    }
                });
            }
        });
        // Keeps the send icon gray while the text is empty and in color otherwise.
        commentEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                if (commentEditText.getText().toString().equals(""))
                {
                    sendButton.setImageResource(R.drawable.ic_send_gray);

                }
                else
                {
                    // A first typed space is removed. setText re-enters this watcher with empty
                    // text, which turns the icon gray again.
                    if(commentEditText.getText().toString().equals(" "))
                    {
                        commentEditText.setText("");
                    } else {
                        sendButton.setImageResource(R.drawable.ic_send);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Sets the icon once more from the final text, so it stays correct after edits
                // such as the space removal above.
                if (commentEditText.getText().toString().equals(""))
                {
                    sendButton.setImageResource(R.drawable.ic_send_gray);

                }
                else
                {
                    sendButton.setImageResource(R.drawable.ic_send);

                }
            }
        });

        // Starts a fresh top-level comment. The banner is hidden first so that send takes the
        // top-level path.
        commentButton.setOnClickListener((View view) -> {
            UserManager.getUser(context, (User user) -> {
                //check is user login or not//
                if (user != null)
                {
                    repliedCommentLayout.setVisibility(View.GONE);

                    sendCommentLayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(commentEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    commentEditText.requestFocus();
                }
                else
                {
                    UserManager.jumpToLoginRegister(context);
                }
            });
        });

        // A signed-out user goes to login. An empty field only toggles the keyboard. Otherwise the
        // kind of request depends on whether the reply banner is visible.
        sendButton.setOnClickListener((View view) -> {
            UserManager.getUser(context, (User user) -> {

                if (user == null)
                {
                    UserManager.jumpToLoginRegister(context);
                }
                else
                {
                    if (commentEditText.getText().toString().equals(""))
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    }
                    else
                    {
                        // Reply path. The banner's visibility is the only signal, so
                        // replyCommentId must already be set before the banner is shown.
                        if (repliedCommentLayout.getVisibility() == View.VISIBLE)
                        {
                            AddCommentRequest request = new AddCommentRequest(context);
                            request.setArticleId(article.id);
                            request.setCommentText(commentEditText.getText().toString());
                            request.setCommentId(replyCommentId);
                            // Inside these lambdas, this refers to the enclosing CommentsActivity,
                            // so the listener receives the activity.
                            request.send(new CommentPostedResponseListener(this));

                            // The text is copied into the request before resetCommentInput clears
                            // it, so these two steps must keep this order.
                            resetCommentInput();

                        }
                        else
                        {
                            AddCommentRequest request = new AddCommentRequest(context);
                            request.setArticleId(article.id);
                            request.setCommentText(commentEditText.getText().toString());

                            request.send(new TopLevelCommentPostedResponseListener(this));

                            resetCommentInput();
                        }
                    }

                }

            });
        });

        // The first call runs with page 1, which builds the adapter.
        loadComments();
        // user_id is added inside the getUser callback, so it reaches the event only if that
        // callback has run before newEvent is called below.
        Map<String, String> MetrixEvents = new HashMap<>();
        Map<String, Double> MetrixRevenueEvents = new HashMap<>();


        UserManager.getUser(context, (User user) -> {

            if (user == null)
            {
                MetrixEvents.put("user_id", "-1");
                MetrixRevenueEvents.put("user_id", -1.0);
            }
            else
            {
                MetrixEvents.put("user_id", user.id+"");
                // The numeric map needs a double, so the id goes through its string form. A
                // signed-out user is recorded as -1 in both maps.
                MetrixRevenueEvents.put("user_id", Double.parseDouble(String.valueOf(user.id)));
            }

        });

        // The token is the one FBMessagingService.onNewToken stores through UserManager.
        MetrixEvents.put("fcm_token",UserManager.getFcmToken(context));
        Metrix.getInstance().newEvent("jrmsu", MetrixEvents, MetrixRevenueEvents);




    }

    /**
     * Requests the current page for the article. On success it hides the loading layout, notes
     * whether this was the last page, then either builds the adapter or appends to it, and finally
     * advances page.
     */
    public final void loadComments()
    {
        CommentsRequest request = new CommentsRequest(context);
        request.setArticleId(article.id);
        request.setPage(page);
        request.send(new WebServiceResponseListener()
        {
            @Override
            public void _RESULT_OK(String message, JSONObject json)
            {
                loadingLayout.setVisibility(View.GONE);
                try
                {
                    comments = ArticleComment.parse(json.getJSONArray("comments"));

                    // 20 is treated as the full page size, so any shorter page, including an empty
                    // one, ends paging. Example: 45 comments arrive as pages of 20, 20 and 5, and
                    // the third page sets the flag.
                    if (comments.size() < 20)
                    {
                        allCommentsLoaded = true;
                    }

                    // Only the first page reads the total and installs a new adapter. Later pages
                    // leave the header count unchanged.
                    if (page == 1)
                    {
                        commentCount = json.getInt("count_of_all");
                        commentCountText.setText("نظرات ( " + commentCount + " ) ");
                        if (comments.size() == 0)
                        {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter = new CommentsAdapter(context, comments,true,layoutManager);
                        // The adapter asks for more rows through this callback; the flag check
                        // stops requests after the last short page.
                        adapter.setOnloadMoreRequest(
                                () -> {
                            if (!allCommentsLoaded)
                            {
                                loadMoreComments(CommentsActivity.this);
                            }
                        });
                        commentsRecycler.setAdapter(adapter);
                    }
                    else
                    {
                        // An empty later page adds nothing; the size check above has already set
                        // allCommentsLoaded.
                        if (comments.size() > 0)
                        {
                            // add announces the new rows where the old list ended. For example,
                            // with 20 items and 12 new ones, positions 20 to 31.
                            adapter.add(comments);
                        }
                    }


                    // Reached only when parsing succeeds without JSONException, so a page that
                    // fails to parse is requested again on the next load-more.
                    page++;

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int responseCode, String message)
            {
                // page is left unchanged on error, so the next load-more asks for the same page
                // again.
                loadingLayout.setVisibility(View.GONE);
                ToastHelper.makeTextRedShort(context, message);
            }
        });
    }



    /**
     * The static entry point the load-more lambda uses. It runs loadComments on the given
     * activity, which continues from that activity's current page.
     */
    public static void loadMoreComments(CommentsActivity commentsActivity)
    {
        commentsActivity.loadComments();
    }

    /**
     * Hides the reply banner and the input bar, closes the keyboard and empties the field.
     * Emptying the field triggers the watcher, which grays the icon, and hiding the banner makes
     * the next send top-level unless reply mode is set up again.
     */
    public final void resetCommentInput()
    {
        repliedCommentLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
        commentEditText.setText("");
        sendCommentLayout.setVisibility(View.GONE);
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is open
     * closes it.
     */
    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Puts the input into reply mode for the given comment. Storing its id and showing the banner
     * together make the next send a reply. A comment without a user gets fixed banner text instead
     * of a name.
     */
    public void viewRepliedRelativeLayout (ArticleComment articleComment){
        repliedCommentLayout.setVisibility(View.VISIBLE);
        replyCommentId = articleComment.id;
        commentEditText.requestFocus();
        if (articleComment.user != null) {
            replyToText.setText(new StringBuilder("در پاسخ به ").append(articleComment.user.name).toString());

        }
        else
        {
            replyToText.setText("در پاسخ به نمونه‌آشپز");
        }

    }

    /**
     * Only shows the input bar; it leaves reply mode and focus unchanged.
     */
    public void viewSendCommentLinearLayout(){
        sendCommentLayout.setVisibility(View.VISIBLE);
    }


}
