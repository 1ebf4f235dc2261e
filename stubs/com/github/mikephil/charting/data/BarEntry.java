// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting): one bar, at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry {
    public final float x, y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
