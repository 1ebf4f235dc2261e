/*
 * Pairs a created_at string with the chat messages listed under it, parsed by Gson from a
 * JSONObject or from a JSONArray of such groups. isSending is a client-side flag that starts false
 * and stays false after parsing unless the JSON has that key.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatContentDailyGroup implements Serializable {

    public String created_at;

    public ArrayList<ChatContent> chat_contents;

    public boolean isSending = false;

    public static ChatContentDailyGroup parse(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ChatContentDailyGroup.class);
    }

    public static ArrayList<ChatContentDailyGroup> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so each array entry becomes a
        // ChatContentDailyGroup, and its nested chat_contents are parsed into ChatContent objects
        // too.
        Type listType = new TypeToken<ArrayList<ChatContentDailyGroup>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }
}
