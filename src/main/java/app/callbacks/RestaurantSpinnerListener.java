/*
 * Keeps the adapter's selectedCount in step with a spinner. The item at position p gives a count
 * of p + 1, so position 0 gives 1 and position 2 gives 3. When nothing is selected, the last count
 * stays.
 */
package app.callbacks;

import Adapters.DataModelAdapters.RestaurantBenRestaurantAdpter;

import android.view.View;
import android.widget.AdapterView;

public class RestaurantSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RestaurantBenRestaurantAdpter adapter;

    public RestaurantSpinnerListener(RestaurantBenRestaurantAdpter restaurantBenRestaurantAdpter) {
        super();
        this.adapter = restaurantBenRestaurantAdpter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedCount = position + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
