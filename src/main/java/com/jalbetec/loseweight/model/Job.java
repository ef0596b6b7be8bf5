/*
 * Serializable bean pairing an icon resource id, a type code and a colour, each a plain int with
 * no checks.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A profession the user can pick: its icon, type code and colour resource.
 */
public class Job extends MBaseModel implements Serializable {

    private int iconResId;
    private int type;
    private int color;


    /**
     * Leaves all three at 0.
     */
    public Job() {
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Arguments run icon, type, colour; all are ints, so passing them in the wrong order still
     * compiles.
     */
    public Job(int iconResId, int type, int color) {
        this.iconResId = iconResId;
        this.type = type;
        this.color = color;
    }

}
