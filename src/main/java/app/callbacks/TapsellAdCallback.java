/*
 * Shows a Tapsell Plus ad once an ad request succeeds, placing it in the adapter's adHolder. The
 * adapter's context is cast to Activity, so it must be one. A failed request shows nothing.
 */
package app.callbacks;

import Adapters.DataModelAdapters.FilterCubeAdapter;

import android.app.Activity;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;

public class TapsellAdCallback extends AdRequestCallback {
    public final FilterCubeAdapter adapter;

    public TapsellAdCallback(FilterCubeAdapter filterCubeAdapter) {
        this.adapter = filterCubeAdapter;
    }

    @Override
    public void response() {
        TapsellPlus.showAd(((Activity) adapter.context), adapter.adHolder, "YOUR_TAPSELL_ZONE_ID");
    }

    @Override
    public void error(String message) {

    }
}
