package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/** Stand-in for MPAndroidChart's line data set: its entries, label and look. */
public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    int color = 0xff4caf50, circleColor = 0xff4caf50, fillColor = 0xff4caf50, highLightColor = 0xffff0000;
    float lineWidth = 1, circleSize = 3;
    boolean drawValues = true, drawCircles = true, drawCircleHole = true, drawFilled, drawCubic;
    float valueTextSize = 10;
    int valueTextColor = 0xff333333;
    int fillAlpha = 85;
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * A null list is kept as given, so getEntryCount throws, where MPAndroidChart's data set puts
     * an empty list in its place.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    /**
     * The width is stored as given, where MPAndroidChart clamps it to 0.2 to 10 and converts it
     * from dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawCubic(boolean cubic) {
        drawCubic = cubic;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }
}
