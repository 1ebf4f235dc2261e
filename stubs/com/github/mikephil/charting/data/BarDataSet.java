// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting): a labelled series of bars with its colours and value text style.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public int[] colors = {Color.rgb(140, 234, 255)};
    public Typeface valueTypeface;
    public float valueTextSize = 10f;
    /**
     * The default text is String.valueOf, so 5 shows as 5.0; MPAndroidChart's sets default to a
     * formatter that fits decimals to the data.
     */
    public ValueFormatter valueFormatter = new ValueFormatter() { };
    public boolean visible = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    // The bars take these colour resources in turn.
    public void setColors(int[] colorResIds, Context context) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) colors[i] = ContextCompat.getColor(context, colorResIds[i]);
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
