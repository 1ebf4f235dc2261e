/*
 * Formats chart values as whole numbers with thousands grouping. For example, 1234567.6 becomes
 * 1,234,568, using the default locale's separator.
 */
package Helpers;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class AppUsageIntegerValueFormatter extends ValueFormatter {

    public DecimalFormat format;

    public AppUsageIntegerValueFormatter() {
        format = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
