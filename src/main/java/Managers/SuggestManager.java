/*
 * Uploads locally stored suggestions for the signed-in user. sendSuggestToServer resolves the user
 * through UserManager.getUser and only when one exists sends the "suggestions" preference string,
 * then sets "is_suggest_send" to "yes" on success.
 */
package Managers;

import DataModels.User;

import Helpers.SharedPrefrence;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Suggestion.UpdateUserSuggestionsRequest;

import android.content.Context;

import org.json.JSONObject;

public class SuggestManager {

    /**
     * The lambda in sendSuggestToServer uses its own user parameter, not this field.
     */
    public static User user;

    public static void sendSuggestToServer(final Context context) {

        UserManager.getUser(context, user -> {
          if(user != null) {
              String suggests = SharedPrefrence.read(context, "suggestions");

              UpdateUserSuggestionsRequest request = new UpdateUserSuggestionsRequest(context);
              request.setSuggestions(suggests);
              request.send(new WebServiceResponseListener() {
                  @Override
                  public void _RESULT_OK(String error_message, JSONObject result) {
                      SharedPrefrence.write(context, "is_suggest_send", "yes");
                  }

                  @Override
                  public void _RESULT_ERROR(int error_code, String error_message) {

                  }
              });
          }
        });

    }
}
