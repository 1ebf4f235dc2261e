/*
 * Lists the bens that BensOfUserRequest returns for the ready-for-use and sold statuses, in a
 * RecyclerView with pull-to-refresh and load-more. onViewCreated binds the views and the refresh
 * listener, and onResume sets page back to 1 and calls load, so returning to the screen rebuilds
 * the list. load sends one request for the current page. A page-1 reply builds a new adapter,
 * while later replies are appended, and then page is advanced. The adapter's load-more callback
 * calls load again through reload while endReached is false, so page and endReached are the state
 * shared by all these calls.
 */
package Fragments.Bens;

import Adapters.DataModelAdapters.RestaurantBenUserAdpter;

import DataModels.RestaurantBen;

import Webservice.Base.WebServiceResponseListener;
import Webservice.User.BensOfUserRequest;

import android.content.Context;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UnUsedBensFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingLayout, emptyView;
    public RestaurantBenUserAdpter adapter;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Next page to request, starting at 1; it rises only after a reply is parsed, so once pages 1
     * and 2 have loaded it holds 3.
     */
    public int page = 1;
    /**
     * Set once a page comes back with fewer than 20 bens; the load-more callback stops requesting
     * after that, until a load starts again at page 1.
     */
    public boolean endReached = false;

    public ArrayList statuses = new ArrayList();

    public static UnUsedBensFragment newInstance() {

        return new UnUsedBensFragment();
    }

    public UnUsedBensFragment() {

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_unused_bens, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The lookups go through getView(), which is the view just returned by onCreateView, so
        // the fragment_unused_bens layout must contain all four ids.
        recyclerView = (RecyclerView) getView().findViewById(R.id.rvBens);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);

        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // A pull resets paging, so load treats the reply as page 1 and replaces the adapter
        // instead of appending to it.
        refreshLayout.setOnRefreshListener(() -> {

            page = 1;
            load();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {

        page=1;
        load();
        super.onResume();
    }

    public final void load() {

        // A first-page load shows the full loading layout, hides any old empty view and clears
        // endReached, so load-more works again after a refresh.
        if (page == 1) loadingLayout.setVisibility(View.VISIBLE);
        if (page == 1) emptyView.setVisibility(View.GONE);
        if (page == 1) endReached = false;

        statuses.add(RestaurantBen._STATUS__READY_FOR_USE);
        statuses.add(RestaurantBen._STATUS__SOLD);

        BensOfUserRequest req = new BensOfUserRequest(getActivity());
        req.setPage(page);
        // Kept in a local so the listener can compare it with the page field as it stands when the
        // reply arrives.
        int requestedPage = page;
        req.setStatuses(statuses);
        req.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String response, JSONObject response_obj) {

                // Drops a reply for a page asked before a refresh or resume, so it is not taken
                // as page 1.
                if (requestedPage != page) return;
                try {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    if (loadingLayout.getVisibility() == View.VISIBLE) loadingLayout.setVisibility(View.GONE);
                    ArrayList<RestaurantBen> bens = RestaurantBen.parse(response_obj.getJSONArray("bens"));
                    // If the last page holds exactly 20 bens this stays false; the next load-more
                    // then gets 0 bens, which sets it.
                    if(bens.size()<20) endReached=true;
                    if (page == 1) {
                        if (bens.size() == 0) emptyView.setVisibility(View.VISIBLE);
                        else emptyView.setVisibility(View.GONE);
                        adapter = new RestaurantBenUserAdpter(getActivity(), bens);
                        adapter.setUnusedPage(true);
                        adapter.setEmptyView(emptyView);
                        // page has already been advanced when this runs, so the first load-more
                        // after page 1 asks for page 2.
                        adapter.setOnloadMoreRequest(() -> {
                            if (!endReached) reload(UnUsedBensFragment.this);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // New rows go after the current ones: with 20 shown and 20 arriving,
                        // add notifies positions 20 to 39 as inserted.
                        if (bens.size() > 0) {
                            adapter.add(bens);
                        }
                    }
                    // Reached only after a parsed reply; a JSONException skips it, so the same
                    // page is asked for again.
                    ++page;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String message) {
                // page is left unchanged, so the next load-more repeats the failed page.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                if (loadingLayout.getVisibility() == View.VISIBLE) loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Static entry point the load-more lambda uses to run load on the given fragment.
     */
    public static void reload(UnUsedBensFragment fragment) {
        fragment.load();
    }
}
