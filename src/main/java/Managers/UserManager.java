/*
 * Holds the signed-in user and the app and FCM tokens stored in shared preferences. The user is
 * cached in a static field: getUser answers from it when set, answers null without a request when
 * the stored app token is missing or shorter than five characters, and otherwise fetches the user
 * from the server and caches it. invalidate makes the next getUser refetch, while exitUser also
 * blanks the token so later lookups yield null.
 */
package Managers;

import DataModels.User;

import Helpers.SharedPrefrence;

import Interfaces.OnDataModelResult;

import Webservice.Base.WebServiceResponseListener;
import Webservice.User.SendFcmTokenRequest;
import Webservice.User.UserRequest;

import android.content.Context;
import android.content.Intent;

import ir.welretec.getcooking.LoginRegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    /** The getUser callback under the name ArticleDetailActivity uses. */
    public interface UserOnAvailableListener extends OnDataModelResult<User> {
        void OnUserAvailable(User user);

        /**
         * Lets a UserOnAvailableListener be passed wherever an OnDataModelResult<User> is
         * expected; getUser's OnResult call is routed to OnUserAvailable.
         */
        default void OnResult(User user) {
            OnUserAvailable(user);
        }
    }

    /**
     * Process-wide cache shared by getUser, setUser, invalidate and exitUser; null means not
     * loaded yet or logged out.
     */
    public static User user;

    public static void getUser(Context context, OnDataModelResult<User> onDataModelResult) {


        if (user != null) {
            onDataModelResult.OnResult(user);
            return;
        }


        // A missing token means no session, so callers get null without a network call.
        if (getAppToken(context) == null) {
            onDataModelResult.OnResult(null);
            return;
        }

        // exitUser stores an empty token, which this check also treats as logged out: "" has
        // length 0, under 5.
        if (getAppToken(context).length() < 5) {
            onDataModelResult.OnResult(null);
            return;
        }


        // Each getUser call made while the cache is still empty sends its own request; whichever
        // response parses last sets the cache.
        UserRequest request = new UserRequest(context);
        request.send(new WebServiceResponseListener() {


            @Override
            public void _RESULT_ERROR(int error_code, String error_message) {
                onDataModelResult.OnResult(null);
            }

            @Override
            public void _RESULT_OK(String error_message, JSONObject result) {

                // A response without a "user" key, or one that fails to parse, yields null and
                // leaves the cache unchanged.
                if(result.has("user")){
                    try {
                        user = User.parse(result.getJSONObject("user"));
                        onDataModelResult.OnResult(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onDataModelResult.OnResult(null);
                    }
                }else {
                    onDataModelResult.OnResult(null);
                }
            }
        });
    }

    /**
     * Clears only the cached user; the token stays, so the next getUser refetches from the server.
     */
    public static void invalidate() {
        user = null;
    }

    public static String getAppToken(Context context) {
        return SharedPrefrence.read(context, "app_token");
    }

    public static void setAppToken(Context context, String token){
        SharedPrefrence.write(context, "app_token", token);
    }

    public static String getFcmToken(Context context) {
        return SharedPrefrence.read(context, "fcm_token");
    }

    public static void setFcmToken(Context context, String token){
         SharedPrefrence.write(context, "fcm_token", token);
    }

    public static void setUser(User u) {
        user = u;
    }

    public static void exitUser(Context context) {
        SharedPrefrence.write(context, "is_show_suggest_dialog", "no");
        SharedPrefrence.write(context, "suggest_ask_count", "0");
        setUser(null);
        // Both steps are needed: with only the cache cleared, getUser would refetch using the old
        // token.
        setAppToken(context, "");
    }

    /**
     * Sends the stored FCM token with no user check; success sets "fcm_token_need_to_send" to "0",
     * and failure leaves it as it was.
     */
    public static void sendNoNameFcmTokenToServer(final Context context) {
        SendFcmTokenRequest request = new SendFcmTokenRequest(context);
        request.setFcmToken(getFcmToken(context));
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String error_message, JSONObject result) {
                SharedPrefrence.write(context, "fcm_token_need_to_send", "0");
            }

            @Override
            public void _RESULT_ERROR(int error_code, String error_message) {

            }
        });
    }

    public static void jumpToLoginRegister(Context context) {

        context.startActivity(new Intent(context, LoginRegisterActivity.class));
    }
}
