/*
 * Shows a restaurant's address and its HTML description with clickable links, plus a menu entry
 * that opens ImageViewActivity with the restaurant when it has a menu image URL. All content comes
 * from the Restaurant passed to newInstance or restored from the arguments, so no request is made
 * and the loading and empty views are hidden as soon as the view is built.
 */
package Fragments.Restaurant;

import DataModels.Restaurant;

import Views.TextViewFont;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import ir.welretec.getcooking.ImageViewActivity;
import ir.welretec.getcooking.R;

public class RestaurantDetailFragment extends Fragment {


    public Restaurant restaurant;
    public LinearLayout loadingView;
    public LinearLayout emptyView;
    public TextViewFont addressText;
    public TextViewFont detailText;
    public LinearLayout menuLayout;

    public RestaurantDetailFragment() {
        // Required empty public constructor
    }

    public static RestaurantDetailFragment newInstance(Restaurant res) {
        RestaurantDetailFragment fragment = new RestaurantDetailFragment();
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
        if (getArguments() != null) {
            restaurant = (Restaurant) getArguments().getSerializable("restaurant");
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_restaurant_detail, container, false);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = (LinearLayout) getView().findViewById(R.id.llLoading);
        emptyView = (LinearLayout) getView().findViewById(R.id.llEmptyView);
        addressText = (TextViewFont) getView().findViewById(R.id.tvAddress);
        detailText = (TextViewFont) getView().findViewById(R.id.tvDetail);
        menuLayout = (LinearLayout) getView().findViewById(R.id.llMenu);

        // restaurant must be set by this point, either by newInstance or from the arguments read
        // in onCreate.
        addressText.setText(restaurant.address);
        detailText.setText(HtmlCompat.fromHtml(restaurant.description,HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the links parsed from the HTML would be shown but would not
        // respond to taps.
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
        // A null or empty menu image URL hides the menu entry, so ImageViewActivity opens only
        // when there is an image to show.
        if (restaurant.menu_image_url!=null&& restaurant.menu_image_url.length()!=0){
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.setOnClickListener(v->{
                Intent intent = new Intent(getContext(), ImageViewActivity.class);
                // The whole restaurant goes into the intent under the same "restaurant" key used
                // for the arguments.
                intent.putExtra("restaurant", restaurant);
                startActivity(intent);
            });
        }else {
            menuLayout.setVisibility(View.GONE);
        }
        // The layout's loading and empty views are not needed here because the data is already at
        // hand.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

    }


}
