/*
 * Shows one restaurant handed over by the caller. The restaurant arrives as a serializable
 * "restaurant" extra, and its name, cover and logo fill the header straight away. A details
 * request keyed by its id is sent with a listener that receives this activity, which can reach the
 * public view fields set here. The share button builds a plain-text message from the restaurant's
 * name and web address.
 */
package ir.welretec.getcooking;

import DataModels.Restaurant;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Views.CircleImageView;
import Views.OptimizedImageView;
import Views.TabLayoutFont;
import Views.TextViewFont;

import Webservice.Restaurant.RestaurantRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.listeners.RestaurantDetailsResponseListener;

public class RestaurantActivity extends AppCompatActivity {
    public Context context;
    public Restaurant restaurant;
    public TextViewFont nameText;
    public OptimizedImageView coverImage;
    public CircleImageView logoImage;
    public ViewPager viewPager;
    public TabLayoutFont tabLayout;
    public ImageButton backButton, shareButton, addressButton, menuButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The language is set before super.onCreate and setContentView so that the layout is
        // inflated with that locale's resources.
        ConfigActivity.setLanguage(RestaurantActivity.this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        context = RestaurantActivity.this;
        ConfigActivity.setColorStatusBar(RestaurantActivity.this, getWindow(), R.color.colorPrimaryDark);
        restaurant = (Restaurant) getIntent().getSerializableExtra("restaurant");

        // Without a restaurant there is nothing to show or request, so the screen closes with a
        // red toast. The return stops the view lookups and the request below from running on a
        // null restaurant.
        if (restaurant == null) {
            ToastHelper.makeTextRedShort(context, "رستوران یافت نشد");
            finish();
            return;
        }

        nameText = findViewById(R.id.tvName);
        coverImage = findViewById(R.id.oivCover);
        logoImage = findViewById(R.id.civLogo);
        viewPager = findViewById(R.id.vpPager);
        tabLayout = findViewById(R.id.tlTab);
        backButton = findViewById(R.id.ibBack);
        shareButton = findViewById(R.id.ibShare);
        addressButton = findViewById(R.id.ibAddress);
        menuButton = findViewById(R.id.ibMenu);
        menuButton.setVisibility(View.GONE);

        // The request runs asynchronously, so whatever its listener fills in arrives after
        // onCreate has already drawn the header below.
        RestaurantRequest request = new RestaurantRequest(context);
        request.setRestaurantId(restaurant.id);
        request.send(new RestaurantDetailsResponseListener(this));

        // The text joins the restaurant's name, its web_url and a fixed download link. It is sent
        // through a chooser so the user picks the app that shares it.
        shareButton.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "سلام، کوکین رو دانلود کن \n" +
                    "از رستوران " + restaurant.name + " کد تخفیف بگیر \n" + restaurant.web_url + "\n\n" +
                    "دریافت اپ\n" +
                    "https://app.example/download-application";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        });

        nameText.setText(restaurant.name);
        coverImage.setImageUrl(restaurant.getHeaderImageUrl());
        logoImage.setImageUrl(restaurant.getLogoImageUrl());
    }
}
