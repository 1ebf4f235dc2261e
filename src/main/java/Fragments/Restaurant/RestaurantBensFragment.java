/*
 * Lists a restaurant's bens, loaded from the server one page at a time into a RecyclerView.
 * onViewCreated resets paging and calls loadBens, which sends a request for the current page. The
 * first successful response builds the adapter and gives it a load-more callback that calls
 * loadBens again through loadNextPage until allLoaded is set. Later pages are appended to the same
 * adapter. The fields page, allLoaded and adapter carry the paging state between these calls, and
 * page advances only after a response is parsed.
 */
package Fragments.Restaurant;

import Adapters.DataModelAdapters.RestaurantBenRestaurantAdpter;

import DataModels.Restaurant;
import DataModels.RestaurantBen;

import Webservice.Base.WebServiceResponseListener;
import Webservice.User.BensOfRestaurantRequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantBensFragment extends Fragment {


    /**
     * Set by newInstance or read back from the arguments in onCreate; loadBens needs its id, so it
     * must be non-null before the view is created.
     */
    public Restaurant restaurant;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public LinearLayout emptyView;
    public RestaurantBenRestaurantAdpter adapter;
    /**
     * Next page to request. It starts at 1 and goes up by one after each parsed response, so after
     * pages 1 and 2 it holds 3.
     */
    public int page=1;
    /**
     * Becomes true once a page has fewer than 20 items; the load-more callback then stops asking
     * for pages.
     */
    public boolean allLoaded=false;

    public RestaurantBensFragment() {
        // Required empty public constructor
    }

    public static RestaurantBensFragment newInstance(Restaurant res) {
        RestaurantBensFragment fragment = new RestaurantBensFragment();
        // The restaurant is kept in a field and in the arguments bundle, which a fragment made
        // again through the empty constructor reads back in onCreate.
        fragment.restaurant=res;
        Bundle args = new Bundle();
        args.putSerializable("restaurant", res);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) restaurant = (Restaurant) getArguments().getSerializable("restaurant");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_restaurant_bens, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rvBens);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A view made again (back from the back stack) starts over at page 1, so its new
        // RecyclerView gets the adapter.
        page = 1;
        allLoaded = false;
        loadBens();
    }

    public final void loadBens() {
        // The loading view is shown for every page request and hidden again in both result
        // callbacks.
        loadingView.setVisibility(View.VISIBLE);
        BensOfRestaurantRequest request=new BensOfRestaurantRequest(getActivity());
        request.setPage(page);
        request.setRestaurantId(restaurant.id);
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String message, JSONObject result) {
                try {
                    if (loadingView.getVisibility()==View.VISIBLE)
                        loadingView.setVisibility(View.GONE);
                    ArrayList<RestaurantBen> bens = RestaurantBen.parse(result.getJSONArray("bens"));
                    // Twenty items counts as a full page, so 13 items ends paging. Exactly 20 on
                    // the last page leads to one more request that comes back empty.
                    if (bens.size() < 20) {
                        allLoaded = true;
                    }

                    // Page 1 builds a fresh adapter and replaces any earlier one.
                    if (page == 1) {
                        adapter = new RestaurantBenRestaurantAdpter(getActivity(), bens);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            RestaurantBensFragment fragment = RestaurantBensFragment.this;
                            if (!fragment.allLoaded) loadNextPage(fragment);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // add notifies from the item count before it. For example, 20 old plus
                        // 20 new gives notifyItemRangeInserted(20, 20).
                        // An empty later page leaves the list unchanged, but page still advances.
                        if (bens.size() > 0) {
                            adapter.add(bens);
                        }
                    }
                    adapter.handelEmptyView();
                    // A JSONException skips this increment, so the next load asks for the same
                    // page again.
                    page++;


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int code, String message) {
                if (loadingView.getVisibility()==View.VISIBLE)
                    loadingView.setVisibility(View.GONE);
                // Only a failed first page, with no adapter yet, shows the empty view; a failure
                // on a later page keeps the items already shown.
                if (adapter == null)
                    emptyView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Static entry used by the load-more callback; it just runs loadBens on the given fragment.
     */
    public static void loadNextPage(RestaurantBensFragment fragment) {
        fragment.loadBens();
    }
}
