/*
 * Configures a base request tagged chat-contents with a page number set after construction and
 * sent as decimal text, such as "2".
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ChatContentsRequest extends WebServiceRequest {

    public ChatContentsRequest(Context context) {
        setContext(context);
        setTag("chat-contents");
    }

    public void setPage(int page) {
        addParamToRequest("page", page + "");
    }
}
