/*
 * Shows one chat thread that is loaded page by page from a web service, with a composer that adds
 * each outgoing message to the list before the server has answered. The fields page, reachedEnd
 * and adapter hold the paging state. loadChatContents, the reload handler and the send handler all
 * read and reset this state, and loadChatContents is re-entered through the static loadMore hook
 * that the adapter calls. onCreate must install the reversed layout manager and start the first
 * load before any handler runs. Until a non-empty first page arrives, or after a reload clears the
 * adapter, sending is refused.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.ChatContentAdapter;

import DataModels.ChatContent;

import Helpers.PersianCalendar;
import Helpers.ToastHelper;

import Webservice.Base.WebServiceResponseListener;
import Webservice.General.AddChatContentRequest;
import Webservice.General.ChatContentsRequest;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;
import java.util.Random;

import app.listeners.ChatSendResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatContentActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public EmojiEditText messageEditText;
    public ImageButton sendButton;
    public ProgressBar sendProgressBar;
    public CoordinatorLayout rootView;
    public ImageButton emojiButton, closeButton;
    public ImageView reloadImage;
    public RelativeLayout reloadLayout;

    public ChatContentAdapter adapter;
    /**
     * Next page to request, starting at 1. It only advances when a non-empty page arrives, so a
     * failed or empty response asks for the same page again on the next call.
     */
    public int page = 1;
    public boolean reachedEnd = false;

    public Context context;


    /**
     * Returns at once once reachedEnd is set. Example: page 1 brings 20 items, so page becomes 2
     * and loading continues. Page 2 then brings 7 items, which sets reachedEnd and moves page to
     * 3, and every later call stops here.
     */
    public final void loadChatContents() {
        if (reachedEnd)
            return;

        ChatContentsRequest request = new ChatContentsRequest(context);
        request.setPage(page);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String msg, JSONObject res) {
                try {
                    ArrayList<ChatContent> chatContents = ChatContent.parse(res.getJSONArray("chat_contents"));
                    // An empty page neither advances page nor sets reachedEnd. On page 1 an
                    // adapter with the empty list is still installed, but it gets no load-more
                    // hook.
                    if (chatContents.size() == 0) {
                        if (page == 1) {
                            adapter = new ChatContentAdapter(context, chatContents);
                            recyclerView.setAdapter(adapter);
                        }
                        return;
                    }

                    // A page with fewer than 20 items is the last one
                    if (chatContents.size() < 20) {
                        reachedEnd = true;
                    }
                    page++;

                    // adapter is null on the first non-empty page and after a reload, so a fresh
                    // adapter replaces whatever list was shown. Only this branch registers the
                    // load-more hook.
                    if (adapter == null) {
                        adapter = new ChatContentAdapter(context, chatContents);
                        // The hook goes through the static loadMore, which relies on the
                        // reachedEnd check at the top of loadChatContents to stop extra requests.
                        adapter.setOnloadMoreRequest(() -> ChatContentActivity.loadMore(ChatContentActivity.this));
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.add(chatContents);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String error_msg) {
                ToastHelper.makeTextRedShort(context, error_msg);
            }
        });
    }


    public static void loadMore(ChatContentActivity activity) {
        activity.loadChatContents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_content);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.rvChat);
        sendButton = (ImageButton) findViewById(R.id.ibSend);
        sendProgressBar = (ProgressBar) findViewById(R.id.progressBarSend);
        messageEditText = (EmojiEditText) findViewById(R.id.etMessage);
        rootView = (CoordinatorLayout) findViewById(R.id.rootView);
        emojiButton = (ImageButton) findViewById(R.id.ibEmoji);
        closeButton = (ImageButton) findViewById(R.id.ibClose);
        reloadImage = (ImageView) findViewById(R.id.ivReload);
        reloadLayout = (RelativeLayout) findViewById(R.id.rlReload);


        closeButton.setOnClickListener(v -> finish());

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_360_deg_to_0_deg);
                anim.setDuration(300);
                reloadImage.startAnimation(anim);

                // Resets the paging state so the next response builds a new adapter instead of
                // appending. A page already on its way can still land in the old state.
                reachedEnd = false;
                page = 1;
                adapter = null;
                loadChatContents();
            }
        });


        EmojiPopup emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(messageEditText);
        // A one-element array lets the lambda flip a flag that a captured local variable could not
        // change. true means the next click opens the popup and shows the keyboard icon.
        final boolean[] emojiShow = {true};
        emojiButton.setOnClickListener(v -> {
            if (emojiShow[0]) {
                emojiPopup.toggle();
                emojiShow[0] = false;
                emojiButton.setImageResource(R.drawable.ic_keyboard);
            } else {
                emojiPopup.toggle();
                emojiShow[0] = true;
                emojiButton.setImageResource(R.drawable.ic_smile);
            }
        });


        // Reversed layout so the newest message sits at the bottom
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        loadChatContents();


        sendButton.setOnClickListener(v -> {
            String message = messageEditText.getText().toString();

            // An empty message does not send anything. It forces the soft keyboard to toggle
            // instead.
            if (message.length() == 0) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else if (adapter == null) {
                // No list yet (first page not in, failed, or reloading): the text stays for a
                // later send.
                ToastHelper.makeTextRedShort(context, "گفتگو هنوز بارگذاری نشده است");
            } else {
                PersianCalendar calendar = new PersianCalendar();
                calendar.getMonthAndDay();
                calendar.getIranianDateTime();

                // Local placeholder for the outgoing message: marked as sending, given a random id
                // and user_id 1, with an empty time. The same object goes to
                // ChatSendResponseListener together with this activity.
                ChatContent chat = new ChatContent();
                chat.isSending = true;
                chat.id = new Random().nextInt();
                chat.user_id = 1;
                chat.message = message;
                chat.created_at_time = "";

                // The dataset is edited directly, so notifyItemInserted(0) is what makes the
                // RecyclerView show the new row. With the reversed layout, index 0 is the bottom
                // row, and scrolling to it brings the message into view.
                adapter.mDataset.add(0, chat);
                adapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);


                AddChatContentRequest request = new AddChatContentRequest(context);
                request.setMessage(message);
                request.send(new ChatSendResponseListener(ChatContentActivity.this, chat));
            }
        });


        messageEditText.addTextChangedListener(new TextWatcher() {
            // A lone space typed into an empty box is cleared. That setText fires this watcher
            // again with an empty string, which turns the icon gray.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (messageEditText.getText().toString().equals("")) {
                    sendButton.setImageResource(R.drawable.ic_send_gray);
                } else if (messageEditText.getText().toString().equals(" ")) {
                    messageEditText.setText("");
                } else {
                    sendButton.setImageResource(R.drawable.ic_send);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Keeps the send icon in step after every edit: gray when the box is empty, active
            // otherwise.
            public void afterTextChanged(Editable s) {
                if (messageEditText.getText().toString().equals("")) {
                    sendButton.setImageResource(R.drawable.ic_send_gray);
                } else {
                    sendButton.setImageResource(R.drawable.ic_send);
                }
            }
        });

    }
}
