/*
 * Binds a list of ArticleComment rows into a RecyclerView, each showing author, rating, date, like
 * and unlike counts and a nested list of replies. onBindViewHolder fills a row and wires its
 * controls. The like and unlike SparkButtons change the counts on screen at once and then send the
 * matching webservice request. The reply icon opens the reply UI, and the delete icon, shown only
 * to the comment's author, asks for confirmation before sending a delete request. A touch listener
 * on each row feeds handleSwipeTouch, which drags the row sideways; releasing it far enough right
 * opens the delete dialog and far enough left starts a reply.
 */
package Adapters.DataModelAdapters;

import DataModels.ArticleComment;
import DataModels.User;

import Helpers.CustomLayoutManager;

import Interfaces.OnLoadMoreListener;

import Managers.UserManager;

import Views.CircleImageView;
import Views.Dialogs.EPProgressDialog;
import Views.TextViewFont;

import Webservice.Comment.DeleteCommentRequest;
import Webservice.Comment.LikeCommentRequest;
import Webservice.Comment.RemoveLikeRequest;
import Webservice.Comment.RemoveUnlikeRequest;
import Webservice.Comment.UnlikeCommentRequest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CommentDeleteCallback;
import app.callbacks.CommentLikeCallback;
import app.callbacks.CommentRemoveLikeCallback;
import app.callbacks.CommentUnlikeCallback;
import app.callbacks.CommentRemoveUnlikeCallback;
import app.callbacks.CommentSwipeCallback;
import app.callbacks.CommentTouchListener;

import com.android.volley.toolbox.ImageLoader;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.CommentsActivity;
import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * Layout manager for the reply list; it is replaced on every bind, so it only ever refers to
     * the most recently bound row's reply list.
     */
    public CustomLayoutManager replyLayoutManager;
    /**
     * Optional; when set, it is asked for more data each time the last row is bound.
     */
    public OnLoadMoreListener loadMoreListener;
    /**
     * The same list object the caller passed in, not a copy, so add and clear change the caller's
     * list too.
     */
    public ArrayList<ArticleComment> mDataset;
    /**
     * Reply adapter of the most recently bound row that has replies; it is overwritten on each
     * such bind.
     */
    public CommentsReplyAdapter replyAdapter;

    public final Context context;
    /**
     * Last confirmation dialog shown by either delete path; the negative buttons dismiss whatever
     * dialog this field holds at click time.
     */
    public AlertDialog dialog;
    /**
     * Scroll of the outer list; handleSwipeTouch turns it off during a horizontal drag and back on
     * at release.
     */
    public CustomLayoutManager parentLayoutManager;

    /** The like and unlike buttons' listeners, handed to the app/callbacks like-callbacks. */
    public interface CommentLikeAction extends SparkEventListener {}

    public interface CommentUnlikeAction extends SparkEventListener {}

    /**
     * rowsSeperation is accepted but not stored.
     */
    public CommentsAdapter(Context context, ArrayList<ArticleComment> comments, boolean rowsSeperation, CustomLayoutManager parentLayoutManager) {
        this.context = context;
        mDataset = comments;
        this.parentLayoutManager = parentLayoutManager;
    }

    /**
     * Drags the row by a right swipe, but only when the signed-in user wrote the comment;
     * otherwise the row stays put. dX[0] is an offset added to the finger's raw X, so with offset
     * -300 and the finger at 750 the row sits at 450. The one-element flag makes each crossing of
     * 400 change the background and vibrate for 90 ms exactly once, instead of on every move event
     * past the line.
     */
    public static void animateCommentSwipe(ArticleComment comment, View view, final float[] dX, MotionEvent event, final boolean[] hasPassedThreshold, final ViewHolder holder, final Vibrator vibrator, User user) {
        if (user == null || comment.user == null || comment.user.id != user.id) {
            return;
        }
        view.animate().x(event.getRawX() + dX[0]).setDuration(0).start();
        if (view.getX() > 400 && !hasPassedThreshold[0]) {
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#c62828"));
            vibrator.vibrate(90);
            hasPassedThreshold[0] = true;
        } else if (view.getX() < 400 && hasPassedThreshold[0]) {
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#bbbbbb"));
            hasPassedThreshold[0] = false;
            vibrator.vibrate(90);
        }
    }


    /**
     * Reads a string list stored as indexed keys: arrayName_size holds the count and arrayName_0
     * through arrayName_{n-1} hold the items. A missing size key gives 0 and so an empty list; a
     * missing item key adds null.
     */
    public static ArrayList<String> getDeletedCommentIdArrayPrefs(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        ArrayList<String> array = new ArrayList<String>(size);
        // Only indexes below the stored size are read, so keys left from an earlier, longer list
        // are ignored.
        for (int i = 0; i < size; i++)
            array.add(prefs.getString(arrayName + "_" + i, null));
        return array;
    }

    /**
     * Writes the list in the same key layout that getDeletedCommentIdArrayPrefs reads, e.g.
     * ["12","40"] becomes _size=2, _0="12", _1="40". apply() saves in the background, and reads
     * made right after it return the new values.
     */
    public static void setDeletedCommentIdArrayPrefs(String arrayName, ArrayList<String> array, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName + "_size", array.size());
        for (int i = 0; i < array.size(); i++)
            editor.putString(arrayName + "_" + i, array.get(i));
        editor.apply();
    }

    /**
     * The new comment is appended, so its row index is size - 1 after the add.
     */
    public void add(ArticleComment comment) {
        mDataset.add(comment);
        notifyItemInserted(mDataset.size() - 1);
        handelEmptyView();
    }

    /**
     * Read, append, write back: the whole id list is rewritten each time. Ids are not checked for
     * duplicates, so the same id can appear twice.
     */
    public void cacheDeletedCommentId(ArticleComment comment) {
        SharedPreferences pre = context.getSharedPreferences("MyData", context.MODE_PRIVATE);
        ArrayList<String> deletedCommentIds = getDeletedCommentIdArrayPrefs("deletedCommentId", context);
        deletedCommentIds.add(comment.id + "");
        setDeletedCommentIdArrayPrefs("deletedCommentId", deletedCommentIds, context);
    }

    public void clear() {
        mDataset.clear();
        // A full refresh is signalled because every row is removed at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mDataset.size();
    }

    public void handelEmptyView() {

    }

    /**
     * Receives every touch event for one row and keeps drag state across events in one-element
     * arrays that onBindViewHolder creates per bind. DOWN records the start point and the offset
     * from finger to row, MOVE drags the row, and UP snaps it back and acts on how far it went. It
     * always returns true, which consumes DOWN so that the later MOVE and UP events of the same
     * gesture reach this row.
     */
    public boolean handleSwipeTouch(final float[] dX, final float[] dY, final float[] x, final float[] y, final float[] moveX, final float[] moveY, final ArticleComment comment, final boolean[] hasPassedThreshold, final ViewHolder holder, final View view, MotionEvent event) {
        final int action = event.getAction();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // x[0] and y[0] are the view position minus the finger position, so adding x[0] to a later
        // raw X keeps the row under the same spot of the finger.
        if (action == MotionEvent.ACTION_DOWN) {
            dX[0] = event.getRawX();
            dY[0] = event.getRawY();
            x[0] = view.getX() - event.getRawX();
            y[0] = view.getY() - event.getRawY();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            moveX[0] = event.getRawX();
            moveY[0] = event.getRawY();
            // True when sideways movement is at least as large as vertical, not when the list
            // scrolls. For example, down at (100,500) and move to (180,520) gives 20 <= 80, so the
            // row is dragged and the outer list is locked.
            boolean isScrolling = Math.abs(dY[0] - moveY[0]) <= Math.abs(moveX[0] - dX[0]);
            if (isScrolling) {
                this.parentLayoutManager.setScrollEnabled(false);
                if (moveX[0] >= dX[0]) {
                    // Dragging right is handed to CommentSwipeCallback after the user lookup.
                    // It receives x as the finger-to-view offset.
                    UserManager.getUser(context, new CommentSwipeCallback(comment, view, x, event, hasPassedThreshold, holder, vibrator));
                } else {
                    //swipe from right to left
                    view.animate().x(event.getRawX() + x[0]).setDuration(0).start();
                    // The finger must travel past the offset: touching at 600 gives x[0] = -600,
                    // so the row passes -400 once the finger is left of 200. The flag limits the
                    // color change and the 90 ms vibration to one per crossing.
                    if (view.getX() < -400 && !hasPassedThreshold[0]) {
                        holder.relativeLayout.setBackgroundColor(Color.parseColor("#2196F3"));
                        hasPassedThreshold[0] = true;
                        vibrator.vibrate(90);
                    } else if (view.getX() > -400 && hasPassedThreshold[0]) {
                        holder.relativeLayout.setBackgroundColor(Color.parseColor("#bbbbbb"));
                        hasPassedThreshold[0] = false;
                        vibrator.vibrate(90);
                    }
                }
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            // Resetting the flag and background here keeps the next gesture from starting in the
            // highlighted state.
            hasPassedThreshold[0] = false;
            // the dragged view is released
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#bbbbbb"));
            this.parentLayoutManager.setScrollEnabled(true);
            // The snap-back animation only starts on a later frame, so the getX checks below still
            // read the released drag position.
            view.animate().x(0).setDuration(300).start();
            // A release at 400 or more to the right opens the same delete confirmation as the
            // delete icon.
            if (view.getX() >= 400) {
                final View customView = LayoutInflater.from(context).inflate(R.layout.ep_dialog_alert, null);
                TextViewFont title = (TextViewFont) customView.findViewById(R.id.title);
                TextViewFont body = (TextViewFont) customView.findViewById(R.id.message);
                TextViewFont positiveBtn = (TextViewFont) customView.findViewById(R.id.positive_button);
                TextViewFont negativeButton = (TextViewFont) customView.findViewById(R.id.negative_button);
                title.setText("هشدار!");
                body.setText("آیا مایل به حذف این نظر هستید؟");
                // Shows a progress dialog and sends the delete request; CommentDeleteCallback gets
                // this adapter, the comment and the progress dialog.
                positiveBtn.setOnClickListener((View v) -> {
                    EPProgressDialog progressDialog = new EPProgressDialog(context);
                    progressDialog.setMessage("در حال ارسال");
                    progressDialog.show();
                    DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(context);
                    deleteCommentRequest.setCommentId(comment.id);
                    deleteCommentRequest.send(new CommentDeleteCallback(this, comment, progressDialog));
                });
                negativeButton.setOnClickListener((View v) -> {
                    dialog.dismiss();
                });
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(customView);
                dialog = alert.show();
            }
            // A release at -400 or further left starts a reply, the same way as the reply icon.
            if (view.getX() <= -400) {
                {
                    UserManager.getUser(context, (User user) -> {
                        if (user == null) {
                            UserManager.jumpToLoginRegister(context);
                        } else {
                            // In CommentsActivity the reply is written in place: the replied
                            // comment is shown, the input row appears and the keyboard opens.
                            if (context instanceof CommentsActivity) {
                                ((CommentsActivity) context).viewRepliedRelativeLayout(comment);
                                ((CommentsActivity) context).viewSendCommentLinearLayout();
                                ((CommentsActivity) context).showKeyboard();

                            }
                            // From ArticleDetailActivity a CommentsActivity is opened instead,
                            // with the article, the comment id and the author's name (a fixed name
                            // when the comment has no user) so it can start in reply mode.
                            if (context instanceof ArticleDetailActivity) {
                                Intent intent = new Intent(context, CommentsActivity.class);
                                intent.putExtra("username", comment.user != null ? comment.user.name : "نمونه‌آشپز");
                                intent.putExtra("is_show_edit_text", true);
                                intent.putExtra("article", comment.article);
                                intent.putExtra("article_comment_id", comment.id);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
        return true;
    }

    public void setOnloadMoreRequest(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding the last row both shows the bottom separator and asks the listener for more, so
        // scrolling to the end is what triggers loading.
        if (mDataset.size() - 1 == position) {
            holder.vLastSeparator.setVisibility(View.VISIBLE);
            if (loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        } else {
            holder.vLastSeparator.setVisibility(View.INVISIBLE);
        }

        // Only in CommentsActivity is the top line hidden on the first row and shown on the rest;
        // elsewhere the layout's default is kept.
        if (context instanceof CommentsActivity) {
            if (position == 0) {
                holder.vLineSeparator.setVisibility(View.INVISIBLE);
            } else {
                holder.vLineSeparator.setVisibility(View.VISIBLE);
            }
        }
        ArticleComment comment = mDataset.get(position);
        holder.tvText.setText(comment.text);
        holder.tvDate.setText(comment.getSolarCreatedAt());
        holder.srbRate.setRating(comment.rate);
        // Comments without a user get a fixed name and a default avatar image.
        if (comment.user == null) {
            holder.tvUserName.setText("نمونه");
            holder.civProfilePic.setImageUrl("http://cdn.recipes.example/images/user-images/default-avatar.jpg");
        } else {
            holder.tvUserName.setText(comment.user.name);

            //get user image
            holder.civProfilePic.setImageUrl(comment.user.getImageUrl());
        }
        holder.tvLikeCount.setText(comment.likes + "");
        holder.tvUnLikeCount.setText(comment.unlikes + "");

        // Every bind builds a fresh reply layout manager and adapter for the row's replies, even
        // when there are none.
        replyLayoutManager = new CustomLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        CommentsReplyAdapter commentsReplyAdapter = new CommentsReplyAdapter(context, comment.replies, this.replyLayoutManager, this.parentLayoutManager);
        holder.rvRecycler.setLayoutManager(replyLayoutManager);
        holder.rvRecycler.setAdapter(commentsReplyAdapter);

        // Holders are reused across rows, so the delete icon is hidden before the user lookup's
        // callback runs; otherwise a recycled row could show the previous row's icon.
        holder.ivDeleteComment.setVisibility(View.GONE);
        UserManager.getUser(context, (User user) -> {
            if (user != null) {
                if (comment.user != null) {
                    // Comparing ids decides ownership; only the author gets the visible delete
                    // icon and its confirmation dialog.
                    if (user.id == comment.user.id) {
                        holder.ivDeleteComment.setVisibility(View.VISIBLE);
                        holder.ivDeleteComment.setOnClickListener((View vi) -> {

                            final View customView = LayoutInflater.from(context).inflate(R.layout.ep_dialog_alert, null);
                            TextViewFont title = (TextViewFont) customView.findViewById(R.id.title);
                            TextViewFont body = (TextViewFont) customView.findViewById(R.id.message);
                            TextViewFont positiveBtn = (TextViewFont) customView.findViewById(R.id.positive_button);
                            TextViewFont negativeButton = (TextViewFont) customView.findViewById(R.id.negative_button);
                            title.setText("هشدار!");
                            body.setText("آیا مایل به حذف این نظر هستید؟");
                            positiveBtn.setOnClickListener((View v) -> {
                                EPProgressDialog progressDialog = new EPProgressDialog(context);
                                progressDialog.setMessage("در حال ارسال");
                                progressDialog.show();
                                DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(context);
                                deleteCommentRequest.setCommentId(comment.id);
                                deleteCommentRequest.send(new CommentDeleteCallback(this, comment, progressDialog));
                            });
                            negativeButton.setOnClickListener((View v) -> {
                                dialog.dismiss();
                            });
                            // show() both builds and displays the dialog; keeping it in the field
                            // lets the negative button dismiss it.
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setView(customView);
                            dialog = alert.show();
                        });
                    } else {
                        holder.ivDeleteComment.setVisibility(View.GONE);
                    }
                }
                // The check states come from the comment's own flags and are set only when a user
                // is signed in; for anonymous users the buttons keep whatever state the recycled
                // holder had.
                if (comment.is_liked) {
                    holder.ivLike.setChecked(true);
                } else {
                    holder.ivLike.setChecked(false);
                }
                if (comment.is_unliked) {
                    holder.ivUnLike.setChecked(true);
                } else {
                    holder.ivUnLike.setChecked(false);
                }
            }
        });
        // Replying needs a signed-in user; without one the user is sent to login or register.
        holder.ivReply.setOnClickListener((View v) -> {
            UserManager.getUser(context, (User user) -> {
                if (user == null) {
                    UserManager.jumpToLoginRegister(context);
                } else {
                    if (context instanceof CommentsActivity) {
                        ((CommentsActivity) context).viewRepliedRelativeLayout(comment);
                        ((CommentsActivity) context).viewSendCommentLinearLayout();
                        ((CommentsActivity) context).showKeyboard();

                    }
                    if (context instanceof ArticleDetailActivity) {
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("username", comment.user != null ? comment.user.name : "نمونه‌آشپز");
                        intent.putExtra("is_show_edit_text", true);
                        intent.putExtra("article", comment.article);
                        intent.putExtra("article_comment_id", comment.id);
                        context.startActivity(intent);
                    }
                }

            });

        });
        // One-element arrays act as mutable cells shared between CommentTouchListener and
        // handleSwipeTouch, so drag state survives from one touch event to the next. They are
        // created per bind, so each bound row starts with clean state.
        float[] dX = new float[1];
        float[] x = new float[1];
        float[] y = new float[1];
        float[] dY = new float[1];
        float[] moveX = new float[1];
        float[] moveY = new float[1];
        boolean[] hasPassedThreshold = {false};

        holder.llHolderCommentItem.setOnTouchListener(new CommentTouchListener(this, dX, x, moveX, moveY, dY, y, comment, hasPassedThreshold, holder));

        // Counts are changed on screen before the server answers. The text is parsed back into an
        // int, which works because it was set from comment.likes, and comment.likes is adjusted
        // alongside it.
        holder.ivLike.setEventListener(new CommentLikeAction() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {

                UserManager.getUser(context, (User user) -> {
                    // Anonymous users are sent to login and the button is unchecked again, undoing
                    // the visual toggle.
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                        holder.ivLike.setChecked(false);
                    } else {
                        if (buttonState) {
                            //like button on final state
                            holder.tvLikeCount.setText(Integer.parseInt(holder.tvLikeCount.getText().toString()) + 1 + "");
                            comment.likes++;
                            // Liking a comment that was unliked also unchecks the unlike button,
                            // so at most one of the two ends up checked.
                            if (holder.ivUnLike.isChecked()) {
                                // manage unlike counter
                                holder.tvUnLikeCount.setText(Integer.parseInt(holder.tvUnLikeCount.getText().toString()) + 1 + "");
                                comment.unlikes++;
                            }
                            // force uncheck unlike button on final state
                            holder.ivUnLike.setChecked(false);
                            // force like button to be checked on final state
                            holder.ivLike.setChecked(true);

                            //send request handler
                            LikeCommentRequest likeCommentRequest = new LikeCommentRequest(context);
                            likeCommentRequest.setCommentId(comment.id);
                            // Inside this listener, this is the CommentLikeAction instance rather
                            // than the adapter, because the lambda takes it from the enclosing
                            // anonymous class.
                            likeCommentRequest.send(new CommentLikeCallback(this, comment));
                        } else {
                            //like button off on final state
                            holder.tvLikeCount.setText(Integer.parseInt(holder.tvLikeCount.getText().toString()) - 1 + "");
                            // force uncheck like button on final state
                            holder.ivLike.setChecked(false);
                            comment.likes--;
                            // Unchecking sends a remove-like request instead of a like request,
                            // after lowering the shown count and comment.likes by one.
                            RemoveLikeRequest removeLikeRequest = new RemoveLikeRequest(context);
                            removeLikeRequest.setCommentId(comment.id);
                            removeLikeRequest.send(new CommentRemoveLikeCallback(this, comment));
                        }
                    }
                });
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean isAnimationStart) {
            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean isAnimationStart) {
            }
        });

        // Mirrors the like listener: it keeps the shown count and comment.unlikes in step,
        // unchecks like when unlike is checked, and sends an unlike or remove-unlike request.
        holder.ivUnLike.setEventListener(new CommentUnlikeAction() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {

                UserManager.getUser(context, (User user) -> {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                        holder.ivUnLike.setChecked(false);
                    } else {
                        if (buttonState) {
                            //unlike button on final state
                            holder.tvUnLikeCount.setText(Integer.parseInt(holder.tvUnLikeCount.getText().toString()) - 1 + "");
                            comment.unlikes--;
                            // When the comment was liked, the like count and comment.likes drop by
                            // one as the like button is cleared.
                            if (holder.ivLike.isChecked()) {
                                holder.tvLikeCount.setText(Integer.parseInt(holder.tvLikeCount.getText().toString()) - 1 + "");
                                comment.likes--;
                            }
                            holder.ivLike.setChecked(false);
                            // force unlike button to be checked on final state
                            holder.ivUnLike.setChecked(true);
                            //send request handler
                            UnlikeCommentRequest unlikeCommentRequest = new UnlikeCommentRequest(context);
                            unlikeCommentRequest.setCommentId(comment.id);
                            // As with likes, this here is the CommentUnlikeAction listener, not
                            // the adapter.
                            unlikeCommentRequest.send(new CommentUnlikeCallback(this, comment));
                        } else {
                            //unlike button off on final state
                            // manage unlike counter
                            holder.tvUnLikeCount.setText(Integer.parseInt(holder.tvUnLikeCount.getText().toString()) + 1 + "");
                            // force uncheck unlike button on final state
                            holder.ivUnLike.setChecked(false);
                            comment.unlikes++;
                            RemoveUnlikeRequest removeUnlikeRequest = new RemoveUnlikeRequest(context);
                            removeUnlikeRequest.setCommentId(comment.id);
                            removeUnlikeRequest.send(new CommentRemoveUnlikeCallback(this, comment));
                        }
                    }
                });
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean isAnimationStart) {
            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean isAnimationStart) {
            }
        });

        // When there are replies, a second reply adapter replaces the one set earlier in this bind
        // and is kept in replyAdapter. With no replies the nested list is hidden.
        ArrayList<ArticleComment> replies = comment.replies;
        if (replies.size() > 0) {
            holder.rvRecycler.setVisibility(View.VISIBLE);
            replyAdapter = new CommentsReplyAdapter(context, replies, this.replyLayoutManager, this.parentLayoutManager);
            holder.rvRecycler.setLayoutManager(replyLayoutManager);
            holder.rvRecycler.setAdapter(replyAdapter);
        } else {
            holder.rvRecycler.setVisibility(View.GONE);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the right layout params, and attachToRoot is false
        // because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment_constraint, parent, false);
        return new CommentsAdapter.ViewHolder(v);
    }

    /**
     * The item count taken before the add is the first new index; 10 rows plus 5 gives
     * notifyItemRangeInserted(10, 5). Any exception, such as from a null list, is printed and
     * handelEmptyView still runs.
     */
    public void add(ArrayList<ArticleComment> comments) {
        try {
            int position = getItemCount();
            mDataset.addAll(comments);
            notifyItemRangeInserted(position, comments.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handelEmptyView();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binds reuse the references;
     * relativeLayout is the background whose color shows swipe progress.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleRatingBar srbRate;
        public CircleImageView civProfilePic;
        public TextViewFont tvText, tvUserName, tvDate, tvResponseText, tvLikeCount, tvUnLikeCount;
        public LinearLayout llHolderCommentItem;
        public SparkButton ivLike, ivUnLike;
        public RecyclerView rvRecycler;
        public View v, vLineSeparator, vLastSeparator;
        public LinearLayoutCompat llResponse;
        public RelativeLayout relativeLayout;
        public ImageLoader.ImageContainer civProfilePicContainer;
        public ImageView ivReply, ivDeleteComment;

        public ViewHolder(View v) {
            super(v);
            this.v = v;
            tvText = (TextViewFont) v.findViewById(R.id.tvText);
            srbRate = (SimpleRatingBar) v.findViewById(R.id.srbRate);
            tvUserName = (TextViewFont) v.findViewById(R.id.tvUserName);
            tvDate = (TextViewFont) v.findViewById(R.id.tvDate);
            civProfilePic = (CircleImageView) v.findViewById(R.id.civProfilePic);
            tvResponseText = (TextViewFont) v.findViewById(R.id.tvResponseText);
            vLineSeparator = (View) v.findViewById(R.id.vLineSeparator);
            llHolderCommentItem = (LinearLayout) v.findViewById(R.id.llHolderCommentItem);
            vLastSeparator = (View) v.findViewById(R.id.vLastSeparator);
            rvRecycler = (RecyclerView) v.findViewById(R.id.rvRecyclerReplies);
            ivLike = (SparkButton) v.findViewById(R.id.ivLike);
            ivUnLike = (SparkButton) v.findViewById(R.id.ivUnLike);
            tvLikeCount = (TextViewFont) v.findViewById(R.id.tvLikeCount);
            tvUnLikeCount = (TextViewFont) v.findViewById(R.id.tvUnLikeCount);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.rlRelativeSecond);
            ivReply = (ImageView) v.findViewById(R.id.ivReply);
            ivDeleteComment = (ImageView) v.findViewById(R.id.ivDeleteComment);
        }

    }
}
