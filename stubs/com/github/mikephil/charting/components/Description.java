// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting): a text drawn in the chart's bottom corner; empty draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }
}
