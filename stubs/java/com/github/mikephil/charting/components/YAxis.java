package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** Stand-in for MPAndroidChart's y axis. */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    YAxisValueFormatter valueFormatter;
    boolean startAtZero = true;
    Float axisMinValue, axisMaxValue;
    int labelCount = 6;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public void setLabelCount(int count, boolean force) {
        // The force flag is ignored, unlike MPAndroidChart, which then draws exactly this many
        // labels.
        labelCount = count;
    }
}
