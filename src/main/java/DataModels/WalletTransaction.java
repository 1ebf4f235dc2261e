/*
 * Holds one wallet transaction that Gson parses from JSON, alone or as a list, and turns its
 * created_at timestamp into an Iranian calendar date string for display.
 */
package DataModels;

import Helpers.PersianCalendar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTransaction {

    public int id;
    public int user_id;
    public String title;
    public String description;
    public int type;
    public int value;
    public String created_at;
    public String updated_at;
    public String image_url = "";

    public WalletTransaction(){

    }

    public static WalletTransaction parse(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), WalletTransaction.class);
    }

    public String getPersianCreatedAt(){

        String persianCreatedAt = "";
        // A missing or empty timestamp returns an empty string without any parse attempt.
        if(this.created_at == null || this.created_at.length() == 0){
            return persianCreatedAt;
        }
        try {
            // Expects created_at to begin as yyyy-MM-dd, reading the year from characters 0-3, the
            // month from 5-6 and the day from 8-9. A shorter or non-numeric value throws, the
            // stack trace is printed, and the result stays empty.
            int year = Integer.parseInt(this.created_at.substring(0, 4));
            int month = Integer.parseInt(this.created_at.substring(5, 7));
            int day = Integer.parseInt(this.created_at.substring(8, 10));
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setGregorianDate(year, month, day);
            persianCreatedAt = persianCalendar.getIranianDate();
        }catch (Exception e){
            e.printStackTrace();
        }

        return persianCreatedAt;
    }

    public static ArrayList<WalletTransaction> parse(JSONArray jsonArray) {
        Type listType = new TypeToken<ArrayList<WalletTransaction>>(){}.getType();
        return new Gson().fromJson(jsonArray.toString(), listType);
    }
};
