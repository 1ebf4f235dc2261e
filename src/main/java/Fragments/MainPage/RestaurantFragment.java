/*
 * Shows a paged list of restaurants fetched through RestaurantsRequest, with pull-to-refresh and
 * load-more. The integer page field is shared by load and its reply handler: a page-1 reply builds
 * a new adapter, later replies append to it, and each successful reply increments page. The
 * adapter's load-more callback calls load again until a reply of fewer than 20 restaurants sets
 * isLastPage.
 */
package Fragments.MainPage;

import Adapters.DataModelAdapters.RestaurantAdapter;

import DataModels.Restaurant;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Restaurant.RestaurantsRequest;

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

import com.airbnb.lottie.LottieAnimationView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public LinearLayout loadingLayout;
    public SwipeRefreshLayout refreshLayout;
    public LottieAnimationView loadingAnimation;
    /**
     * Next page to request. It is reset to 1 on refresh, and incremented only after a successful
     * reply.
     */
    public int page = 1;
    public boolean isLastPage = false;

    public static RestaurantFragment newInstance() {
        return new RestaurantFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant, container, false);
    }

    public RestaurantAdapter adapter;

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = getView().findViewById(R.id.rvRecycler);
        emptyView = getView().findViewById(R.id.llEmptyView);
        loadingLayout = getView().findViewById(R.id.llLoading);
        refreshLayout = getView().findViewById(R.id.pullToRefresh);
        loadingAnimation = (LottieAnimationView) getView().findViewById(R.id.LottieAnimationView);

        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Refresh resets the page and clears the end-of-list flag, and the page-1 reply then
        // replaces the adapter.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            isLastPage = false;
            load();
        });

        load();
    }

    public static void loadPage(RestaurantFragment fragment) {
        fragment.load();
    }

    /**
     * Unlike later pages, page 1 shows the loading animation and hides the empty view.
     * requestedPage records the page so a reply that no longer matches page can be ignored.
     */
    public final void load() {
        if (page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }
        if (page == 1) {
            emptyView.setVisibility(View.GONE);
        }

        RestaurantsRequest request = new RestaurantsRequest(getContext());
        request.setPage(page);
        int requestedPage = page;
        request.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String responseString, JSONObject jsonObject) {
                // Drops a reply for a page asked before a refresh, so it is not taken as page 1.
                if (requestedPage != page) return;
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (page == 1) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    ArrayList<Restaurant> restaurants = Restaurant.parse(jsonObject.getJSONArray("restaurants"));
                    // Fewer than 20 restaurants ends paging. For example, 7 sets isLastPage, so
                    // the load-more callback stops calling loadPage.
                    if(restaurants.size() < 20){
                        isLastPage = true;
                    }
                    // A page-1 reply builds a new adapter holding only this page, and wires
                    // load-more back to loadPage while isLastPage is unset.
                    if (page == 1) {
                        adapter = new RestaurantAdapter(getActivity(), restaurants, false);
                        adapter.setEmptyView(emptyView);
                        adapter.setOnloadMoreRequest(() -> {
                            if (!isLastPage) {
                                RestaurantFragment.loadPage(RestaurantFragment.this);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        if (restaurants.size() > 0) {
                            // add notifies the inserted range from the first new row. For
                            // example, 20 existing rows plus 15 new ones notifies positions 20 to 34.
                            adapter.add(restaurants);
                        }
                    }
                    // The adapter decides whether to show the empty view, then the page advances.
                    // A JSONException skips both steps, so page is unchanged.
                    adapter.handelEmptyView();
                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int errorCode, String errorMessage) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (page == 1) {
                    loadingLayout.setVisibility(View.GONE);
                }
                // The empty view is shown only while no reply has built an adapter yet. A failed
                // later page keeps the rows already on screen.
                if (adapter == null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
