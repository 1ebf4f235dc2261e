// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting): an axis's grid lines, lower bound, label count and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public float axisMinimum = Float.NaN;
    public int labelCount = 6;
    public ValueFormatter valueFormatter = new ValueFormatter() { };

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
