// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting): a vertical axis; the left one's minimum is where the bars start.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
