// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting): the data sets a bar chart draws, with the bar width in x units.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.Arrays;
import java.util.List;

public class BarData {
    public final List<BarDataSet> dataSets;
    public float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setValueTypeface(Typeface typeface) {
        for (BarDataSet set : dataSets) set.valueTypeface = typeface;
    }

    public void setValueTextSize(float size) {
        for (BarDataSet set : dataSets) set.valueTextSize = size;
    }
}
