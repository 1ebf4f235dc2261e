// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting): the horizontal axis, its side and label row height.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public XAxisPosition position = XAxisPosition.TOP;
    // Least height of the label row, in dp.
    public int mLabelHeight = 1;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
