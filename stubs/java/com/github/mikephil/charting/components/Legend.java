package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's legend. */
public class Legend extends AxisBase {
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    /**
     * MPAndroidChart's own also has left-of, above-chart and pie-centre positions.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, RIGHT_OF_CHART
    }

    LegendForm form = LegendForm.SQUARE;
    LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
