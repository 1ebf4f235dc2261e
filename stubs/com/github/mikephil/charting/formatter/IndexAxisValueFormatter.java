// Stand-in for MPAndroidChart's IndexAxisValueFormatter (com.github.mikephil.charting): an axis formatter labelling positions by index; subclasses give the labels.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    public IndexAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
