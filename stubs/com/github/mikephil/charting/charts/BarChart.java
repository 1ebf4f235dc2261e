// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting): a View drawing its data's bars, their values, the x labels, legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Only draws: unlike MPAndroidChart's BarChart, it handles no touch and has no animation, so bars
 * are never highlighted, dragged or zoomed.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private String noDataText = "No chart data available.";
    private Typeface noDataTypeface;
    /**
     * The grid background is drawn by default here, while MPAndroidChart's charts start with it
     * off.
     */
    private boolean fitBars, drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private final float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        noDataTypeface = typeface;
    }

    // With fit bars the outer bars are shown whole, not cut at the edges.
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    // Offsets in dp around the chart, inside the padding.
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    // This chart neither zooms nor scrolls and always fits its value range to the data, so these
    // three settings have nothing to change.
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    /**
     * MPAndroidChart zooms on a double tap by default; this chart never does, whatever is passed.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * In MPAndroidChart this makes a pinch scale both axes together; here there is no pinch zoom
     * to set.
     */
    public void setPinchZoom(boolean enabled) {
    }

    private void text(Typeface typeface, float sizeDp, int color) {
        paint.setTypeface(typeface);
        paint.setTextSize(sizeDp * getResources().getDisplayMetrics().density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = -Float.MAX_VALUE, yLow = 0;
        if (data != null) for (BarDataSet set : data.dataSets) {
            if (!set.visible) continue;
            for (BarEntry e : set.entries) {
                xMin = Math.min(xMin, e.x);
                xMax = Math.max(xMax, e.x);
                yMax = Math.max(yMax, e.y);
                yLow = Math.min(yLow, e.y);
            }
        }
        if (xMin > xMax) {
            text(noDataTypeface, 12, Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float left = getPaddingLeft() + extraOffsets[0] * d, top = getPaddingTop() + extraOffsets[1] * d;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * d;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * d;

        if (legend.enabled) {
            text(legend.typeface, legend.textSize, Color.BLACK);
            paint.setTextAlign(Paint.Align.LEFT);
            float line = paint.getTextSize() * 1.6f, box = paint.getTextSize(), width = 0;
            for (BarDataSet set : data.dataSets) {
                float w = box * 1.5f + paint.measureText(set.label) + box;
                width = legend.orientation == Legend.LegendOrientation.HORIZONTAL ? width + w : Math.max(width, w);
            }
            float height = legend.orientation == Legend.LegendOrientation.HORIZONTAL ? line : line * data.dataSets.size();
            float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.LEFT ? left
                    : legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT ? right - width : (left + right - width) / 2;
            float y = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? top : bottom - height;
            for (BarDataSet set : data.dataSets) {
                paint.setColor(set.colors[0]);
                canvas.drawRect(x, y + (line - box) / 2, x + box, y + (line + box) / 2, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.label, x + box * 1.5f, y + (line + box) / 2 - paint.descent() / 2, paint);
                if (legend.orientation == Legend.LegendOrientation.HORIZONTAL) x += box * 2.5f + paint.measureText(set.label);
                else y += line;
            }
            if (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP) top += height; else bottom -= height;
        }
        if (description.enabled && description.text.length() > 0) {
            text(description.typeface, description.textSize, Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, right, bottom - paint.descent(), paint);
            bottom -= paint.getTextSize() * 1.5f;
        }
        float labelRow = Math.max(xAxis.textSize * 1.6f, xAxis.mLabelHeight) * d;
        if (xAxis.enabled) {
            if (xAxis.position == XAxis.XAxisPosition.BOTTOM) bottom -= labelRow; else top += labelRow;
        }
        float valueRow = 0;
        for (BarDataSet set : data.dataSets) valueRow = Math.max(valueRow, set.valueTextSize * 1.6f * d);
        top += valueRow;
        text(axisLeft.typeface, axisLeft.textSize, Color.DKGRAY);
        float axisWidth = paint.measureText(axisLeft.valueFormatter.getFormattedValue(yMax)) + 4 * d;
        if (axisLeft.enabled) left += axisWidth;
        if (axisRight.enabled) right -= axisWidth;

        // The range runs from the axis minimum, or else from the lowest value but no higher than
        // 0, up to exactly the tallest bar, so bars of 3 and 8 give 0 to 8; MPAndroidChart by
        // default leaves 10 percent of the range free above the top value.
        float yMin = Float.isNaN(axisLeft.axisMinimum) ? yLow : axisLeft.axisMinimum;
        if (yMax <= yMin) yMax = yMin + 1;
        float pad = fitBars ? data.barWidth / 2 : 0;
        float x0 = xMin - pad, xSpan = Math.max(xMax + pad - x0, 1e-3f);
        float scaleX = (right - left) / xSpan, scaleY = (bottom - top) / (yMax - yMin);

        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStrokeWidth(d);
        int step = (int) Math.max(1, Math.ceil((xMax - xMin + 1) / Math.max(1, xAxis.labelCount)));
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
            float px = left + (x - x0) * scaleX;
            if (xAxis.enabled && xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.enabled) {
                text(xAxis.typeface, xAxis.textSize, Color.BLACK);
                paint.setTextAlign(Paint.Align.CENTER);
                float baseline = xAxis.position == XAxis.XAxisPosition.BOTTOM ? bottom + labelRow - paint.descent() - d
                        : top - valueRow - paint.descent() - d;
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(x), px, baseline, paint);
            }
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (int a = 0; a < 2; a++) {
            YAxis axis = axes[a];
            if (!axis.enabled) continue;
            float ax = a == 0 ? left : right;
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(ax, top, ax, bottom, paint);
            int n = Math.max(2, axis.labelCount);
            for (int i = 0; i < n; i++) {
                // Labels split the range into labelCount - 1 equal steps, so a range of 0 to 8
                // with a count of 5 gives 0, 2, 4, 6, 8, not the rounded intervals MPAndroidChart
                // picks.
                float v = yMin + (yMax - yMin) * i / (n - 1), py = bottom - (v - yMin) * scaleY;
                if (axis.drawGridLines) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, py, right, py, paint);
                }
                text(axis.typeface, axis.textSize, Color.DKGRAY);
                paint.setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.valueFormatter.getFormattedValue(v), a == 0 ? ax - 2 * d : ax + 2 * d, py + paint.getTextSize() / 3, paint);
            }
        }
        for (BarDataSet set : data.dataSets) {
            if (!set.visible) continue;
            for (int i = 0; i < set.entries.size(); i++) {
                BarEntry e = set.entries.get(i);
                float l = left + (e.x - data.barWidth / 2 - x0) * scaleX, r = l + data.barWidth * scaleX;
                float yTop = bottom - (Math.max(e.y, yMin) - yMin) * scaleY;
                paint.setColor(set.colors[i % set.colors.length]);
                paint.setStyle(Paint.Style.FILL);
                canvas.save();
                canvas.clipRect(left, top - valueRow, right, bottom);
                canvas.drawRect(l, yTop, r, bottom, paint);
                text(set.valueTypeface, set.valueTextSize, Color.BLACK);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(set.valueFormatter.getFormattedValue(e.y), (l + r) / 2, yTop - paint.descent() - d, paint);
                canvas.restore();
            }
        }
    }
}
