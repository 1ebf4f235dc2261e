/*
 * Configures a base request tagged bens-of-user whose filter can be a single status, a JSON list
 * of statuses, or both, alongside a page number.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class BensOfUserRequest extends WebServiceRequest {

    /**
     * Status codes exposed as public static ints; passing _STATUS_USED_ to setStatus sends the
     * text "2".
     */
    public static int _STATUS_UNUSED_ = 3;
    public static int _STATUS_USED_ = 2;

    public BensOfUserRequest(Context context) {
        setContext(context);
        setTag("bens-of-user");
    }

    public void setPage(int page) {
        addParamToRequest("page", page + "");
    }

    public void setStatus(int status) {
        addParamToRequest("status", status + "");
    }

    /**
     * Gson with pretty printing serialises the raw list, so a list holding 2 and 3 becomes a
     * multi-line JSON array sent under the key statuses.
     */
    public void setStatuses(ArrayList statuses) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String data = gson.toJson(statuses);
        addParamToRequest("statuses", data);
    }
}
