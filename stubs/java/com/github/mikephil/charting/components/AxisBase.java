package com.github.mikephil.charting.components;

/** Stand-in for the settings an axis shares with the legend and the other axis. */
public class AxisBase {
    boolean enabled = true, drawGridLines = true, drawLabels = true, drawAxisLine = true;
    int textColor = 0xff333333, axisLineColor = 0xff999999, gridColor = 0xffdddddd;
    float textSize = 10, yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    /**
     * Dash pattern, limit-line order and typeface are ignored: these three setters do nothing,
     * unlike in MPAndroidChart.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
    }

    public void setTypeface(android.graphics.Typeface typeface) {
    }
}
