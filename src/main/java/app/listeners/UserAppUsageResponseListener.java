/*
 * Fills UserAppUsageActivity with usage data, one section per config switch: a weekly chart, a
 * total-time text and a yearly chart. Each section is read from the reply only when its config
 * value equals "true". anyDataInserted records whether any section received content, and if none
 * did, the chart holder is hidden. A JSONException in any section is printed and stops the
 * sections after it.
 */
package app.listeners;

import DataModels.UserAppUsage;

import Managers.ConfigManager;

import Webservice.Base.WebServiceResponseListener;

import android.view.View;

import ir.welretec.getcooking.UserAppUsageActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAppUsageResponseListener implements WebServiceResponseListener {

    public final UserAppUsageActivity activity;

    public UserAppUsageResponseListener(UserAppUsageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        // On error the whole chart holder and the loading layout are hidden.
        activity.chartHolder.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void _RESULT_OK(String success, JSONObject json) {
        try {

            // This is set by a non-empty weekly or yearly list, or by the full-time section
            // whenever that section is enabled.
            boolean anyDataInserted = false;

            // Only the exact string "true" enables the section; any other value skips it.
            if (ConfigManager.getConfigValue(activity.context, "is_weekly_usage_enabled").equals("true")) {
                ArrayList<UserAppUsage> appUsages = UserAppUsage.parse(json.getJSONArray("last_week_usage"));
                if (appUsages.size() > 0) {
                    UserAppUsageActivity.populateChart(activity, appUsages, activity.weeklyChart, "weekly");
                    anyDataInserted = true;
                }

                // The weekly holder is shown whenever the section is enabled, even when the list
                // was empty and no chart was drawn.
                activity.weeklyHolder.setVisibility(View.VISIBLE);
            }

            if (ConfigManager.getConfigValue(activity.context, "is_full_usage_enabled").equals("true")) {
                JSONObject object = json.getJSONObject("user_full_time_app_usage");

                int minutes = object.getInt("minutes");
                // formatUsageTime turns the minute count into the displayed text.
                String text = UserAppUsageActivity.formatUsageTime(activity, minutes);

                activity.fullTimeLayout.setVisibility(View.VISIBLE);
                activity.fullTimeText.setText(text);

                // The full-time section counts as data even when minutes is zero.
                anyDataInserted = true;
            }

            if (ConfigManager.getConfigValue(activity.context, "is_yearly_usage_enabled").equals("true")) {

                ArrayList<UserAppUsage> appUsages = UserAppUsage.parse(json.getJSONArray("last_year_usage"));
                if (appUsages.size() > 0) {
                    UserAppUsageActivity.populateChart(activity, appUsages, activity.yearlyChart, "yearly");
                    anyDataInserted = true;
                }

                activity.yearlyHolder.setVisibility(View.VISIBLE);
            }

            // For example, with weekly enabled but returning an empty list and the other two
            // sections disabled, anyDataInserted stays false and the chart holder is hidden.
            if (!anyDataInserted)
                activity.chartHolder.setVisibility(View.GONE);
            else {
                activity.chartHolder.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
