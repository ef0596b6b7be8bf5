package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's candle entry: its high value. */
public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        // Open and close are dropped, and low only feeds the middle value, where MPAndroidChart's
        // candle entry keeps all four values and returns them from its getters.
        super((high + low) / 2, xIndex);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
