/*
 * Fills RestaurantActivity once the restaurant details arrive. It parses "restaurant" into the
 * activity's field, builds the tab pager from it, and wires the back, address and menu buttons.
 * The address and menu handlers read activity.restaurant when tapped, so they see whatever that
 * field holds at that moment. A JSONException from parsing is printed and leaves the screen
 * without a pager or button handlers.
 */
package app.listeners;

import Adapters.FragmentAdapters.RestaurantFragmentsAdapter;

import DataModels.Restaurant;

import Views.Dialogs.EPAlertDialogSingle;

import Webservice.Base.WebServiceResponseListener;

import android.content.Intent;
import android.view.View;

import androidx.core.text.HtmlCompat;

import ir.welretec.getcooking.ImageViewActivity;
import ir.welretec.getcooking.RestaurantActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantDetailsResponseListener implements WebServiceResponseListener {

    public final RestaurantActivity activity;

    public RestaurantDetailsResponseListener(RestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        try {
            // The restaurant is stored on the activity first because the adapter, the address
            // dialog and the menu intent all read it from there.
            activity.restaurant = Restaurant.parse(json.getJSONObject("restaurant"));

            RestaurantFragmentsAdapter adapter = new RestaurantFragmentsAdapter(activity.getSupportFragmentManager(), activity.restaurant);
            activity.viewPager.setAdapter(adapter);
            // The tabs are linked after the adapter is set, so they are created from its pages.
            activity.tabLayout.setupWithViewPager(activity.viewPager);

            activity.backButton.setOnClickListener(view -> activity.onBackPressed());

            // Opens on the second tab (index 1) rather than the first.
            activity.viewPager.setCurrentItem(1);

            activity.addressButton.setOnClickListener(view -> {

                EPAlertDialogSingle dialog = new EPAlertDialogSingle(activity.context);
                dialog.setTitle("آدرس و ساعات کاری");
                // The description is treated as HTML and converted to styled text, then appended
                // after the plain address under its own heading.
                dialog.setMessage("آدرس :\n" + activity.restaurant.address + "\n\n" +
                        "اطلاعات رستوران:\n" + HtmlCompat.fromHtml(activity.restaurant.description, HtmlCompat.FROM_HTML_MODE_LEGACY));

                dialog.setPositiveButton("بستن", dialog::dismiss);
                dialog.show();
            });

            // A null or empty menu_image_url hides the menu button. Any other value shows it, and
            // a tap opens ImageViewActivity with the whole restaurant as the "restaurant" extra.
            if (activity.restaurant.menu_image_url == null || activity.restaurant.menu_image_url.length() == 0)
                activity.menuButton.setVisibility(View.GONE);
            else {
                activity.menuButton.setVisibility(View.VISIBLE);
                activity.menuButton.setOnClickListener(view -> {

                    Intent intent = new Intent(activity.context, ImageViewActivity.class);
                    intent.putExtra("restaurant", activity.restaurant);
                    activity.context.startActivity(intent);
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
