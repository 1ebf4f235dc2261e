/*
 * Models one chat message parsed by Gson, either alone or in a list. isFromCookinn tells admin
 * replies apart from the user's own messages.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatContent implements Serializable {

    public int id;
    public int chat_id;
    public int user_id;
    public String message = "";
    public int is_admin_response;
    public int is_read_cookin;
    public int is_read_user;
    public int is_deleted_cookin;
    public int is_deleted_user;
    public String created_at;
    public String created_at_time;
    public String updated_at;
    public User user;

    /**
     * Client-side state: after parsing it stays false unless the JSON carries an isSending key.
     */
    public boolean isSending = false;

    public static ChatContent parse(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ChatContent.class);
    }

    public boolean isFromCookinn() {
        // Only the value 1 counts as an admin reply; 0, including the default left by a missing
        // key, means the user sent the message.
        return is_admin_response == 1;
    }

    public static ArrayList<ChatContent> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ChatContent>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

}
