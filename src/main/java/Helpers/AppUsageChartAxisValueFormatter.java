/*
 * Maps chart axis positions to labels from a list, counting from 1. Position 1 gives
 * values.get(0), and 2.7 is cut to 2 and gives values.get(1).
 */
package Helpers;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.List;

public class AppUsageChartAxisValueFormatter extends IndexAxisValueFormatter {
    public List<String> values;

    public AppUsageChartAxisValueFormatter(List<String> values) {
        super();
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value) {


        String label = "";
        try {
            label = "" + values.get((int) value - 1);
        } catch (Exception e) {
            // Values outside the list get an empty label
        }


        return label;
    }
}
