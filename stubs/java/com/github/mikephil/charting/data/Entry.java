package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's entry: a value at an x index, with an optional tag object. */
public class Entry {
    private float val;
    private int xIndex;
    private Object tag;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    /**
     * The tag comes first here and is read back with getTag, where MPAndroidChart's Entry takes it
     * last, as its data object, and returns it from getData.
     */
    public Entry(Object tag, float val, int xIndex) {
        this(val, xIndex);
        this.tag = tag;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getTag() {
        return tag;
    }
}
