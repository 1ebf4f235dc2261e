/*
 * Loads the filter cubes once, when the view is created, and shows them in a three-column grid.
 * onViewCreated shows the loading layout and sends a FilterCubesRequest. A good reply parses the
 * filter_cubes array, builds a FilterCubeAdapter, turns ads on according to a config value, and
 * installs a grid layout manager whose span lookup lets wide cubes fill a whole row. An error
 * replaces the loading layout with the empty view.
 */
package Fragments.MainPage;

import Adapters.DataModelAdapters.FilterCubeAdapter;

import DataModels.FilterCube;

import Managers.ConfigManager;

import Webservice.Base.WebServiceResponseListener;
import Webservice.General.FilterCubesRequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCubesFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout emptyView, loadingLayout;

    public static FilterCubesFragment newInstance() {

        return new FilterCubesFragment();
    }


    public FilterCubesFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_jusr_for_you, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rvRecycler);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.llLoading);

        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        // Stays visible until a response or an error hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        FilterCubesRequest req = new FilterCubesRequest(getActivity());
        req.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String response, JSONObject response_obj) {

                try {
                    loadingLayout.setVisibility(View.GONE);
                    ArrayList<FilterCube> cubes = FilterCube.parse(response_obj.getJSONArray("filter_cubes"));
                    FilterCubeAdapter adapter = new FilterCubeAdapter(getActivity(), cubes, false);
                    // setShowAds is called only when the config value is exactly the string true;
                    // any other value leaves it uncalled.
                    if(ConfigManager.getConfigValue(getActivity(),"is_filter_cubes_ads_enabled").equals("true")) adapter.setShowAds(true);
                    adapter.setEmptyView(emptyView);
                    recyclerView.setAdapter(adapter);
                    // Each row has three spans: a normal cube takes one span and a wide one takes
                    // all three. For the types wide, normal, normal, normal, the grid lays out one
                    // full-width row followed by a row of three.
                    GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            // The span is chosen from the cube at the same index in the parsed
                            // list.
                            if (cubes.get(position).type == FilterCube._TYPE_WIDE_ || cubes.get(position).type == FilterCube._TYPE_WIDE_AD)
                                return 3;
                            else
                                return 1;
                        }
                    });
                    recyclerView.setLayoutManager(glm);
                    adapter.handelEmptyView();
                } catch (JSONException e) {
                    // A missing filter_cubes array ends up here: the loading layout is already
                    // hidden, but no adapter is set and the empty view is not shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String message) {

                // No retry is made; another request is sent only when the view is created again.
                loadingLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
