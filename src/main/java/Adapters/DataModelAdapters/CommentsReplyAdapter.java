/*
 * Adapter for a RecyclerView of reply comments, each bound from an ArticleComment in mDataset.
 * Binding fills the header, text, avatar and like/unlike counts, then wires the reply icon, a
 * horizontal-swipe touch handler, an owner-only delete icon and two SparkButton listeners. Every
 * action that needs an account first calls UserManager.getUser and sends the user to
 * login/register when that returns null. During a horizontal drag both layout managers stop
 * scrolling, and a release restores them. Static helpers store the ids of deleted comments in the
 * "MyData" SharedPreferences as a size key plus one indexed key per id.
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
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ReplyDeleteCallback;
import app.callbacks.ReplyDeleteRefreshCallback;
import app.callbacks.ReplyLikeCallback;
import app.callbacks.ReplyRemoveLikeCallback;
import app.callbacks.ReplyUnlikeCallback;
import app.callbacks.ReplyRemoveUnlikeCallback;
import app.callbacks.ReplySwipeCallback;

import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.CommentsActivity;
import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class CommentsReplyAdapter extends RecyclerView.Adapter<CommentsReplyAdapter.ViewHolder> {

    // Horizontal swipe distance that triggers delete (right) or reply (left)
    private static final float DELETE_PERMISSION_X = 400.0F;

    /**
     * Backing list, held by reference rather than copied, so the caller's list and this adapter
     * change together; every add/clear here is followed by the matching notify call so
     * RecyclerView stays in step.
     */
    public ArrayList<ArticleComment> mDataset;

    /**
     * Used for inflating, preferences, the vibrator, starting activities and the instanceof checks
     * that decide how a reply is started.
     */
    public final Context context;
    /**
     * Shared by every row: each delete prompt overwrites it, and each negative button dismisses
     * whatever dialog it holds at click time.
     */
    public AlertDialog dialog;
    /**
     * Scrolling on this and secondLayoutManager is switched off while a row is dragged sideways
     * and back on at ACTION_UP, so the list does not scroll under the finger.
     */
    public CustomLayoutManager firstLayoutManager;
    public CustomLayoutManager secondLayoutManager;

    /** The like and unlike buttons' listeners, handed to the app/callbacks like-callbacks. */
    public interface ReplyLikeAction extends SparkEventListener {}

    public interface ReplyUnlikeAction extends SparkEventListener {}

    /**
     * Caches the row's child views once per inflated row so binding does not repeat the
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civProfile;
        public TextViewFont tvReplyUserName;
        public SparkButton ivLike;
        public SparkButton ivUnlike;
        public TextViewFont tvLikeCount;
        public TextViewFont tvUnlikeCount;
        public TextViewFont tvResponseText;
        public ImageView ivReply;
        public ImageView ivDeleteComment;
        public LinearLayout llHolderReplyComment;
        public RelativeLayout relativeLayout;
        public View v;

        /**
         * Every id is looked up in the view inflated from item_comment_reply_constraint;
         * llHolderReplyComment is the part that gets dragged and relativeLayout is the part whose
         * background changes colour.
         */
        public ViewHolder(View v) {
            super(v);
            this.v = v;

            tvResponseText = v.findViewById(R.id.tvResponseText);
            civProfile = v.findViewById(R.id.civProfile);
            tvReplyUserName = v.findViewById(R.id.tvReplierAndUser);
            ivLike = v.findViewById(R.id.ivLike);
            ivUnlike = v.findViewById(R.id.ivUnLike);
            tvLikeCount = v.findViewById(R.id.tvLikeCount);
            tvUnlikeCount = v.findViewById(R.id.tvUnLikeCount);
            ivReply = v.findViewById(R.id.ivReply);
            ivDeleteComment = v.findViewById(R.id.ivDeleteComment);
            llHolderReplyComment = v.findViewById(R.id.llHolderReplyComment);
            relativeLayout = v.findViewById(R.id.rlRelativeSecond);
        }
    }

    /**
     * Appends one item and announces only that position, e.g. a list of 3 becomes 4 and position 3
     * is reported as inserted.
     */
    public void add(ArticleComment item) {
        mDataset.add(item);
        notifyItemInserted(mDataset.size() - 1);

        handelEmptyView();
    }

    /**
     * Adds a batch and reports one inserted range starting at the old size; 5 items added to 3
     * give the range 3 to 7.
     */
    public void add(ArrayList<ArticleComment> items) {
        try {
            // Read before addAll so the range start is the first new position; a failure such as a
            // null list is caught and printed and no insert is reported.
            Integer sizeBeforeAdding = getItemCount();
            mDataset.addAll(items);
            notifyItemRangeInserted(sizeBeforeAdding, items.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        handelEmptyView();
    }

    /**
     * Appends the comment's id to the stored "deletedCommentId" list and writes the whole list
     * back; an id already present is added again.
     */
    public static void saveDeletedComment(final CommentsReplyAdapter commentsReplyAdapter, final ArticleComment articleComment) {
        SharedPreferences prefs = commentsReplyAdapter.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

        ArrayList<String> deletedCommentId = getDeletedCommentIdArrayPrefs("deletedCommentId", commentsReplyAdapter.context);
        deletedCommentId.add(articleComment.id + "");
        setDeletedCommentIdArrayPrefs("deletedCommentId",deletedCommentId, commentsReplyAdapter.context);
    }

    /**
     * Rebuilds a list written by setDeletedCommentIdArrayPrefs: "<name>_size" gives the count and
     * "<name>_0" up to "<name>_<size-1>" give the entries.
     */
    public static ArrayList<String> getDeletedCommentIdArrayPrefs(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // A missing size key gives 0, so a list that was never saved comes back empty rather than
        // null.
        int size = prefs.getInt(arrayName + "_size", 0);
        ArrayList<String> array = new ArrayList<>(size);
        for(int i=0;i<size;i++)
            array.add(prefs.getString(arrayName + "_" + i, null));
        return array;
    }

    /**
     * Writes the count and one string per index; for ["12", "30"] under "deletedCommentId" it
     * stores deletedCommentId_size=2, deletedCommentId_0="12", deletedCommentId_1="30".
     */
    public static void setDeletedCommentIdArrayPrefs(String arrayName, ArrayList<String> array, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // When the list shrinks, higher index keys from earlier writes stay in storage but are
        // never read, because the stored size bounds the read loop.
        editor.putInt(arrayName + "_size", array.size());
        for(int i=0;i<array.size();i++)
            editor.putString(arrayName + "_" + i, array.get(i));
        // apply() commits the edit in memory at once and saves it to disk in the background.
        editor.apply();
    }

    public void setOnloadMoreRequest(OnLoadMoreListener onLoadMoreRequestListener) {
    }

    public void handelEmptyView() {
    }

    /**
     * Empties the shared list and redraws everything, since no single range describes the removal.
     */
    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    /**
     * Both layout managers are needed because the touch handler switches scrolling on them during
     * a horizontal drag.
     */
    public CommentsReplyAdapter(final Context context, ArrayList<ArticleComment> articleComments, final CustomLayoutManager replyLayoutManager, final CustomLayoutManager parentLayoutManager) {
        this.context = context;
        this.mDataset = articleComments;
        // The reply list's layout manager goes into firstLayoutManager and the parent list's into
        // secondLayoutManager. Both are only ever toggled together, so their
        // order does not matter in this class.
        this.firstLayoutManager = replyLayoutManager;
        this.secondLayoutManager = parentLayoutManager;
    }

    @NonNull
    @Override
    public CommentsReplyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply_constraint, parent, false);

        return new CommentsReplyAdapter.ViewHolder(view);
    }

    /**
     * Binds one reply. Listeners are set again on each bind and close over this position's
     * replyComment and holder, so a reused row drops the listeners of its earlier item.
     */
    @Override
    public void onBindViewHolder(@NonNull final CommentsReplyAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int lastPosition = getItemCount()-1;
        // The bound object is edited directly later: name truncation and like/unlike counts all
        // write into it.
        final ArticleComment replyComment = mDataset.get(position);

        holder.tvResponseText.setText(replyComment.text);
        // Header choice: a reply with a user id and a replied user shows "<user> in reply to
        // <replied user>", a null replied user shows "<user> in reply to" a fixed name, and the
        // last case shows the fixed name replying to the replied user.
        if ((replyComment.user_id != -1) && (replyComment.replied_user != null)) {
            // Truncation writes back into the model, so the shortened name stays; a 14-character
            // name becomes its first 11 characters plus "...", and rebinding leaves that result
            // unchanged.
            if (replyComment.user.name.length() > 11) {
                replyComment.user.name = replyComment.user.name.substring(0, 11) + "...";
            }

            // Replied names longer than 15 keep their first 14 characters, so a 20-character name
            // turns into 14 characters plus "...".
            if (replyComment.replied_user.name.length() > 15) {
                replyComment.replied_user.name = replyComment.replied_user.name.substring(0, 14) + "...";
            }

            holder.tvReplyUserName.setText(replyComment.user.name + " در پاسخ به " + replyComment.replied_user.name);
        }
        else if (replyComment.replied_user == null) {
            // Here the test is >= 11, so a name of exactly 11 characters still gets "..."
            // appended.
            if (replyComment.user.name.length() >= 11) {
                replyComment.user.name = replyComment.user.name.substring(0, 11) + "...";
            }
            holder.tvReplyUserName.setText(replyComment.user.name +" در پاسخ به آشپزک");
        }
        else {
            if (replyComment.replied_user.name.length() > 11) {
                replyComment.replied_user.name = replyComment.replied_user.name.substring(0, 11) + "...";
            }
            holder.tvReplyUserName.setText("آشپزک در پاسخ به " + replyComment.replied_user.name);
        }

        // A reply with no user gets the fixed default avatar, and any other reply gets the user's
        // own image URL.
        if (replyComment.user == null) {
            holder.civProfile.setImageUrl("http://dl.recipe-app.example/images/user-images/default-user.jpg");
        }
        else {
            holder.civProfile.setImageUrl(replyComment.user.getImageUrl());
        }
        // Count labels start from the model values; the like/unlike handlers later parse these
        // labels back into integers, so they must hold plain numbers.
        holder.tvLikeCount.setText(replyComment.likes + "");
        holder.tvUnlikeCount.setText(replyComment.unlikes + "");

        // Starts a reply from the icon. Inside CommentsActivity it opens the in-screen reply bar
        // and keyboard; from ArticleDetailActivity it opens CommentsActivity with the edit box
        // shown and this comment as the reply target.
        holder.ivReply.setOnClickListener(v -> UserManager.getUser(context, user -> {
            if (user == null) {
                UserManager.jumpToLoginRegister(context);
            } else {
                if (context instanceof CommentsActivity) {
                    ((CommentsActivity) context).viewRepliedRelativeLayout(replyComment);
                    ((CommentsActivity) context).viewSendCommentLinearLayout();
                    ((CommentsActivity) context).showKeyboard();
                }
                if (context instanceof ArticleDetailActivity) {
                    Intent intent = new Intent(context, CommentsActivity.class);
                    // With no user on the reply, the "username" extra falls back to the fixed name
                    // used in the header.
                    if (replyComment.user != null)
                        intent.putExtra("username", replyComment.user.name);
                    else
                        intent.putExtra("username", "آشپزک");
                    intent.putExtra("is_show_edit_text", true);
                    intent.putExtra("article", replyComment.article);
                    intent.putExtra("article_comment_id", replyComment.id);
                    context.startActivity(intent);
                }
            }
        }));

        // One-element arrays let the touch lambda and ReplySwipeCallback change this drag state;
        // the state is created fresh on each bind, so rows never share it.
        final float[] dX = new float[1];
        final float[] xMove = new float[1];
        final float[] dY = new float[1];
        final float[] yMove = new float[1];
        final float[] startX = new float[1];
        final float[] startY = new float[1];
        final boolean[] changeBackground = {false};

        // Returning true below claims the whole gesture, so this view gets the later MOVE and UP
        // events.
        holder.llHolderReplyComment.setOnTouchListener((view, event) -> {
            final int action = event.getAction();

            Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // ACTION_DOWN records where the finger started and how far it sits from the view's
            // left/top, so moving later keeps that gap instead of jumping the view's edge to the
            // finger.
            if (action == MotionEvent.ACTION_DOWN) {
                startX[0] = event.getRawX();
                startY[0] = event.getRawY();
                // Example: view at x 24 and finger at raw x 600 give dX -576; moving the finger to
                // 100 places the view at -476.
                dX[0] = view.getX() - event.getRawX();
                dY[0] = view.getY() - event.getRawY();
            }
            if (action == MotionEvent.ACTION_MOVE) {
                xMove[0] = event.getRawX();
                yMove[0] = event.getRawY();
                // Treated as horizontal only when the sideways distance is at least the vertical
                // one, e.g. 50 px across and 20 px down; a mostly vertical move leaves the lists
                // scrolling.
                if (Math.abs(startX[0] - xMove[0]) >= Math.abs(startY[0] - yMove[0])) {
                    firstLayoutManager.setScrollEnabled(false);
                    secondLayoutManager.setScrollEnabled(false);
                    // A rightward drag goes through a user lookup to ReplySwipeCallback, which
                    // receives all the drag state; animateReplySwipe below only moves the row when
                    // the logged-in user owns the reply.
                    if (xMove[0] >= startX[0]) {
                        UserManager.getUser(context, new ReplySwipeCallback(replyComment, view, dX, event, changeBackground, holder, vb));
                    } else {
                        // A leftward drag is available to anyone: the row follows the finger at
                        // once, with zero duration.
                        view.animate().x(dX[0] + event.getRawX()).setDuration(0).start();

                        // Crossing -400 switches to the blue reply background and buzzes once, and
                        // moving back past it restores grey and buzzes again; changeBackground
                        // stops repeat buzzes while the finger stays on one side.
                        if (view.getX() < -DELETE_PERMISSION_X && !changeBackground[0]) {
                            holder.relativeLayout.setBackgroundResource(R.drawable.background_curve_blue_reply_comment);
                            changeBackground[0] = true;
                            vb.vibrate(90);
                        } else if (view.getX() > -DELETE_PERMISSION_X && changeBackground[0]) {
                            holder.relativeLayout.setBackgroundResource(R.drawable.background_curve_gray_second_rllayout);
                            changeBackground[0] = false;
                            vb.vibrate(90);
                        }
                    }
                }
            }

            // Release resets the background flag and colour and re-enables scrolling on both lists
            // before acting on where the row was let go.
            if (action == MotionEvent.ACTION_UP) {
                changeBackground[0] = false;
                holder.relativeLayout.setBackgroundResource(R.drawable.background_curve_gray_second_rllayout);
                firstLayoutManager.setScrollEnabled(true);
                secondLayoutManager.setScrollEnabled(true);
                // Slides the row back to x 24 over 300 ms, whichever action follows.
                view.animate().x(24).setDuration(300).start();
                //Swipe to right
                if (view.getX() >= DELETE_PERMISSION_X) {
                    //Delete Comment
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View alertLayout = inflater.inflate(R.layout.ep_dialog_alert, null);
                    final TextViewFont title = alertLayout.findViewById(R.id.title);
                    final TextViewFont message = alertLayout.findViewById(R.id.message);
                    final TextViewFont positiveButton = alertLayout.findViewById(R.id.positive_button);
                    final TextViewFont negativeButton = alertLayout.findViewById(R.id.negative_button);

                    title.setText("هشدار!");
                    message.setText("آیا مایل به حذف این نظر هستید؟");
                    // Confirming shows a progress dialog and sends the delete; ReplyDeleteCallback
                    // gets the adapter, the reply and that dialog, so the response handling
                    // happens there.
                    positiveButton.setOnClickListener(v -> {
                        //Send to server
                        final EPProgressDialog progressDialog = new EPProgressDialog(context);
                        progressDialog.setMessage("در حال ارسال");
                        progressDialog.show();

                        DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(context);
                        deleteCommentRequest.setCommentId(replyComment.id);
                        deleteCommentRequest.send(new ReplyDeleteCallback(this, replyComment, progressDialog));
                    });
                    // Dismisses through the shared field, which holds the dialog just shown by
                    // builder.show() below.
                    negativeButton.setOnClickListener(view1 -> dialog.dismiss());

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(alertLayout);
                    dialog = builder.show();
                }//Swipe to Left
                // A release at or beyond -400 does the same as the reply icon, including the login
                // check.
                if (view.getX() <= -DELETE_PERMISSION_X) {
                    UserManager.getUser(context, user -> {
                        if (user == null) {
                            UserManager.jumpToLoginRegister(context);
                        } else {
                            if (context instanceof CommentsActivity) {
                                ((CommentsActivity) context).viewRepliedRelativeLayout(replyComment);
                                ((CommentsActivity) context).viewSendCommentLinearLayout();
                                ((CommentsActivity) context).showKeyboard();
                            }
                            if (context instanceof ArticleDetailActivity) {
                                Intent intent = new Intent(context, CommentsActivity.class);
                                if (replyComment.user != null)
                                    intent.putExtra("username", replyComment.user.name);
                                else
                                    intent.putExtra("username", "آشپزک");
                                intent.putExtra("is_show_edit_text", true);
                                intent.putExtra("article", replyComment.article);
                                intent.putExtra("article_comment_id", replyComment.id);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
            // Consuming every event keeps the gesture on this row from start to end.
            return true;
        });

        // Runs after the user lookup. The delete icon is hidden first; when no user is logged in,
        // the like states are left as they were.
        holder.ivDeleteComment.setVisibility(View.GONE);
        // Sets what only the logged-in user can see: the delete icon for their own replies and the
        // checked state of the like buttons.
        UserManager.getUser(context, user -> {
            if (user != null) {
                if (replyComment.user != null) {
                    // Matching user ids mark the reply as the viewer's own, and only then does the
                    // delete icon appear with its prompt.
                    if (user.id == replyComment.user.id) {
                        holder.ivDeleteComment.setVisibility(View.VISIBLE);
                        holder.ivDeleteComment.setOnClickListener(view -> {
                            //Delete Comment
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View alertLayout = inflater.inflate(R.layout.ep_dialog_alert, null);
                            final TextViewFont title = alertLayout.findViewById(R.id.title);
                            final TextViewFont message = alertLayout.findViewById(R.id.message);
                            final TextViewFont positiveButton = alertLayout.findViewById(R.id.positive_button);
                            final TextViewFont negativeButton = alertLayout.findViewById(R.id.negative_button);

                            title.setText("هشدار!");
                            message.setText("آیا مایل به حذف این نظر هستید؟");
                            positiveButton.setOnClickListener(v -> {
                                //Send to server
                                final EPProgressDialog progressDialog = new EPProgressDialog(context);
                                progressDialog.setMessage("در حال ارسال");
                                progressDialog.show();

                                DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(context);
                                deleteCommentRequest.setCommentId(replyComment.id);
                                // Unlike the swipe path, this delete passes its result to
                                // ReplyDeleteRefreshCallback.
                                deleteCommentRequest.send(new ReplyDeleteRefreshCallback(this, replyComment, progressDialog));
                            });
                            negativeButton.setOnClickListener(view1 -> dialog.dismiss());

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setView(alertLayout);
                            dialog = builder.show();
                        });
                    }
                    else {
                        holder.ivDeleteComment.setVisibility(View.GONE);
                    }
                }

                // Restores the buttons from the model so a reused row does not keep the checked
                // state of the item it showed before.
                if (replyComment.is_liked)
                    holder.ivLike.setChecked(true);
                else
                    holder.ivLike.setChecked(false);
                if (replyComment.is_unliked)
                    holder.ivUnlike.setChecked(true);
                else
                    holder.ivUnlike.setChecked(false);
            }
        });

        // buttonState is the SparkButton's new checked state; `this` inside the nested lambda is
        // this listener, which is what ReplyLikeCallback and ReplyRemoveLikeCallback receive.
        holder.ivLike.setEventListener(new ReplyLikeAction() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // The checked state and counts change only after the user lookup; with no user the
                // button is unchecked again and the login screen opens.
                UserManager.getUser(context, user -> {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                        holder.ivLike.setChecked(false);
                    } else {
                        if (buttonState) {
                            // The count is updated before the server answers: a label of "7"
                            // becomes "8" and replyComment.likes goes from 7 to 8, and any
                            // rollback is left to the callback.
                            holder.tvLikeCount.setText((Integer.parseInt(holder.tvLikeCount.getText().toString()) + 1) + "");
                            replyComment.likes = replyComment.likes + 1;
                            if (holder.ivUnlike.isChecked()) {
                                holder.tvUnlikeCount.setText((Integer.parseInt(holder.tvUnlikeCount.getText().toString()) + 1) + "");
                                replyComment.unlikes = replyComment.unlikes + 1;
                            }
                            // Like and unlike exclude each other, so checking like always unchecks
                            // unlike before the request is sent.
                            holder.ivUnlike.setChecked(false);
                            holder.ivLike.setChecked(true);

                            LikeCommentRequest likeCommentRequest = new LikeCommentRequest(context);
                            likeCommentRequest.setCommentId(replyComment.id);
                            likeCommentRequest.send(new ReplyLikeCallback(this, replyComment));
                        } else {
                            // Unchecking reverses the like locally, "8" back to "7", then sends
                            // RemoveLikeRequest.
                            holder.tvLikeCount.setText((Integer.parseInt(holder.tvLikeCount.getText().toString()) - 1) + "");
                            holder.ivLike.setChecked(false);
                            replyComment.likes = replyComment.likes - 1;

                            RemoveLikeRequest removeLikeRequest = new RemoveLikeRequest(context);
                            removeLikeRequest.setCommentId(replyComment.id);
                            removeLikeRequest.send(new ReplyRemoveLikeCallback(this, replyComment));
                        }
                    }
                });
            }
            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) { }
            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) { }
        });
        // Works like the like listener: a checked state sends UnlikeCommentRequest and unchecks
        // like, and an unchecked state sends RemoveUnlikeRequest, each with this listener as the
        // callback's owner.
        holder.ivUnlike.setEventListener(new ReplyUnlikeAction() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // With no user, unlike is unchecked again and the login screen opens, so no
                // request goes out.
                UserManager.getUser(context, user -> {
                    if (user == null) {
                        UserManager.jumpToLoginRegister(context);
                        holder.ivUnlike.setChecked(false);
                    } else {
                        if (buttonState) {
                            holder.tvUnlikeCount.setText((Integer.parseInt(holder.tvUnlikeCount.getText().toString()) - 1) + "");
                            replyComment.unlikes = replyComment.unlikes - 1;
                            if (holder.ivLike.isChecked()) {
                                holder.tvLikeCount.setText((Integer.parseInt(holder.tvLikeCount.getText().toString()) - 1) + "");
                                replyComment.likes = replyComment.likes - 1;
                            }
                            holder.ivLike.setChecked(false);
                            holder.ivUnlike.setChecked(true);

                            UnlikeCommentRequest unlikeCommentRequest = new UnlikeCommentRequest(context);
                            unlikeCommentRequest.setCommentId(replyComment.id);
                            unlikeCommentRequest.send(new ReplyUnlikeCallback(this, replyComment));
                        } else {
                            holder.tvUnlikeCount.setText((Integer.parseInt(holder.tvUnlikeCount.getText().toString()) + 1) + "");
                            holder.ivUnlike.setChecked(false);
                            replyComment.unlikes = replyComment.unlikes + 1;

                            RemoveUnlikeRequest removeUnlikeRequest = new RemoveUnlikeRequest(context);
                            removeUnlikeRequest.setCommentId(replyComment.id);
                            removeUnlikeRequest.send(new ReplyRemoveUnlikeCallback(this, replyComment));
                        }
                    }
                });
            }
            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) { }
            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) { }
        });
    }

    /**
     * Drives the rightward drag. It does nothing unless the logged-in user owns the reply, so
     * other users' rows stay put and their delete prompt is never reached.
     */
    public static void animateReplySwipe(
            ArticleComment reply,
            View view,
            float[] dX,
            MotionEvent event,
            boolean[] changeBackground,
            CommentsReplyAdapter.ViewHolder holder,
            Vibrator vb,
            User user) {
        //Swipe to right
        if (user != null && reply.user != null && (user.id == reply.user.id)) {
            // Same finger-tracking formula as the leftward drag: the x offset taken at ACTION_DOWN
            // plus the current raw x.
            view.animate().x(dX[0] + event.getRawX()).setDuration(0).start();
            // Crossing +400 turns the row red and buzzes once, and dropping back below turns it
            // grey; the changeBackground flag it shares with the leftward drag keeps each crossing
            // to a single buzz.
            if (view.getX() > DELETE_PERMISSION_X && !changeBackground[0]) {
                holder.relativeLayout.setBackgroundResource(R.drawable.background_curve_red_reply_comment);
                vb.vibrate(90);
                changeBackground[0] = true;
            } else if (view.getX() < DELETE_PERMISSION_X && changeBackground[0]) {
                holder.relativeLayout.setBackgroundResource(R.drawable.background_curve_gray_second_rllayout);
                changeBackground[0] = false;
                vb.vibrate(90);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count always matches mDataset, which add(ArrayList) also relies on when it reads the
        // size before adding.
        return (mDataset.size());
    }


}
