package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's x axis. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    XAxisPosition position = XAxisPosition.TOP;
    int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setSpaceBetweenLabels(int space) {
        spaceBetweenLabels = space;
    }

    /**
     * Ignored; this setter does nothing in the stub.
     */
    public void setAvoidFirstLastClipping(boolean avoid) {
    }
}
