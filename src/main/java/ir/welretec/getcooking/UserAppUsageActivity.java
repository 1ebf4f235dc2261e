/*
 * Shows the user's app-usage statistics. onCreate hides the full-time row and the weekly and
 * yearly chart holders, then sends a usage request whose listener receives this activity. onResume
 * sends the same request again. The static populateChart fills a bar chart from a usage list, with
 * labels chosen by duration. formatUsageTime turns stored minutes, plus the current session, into
 * Persian day, hour and minute text.
 */
package ir.welretec.getcooking;

import DataModels.UserAppUsage;

import Helpers.AppUsageChartAxisValueFormatter;
import Helpers.AppUsageHelper;
import Helpers.AppUsageIntegerValueFormatter;
import Helpers.TypeFaceHelper;

import Views.TextViewFont;

import Webservice.User.UserAppUsageRequest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.UserAppUsageResponseListener;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserAppUsageActivity extends AppCompatActivity {

    public Context context;
    public ImageButton backButton;
    public BarChart weeklyChart, yearlyChart;
    public LinearLayout chartHolder, weeklyHolder, yearlyHolder, loadingLayout;
    public RelativeLayout fullTimeLayout;
    public TextViewFont fullTimeText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_app_usage);
        context = UserAppUsageActivity.this;

        backButton = (ImageButton) findViewById(R.id.ibBack);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        fullTimeLayout = (RelativeLayout) findViewById(R.id.rlFullTimeUsage);
        fullTimeText = (TextViewFont) findViewById(R.id.tvFullTime);
        fullTimeLayout.setVisibility(View.GONE);
        chartHolder = (LinearLayout) findViewById(R.id.llChartHolder);
        chartHolder.setVisibility(View.VISIBLE);
        weeklyHolder = (LinearLayout) findViewById(R.id.llChartWeeklyHolder);
        weeklyHolder.setVisibility(View.GONE);
        weeklyChart = (BarChart) findViewById(R.id.chartWeekly);
        yearlyHolder = (LinearLayout) findViewById(R.id.llChartYearlyHolder);
        yearlyHolder.setVisibility(View.GONE);
        yearlyChart = (BarChart) findViewById(R.id.chartYearly);

        backButton.setOnClickListener(view -> finish());

        UserAppUsageRequest request = new UserAppUsageRequest(context);
        request.send(new UserAppUsageResponseListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first start sends two requests. Each later
        // return to the foreground fetches the data again.
        UserAppUsageRequest request = new UserAppUsageRequest(context);
        request.send(new UserAppUsageResponseListener(this));
    }

    /**
     * Each usage becomes one bar whose height is its usage time. Labels come from
     * getSolarCreatedAt for "weekly" and from usage_time_label for "monthly" or "yearly". Any
     * other duration still adds the bars but leaves the label list empty. For example, three
     * weekly usages give three bars and three labels.
     */
    public static void populateChart(final UserAppUsageActivity activity, final ArrayList<UserAppUsage> usages, final BarChart chart, String duration) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> chartEntity = new ArrayList<>();
        int i = 0;
        for (UserAppUsage usage : usages) {
            i++;
            if (duration.equals("weekly")) {
                labels.add(usage.getSolarCreatedAt());
            }
            if (duration.equals("monthly")) {
                labels.add(usage.usage_time_label);
            }
            if (duration.equals("yearly")) {
                labels.add(usage.usage_time_label);
            }
            // i is incremented before use, so bars sit at x = 1, 2, 3 and not from 0.
            chartEntity.add(new BarEntry((float) i, ((float) usage.getUsageTime())));
        }
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        BarDataSet barDataSet = new BarDataSet(chartEntity, "دقیقه");
        // Passing a context makes the ints count as color resource ids, which are resolved so
        // every bar gets the one accent color.
        barDataSet.setColors(new int[]{R.color.colorAccent2}, activity.context);
        barDataSet.setValueTypeface(TypeFaceHelper.get(activity.context, 0));
        barDataSet.setValueFormatter(new AppUsageIntegerValueFormatter());
        barDataSet.setVisible(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new AppUsageChartAxisValueFormatter(labels));
        xAxis.setTypeface(TypeFaceHelper.get(activity.context, 0));
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The label count is set to one per usage entry, so the axis can show every bar's label.
        xAxis.setLabelCount(labels.size());
        xAxis.mLabelHeight = 12;
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);

        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.7f);
        barData.setValueTypeface(TypeFaceHelper.get(activity.context, 0));
        barData.setValueTextSize(10f);
        chart.setFitBars(true);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        chart.setNoDataText("هنوز فعالیتی ثبت نشده.");
        chart.setDrawGridBackground(false);
        chart.setData(barData);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().setTypeface(TypeFaceHelper.get(activity.context, 0));
        // Both y axes are disabled above, but their minimums are still pinned at 0 so bars are
        // measured from zero.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        chart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        chart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        chart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setExtraOffsets(10, 10, 10, 10);
        chart.setNoDataTextTypeface(TypeFaceHelper.get(activity.context, 0));
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        // invalidate redraws the chart with the new data and styling.
        chart.invalidate();
    }

    /**
     * Adds this session's minutes from AppUsageHelper to the stored total, then splits the result.
     * For example, 125 stored minutes and 0 session minutes give 2 hours and 5 minutes. A total of
     * 1530 minutes gives 1 day, 1 hour and 30 minutes.
     */
    public static String formatUsageTime(UserAppUsageActivity activity, int usageMin) {
        int totalMin = usageMin + (int) AppUsageHelper.getInstance().getThisSessionUsageInMin();
        int days = 0;
        int min;
        int hour;
        // Under 60 minutes, hour and min stay 0, and the text later falls through to the plain
        // minute count.
        if (totalMin >= 60) {
            min = totalMin % 60;
            hour = totalMin / 60;
        } else {
            min = 0;
            hour = 0;
        }
        // hours left over after whole days are taken out
        int dayHour;
        // Under 24 hours, days stays 0, and the text below uses hour directly instead of dayHour.
        if (hour >= 24) {
            dayHour = hour % 24;
            days = hour / 24;
        } else {
            dayHour = 0;
        }

        String usage;
        // Parts that are zero are left out of the text: days alone, days with hours (plus minutes
        // if any), or days with minutes.
        if (days >= 1) {
            usage = days + " روز ";
            if (dayHour >= 1) {
                if (min >= 1) {
                    usage = days + " روز و " + dayHour + " ساعت و " + min + " دقیقه ";
                } else {
                    usage = days + " روز و " + dayHour + " ساعت ";
                }
            } else if (min != 0) {
                usage = days + " روز و " + min + " دقیقه ";
            }
        } else {
            if (hour >= 1) {
                if (min >= 1) {
                    usage = hour + " ساعت و " + min + " دقیقه ";
                } else {
                    usage = hour + " ساعت ";
                }
            } else {
                // A total of 0 gives an empty string rather than a zero-minute label.
                if (totalMin == 0) {
                    usage = "";
                } else {
                    usage = totalMin + " دقیقه ";
                }
            }
        }
        return usage;
    }
}
