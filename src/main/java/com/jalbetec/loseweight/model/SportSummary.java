/*
 * Holds aggregate figures for a set of sport records: total kcal, total distance, total duration,
 * and the earliest and latest time strings. It has only getters and setters and computes nothing.
 * Its values therefore mean whatever the code that fills it supplies.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

public class SportSummary implements Serializable {
    /**
     * The totals default to 0 until set, so an unset summary reads the same as one that summed
     * nothing.
     */
    private float tol_kcal;
    private float tol_distance;
    private int tol_duration;

    /**
     * min_time and max_time stay null until set and keep whatever text format the caller supplies.
     */
    private String min_time;
    private String max_time;

    public String getMax_time() {
        return max_time;
    }

    public String getMin_time() {
        return min_time;
    }

    public float getTol_distance() {
        return tol_distance;
    }

    public int getTol_duration() {
        return tol_duration;
    }

    public float getTol_kcal() {
        return tol_kcal;
    }

    public void setMax_time(String max_time) {
        this.max_time = max_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public void setTol_distance(float tol_distance) {
        this.tol_distance = tol_distance;
    }

    public void setTol_duration(int tol_duration) {
        this.tol_duration = tol_duration;
    }

    public void setTol_kcal(float tol_kcal) {
        this.tol_kcal = tol_kcal;
    }
}
