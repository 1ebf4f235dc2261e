/*
 * Lists the bens that BensOfUserRequest returns for the used status, in a RecyclerView with
 * pull-to-refresh and load-more. Each onResume and each pull sets page back to 1 and calls load. A
 * page-1 reply builds a fresh adapter marked with setUsedPage, while later replies are appended.
 * page and endReached are shared by load, its reply callbacks and the adapter's load-more
 * callback, which calls load again through reload until a short page arrives.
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

public class UsedBensFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingLayout, emptyView;
    public RestaurantBenUserAdpter adapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Page the next load asks for; the reply handler increments it, so after page 1 arrives it
     * holds 2.
     */
    public int page = 1;
    /**
     * Becomes true when a page holds fewer than 20 bens; load-more does nothing after that, until
     * a load starts again at page 1.
     */
    public boolean endReached = false;

    public static UsedBensFragment newInstance() {

        return new UsedBensFragment();
    }

    public UsedBensFragment() {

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

        return inflater.inflate(R.layout.fragment_used_bens, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Each lookup goes through getView(), the view inflated from fragment_used_bens in
        // onCreateView.
        recyclerView = (RecyclerView) getView().findViewById(R.id.rvBens);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh);

        // Both start hidden; load decides which one to show once a request is made.
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(() -> {

            page = 1;
            load();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {

        // Resetting here means that returning to the screen reloads from the first page and
        // replaces the rows loaded earlier.
        page=1;
        load();
        super.onResume();
    }

    public final void load() {

        // Only a first-page load shows the loading layout; later pages load without it.
        if (page == 1) loadingLayout.setVisibility(View.VISIBLE);
        if (page == 1) emptyView.setVisibility(View.GONE);
        if (page == 1) endReached = false;

        BensOfUserRequest req = new BensOfUserRequest(getActivity());
        req.setPage(page);
        // Copied into a local so the anonymous listener can compare it with the live page field
        // later.
        int requestedPage = page;
        req.setStatus(BensOfUserRequest._STATUS_USED_);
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
                    // A page of, say, 7 bens marks the end; a full 20 leaves load-more active.
                    if(bens.size()<20) endReached=true;
                    // The stale check above ensures page equals requestedPage here, so this branch
                    // handles a first-page reply.
                    if (page == 1) {
                        if (bens.size() == 0) emptyView.setVisibility(View.VISIBLE);
                        else emptyView.setVisibility(View.GONE);
                        // A new adapter replaces the old one, which drops all earlier rows and the
                        // old load-more callback.
                        adapter = new RestaurantBenUserAdpter(getActivity(), bens);
                        adapter.setUsedPage(true);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            if (!endReached) reload(UsedBensFragment.this);
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Insertion starts at the current item count: 40 shown plus 20 new, add
                        // notifies positions 40 to 59.
                        if (bens.size() > 0) {
                            adapter.add(bens);
                        }
                    }

                    // Not reached when parsing throws, so a later load-more asks for the same
                    // page.
                    ++page;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int error_code, String message) {
                // On failure the refresh spinner and loading layout are cleared; page keeps its
                // value.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                if (loadingLayout.getVisibility() == View.VISIBLE) loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Lets the load-more lambda run load on this fragment.
     */
    public static void reload(UsedBensFragment fragment) {
        fragment.load();
    }
}
