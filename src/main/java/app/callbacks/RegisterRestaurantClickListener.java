/*
 * Validates the restaurant registration form held in the adapter's dialog and, if every field
 * passes, sends it as one registration request. Fields are checked in form order: name, restaurant
 * name, city, national code, then mobile. The first failing field gets focus and a red toast, and
 * the tap stops there. On success a gray toast confirms and the adapter's dialog closes.
 */
package app.callbacks;

import Adapters.DataModelAdapters.RestaurantAdapter;

import Helpers.ToastHelper;

import Views.EditTextFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Restaurant.RegisterRestaurantRequest;

import android.view.View;

import org.json.JSONObject;

public class RegisterRestaurantClickListener implements View.OnClickListener {
    public final EditTextFont name;
    public final EditTextFont restaurantName;
    public final EditTextFont nationalCode;
    public final EditTextFont city;
    public final EditTextFont mobile;
    public final RestaurantAdapter adapter;

    /**
     * Arguments come as name, restaurant name, city, national code, mobile. This differs from the
     * field declaration order, so callers must pass them in this order.
     */
    public RegisterRestaurantClickListener(RestaurantAdapter restaurantAdapter, EditTextFont name, EditTextFont restaurantName, EditTextFont city, EditTextFont nationalCode, EditTextFont mobile) {
        this.adapter = restaurantAdapter;
        this.name = name;
        this.restaurantName = restaurantName;
        this.city = city;
        this.nationalCode = nationalCode;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        // Lengths are measured on trimmed text. For example, a name of "  Ali  " counts 3 and
        // fails the minimum of 5.
        if (name.getTrimedText().length() < 5) {
            name.requestFocus();
            ToastHelper.makeTextRedShort(adapter.context, "لطفا نام و نام خانوادگی را بررسی نمایید");
            return;
        }

        if (restaurantName.getTrimedText().length() < 3) {
            restaurantName.requestFocus();
            ToastHelper.makeTextRedShort(adapter.context, "لطفا نام رستوران را بررسی نمایید");
            return;
        }

        if (city.getTrimedText().length() < 2) {
            city.requestFocus();
            ToastHelper.makeTextRedShort(adapter.context, "لطفا نام شهر را بررسی نمایید");
            return;
        }

        // Whether the national code is accepted depends entirely on adapter.validateMelliCode.
        if (!adapter.validateMelliCode(nationalCode.getTrimedText())) {
            nationalCode.requestFocus();
            ToastHelper.makeTextRedShort(adapter.context, "لطفا کد ملی را بررسی نمایید");
            return;
        }

        // Both mobile checks show the same message. "09123456789" has 11 characters and starts
        // with 09, so it passes; "9123456789" fails the length check first.
        if (mobile.getTrimedText().length() != 11) {
            mobile.requestFocus();
            ToastHelper.makeTextRedShort(adapter.context, "لطفا شماره موبایل را بررسی نمایید");
            return;
        }

        if (!mobile.getTrimedText().startsWith("09")) {
            mobile.requestFocus();
            ToastHelper.makeTextRedShort(adapter.context, "لطفا شماره موبایل را بررسی نمایید");
            return;
        }

        // Every value is sent trimmed, exactly as it was validated.
        RegisterRestaurantRequest req = new RegisterRestaurantRequest(adapter.context);
        req.setName(name.getTrimedText());
        req.setRestaurantName(restaurantName.getTrimedText());
        req.setMobile(mobile.getTrimedText());
        req.setNCode(nationalCode.getTrimedText());
        req.setCity(city.getTrimedText());
        req.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_ERROR(int stateCode, String message) {
                // On error the dialog stays open, so the user can correct the fields and tap
                // again.
                ToastHelper.makeTextGrayShort(adapter.context, message);
            }

            @Override
            public void _RESULT_OK(String message, JSONObject data) {
                ToastHelper.makeTextGrayShort(adapter.context, "درخواست شما با موفقیت ثبت شد.");

                adapter.dialog.dismiss();
            }
        });
    }
}
