/*
 * Bundles the four values a report row shows. The four-argument constructor fills them in one
 * call, while the empty one leaves them null or zero for setters.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * One body parameter of a reading as a report lists it: its name, value, state and icon.
 */
public class Param extends MBaseModel implements Serializable {

    private String name;
    /**
     * Any float is stored; no range such as 0 to 100 is checked here.
     */
    private float percent;
    private String state;
    /**
     * Held as an int and 0 when never set.
     */
    private int resId;


    public Param() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Sets every field at once, in the order name, value, state, icon.
     */
    public Param(String name, float percent, String state, int resId) {
        this.name = name;
        this.percent = percent;
        this.state = state;
        this.resId = resId;
    }

}
