/*
 * Tracks one outgoing chat message. It is built with the ChatContentActivity and the ChatContent
 * that was sent, so the server's reply can be tied back to that exact message.
 */
package app.listeners;

import DataModels.ChatContent;

import Helpers.ToastHelper;

import Webservice.Base.WebServiceResponseListener;

import ir.welretec.getcooking.ChatContentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendResponseListener implements WebServiceResponseListener {

    public final ChatContentActivity chatActivity;
    public final ChatContent content;

    public ChatSendResponseListener(ChatContentActivity activity, ChatContent content) {
        this.chatActivity = activity;
        this.content = content;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        ToastHelper.makeTextRedShort(chatActivity.context, errorMessage);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {

        try {
            // The input is cleared before parsing, so any successful reply empties it, even if
            // "chat_content" then fails to parse. A failed send leaves the typed text in place.
            chatActivity.messageEditText.setText("");
            ChatContent receiveContent = ChatContent.parse(json.getJSONObject("chat_content"));
            // The adapter gets both the local item that was shown and the server's parsed copy,
            // pairing the sent message with the server's version.
            chatActivity.adapter.makeItemReceived(content, receiveContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
