/*
 * Holds one daily app-usage record, which Gson parses from JSON either singly or as a list. It
 * reports the usage in minutes and adds the live session's minutes from AppUsageHelper when the
 * record is flagged as today. It also formats created_at as a Persian month and day.
 */
package DataModels;

import Helpers.AppUsageHelper;
import Helpers.PersianCalendar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAppUsage implements Serializable {

    public int id;
    public float usage_time;
    public boolean is_today = false;
    public String usage_time_label;
    public String created_at;
    public String updated_at;

    public UserAppUsage(){

    }

    public static UserAppUsage parse(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), UserAppUsage.class);
    }

    public String getSolarCreatedAt(){
        PersianCalendar persianCalendar = new PersianCalendar(this.created_at);
        return persianCalendar.getMonthAndDay();
    }

    /*
    * get usage time in min
    * */
    public int getUsageTime(){
        long this_session_usage_in_min = 0;// + minutes if its today added
        try {
            if(isToday()){
                this_session_usage_in_min = AppUsageHelper.getInstance().getThisSessionUsageInMin();
            }
        }catch (Exception e){

        }
        // usage_time is cast to int before dividing, so 754.9 becomes 754 and then 12 minutes. A
        // today record with 3 session minutes gives 15, while a helper call that throws leaves the
        // session part at 0.
        return (int)( (int)usage_time/60 + this_session_usage_in_min);
    }

    public boolean isToday() {
        return is_today;
    }

    public static ArrayList<UserAppUsage> parse(JSONArray jsonArray) {
        Type listType = new TypeToken<ArrayList<UserAppUsage>>(){}.getType();
        return new Gson().fromJson(jsonArray.toString(), listType);
    }
};
