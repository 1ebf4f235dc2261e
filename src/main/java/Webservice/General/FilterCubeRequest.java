/*
 * Configures a base request with the context, the tag filter-cube and a filter_cube_id sent as
 * decimal text.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class FilterCubeRequest extends WebServiceRequest {

    public FilterCubeRequest(Context context) {
        setContext(context);
        setTag("filter-cube");
    }

    public void setFilterCubeId(int filterCubeId) {
        addParamToRequest("filter_cube_id", filterCubeId + "");
    }
}
