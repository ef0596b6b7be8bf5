/*
 * Summarises one month for display: a year-month label, a day count, and up to four Weight
 * readings that each stay null until set. Nothing here links the count to the readings or puts
 * them in order, so callers decide which readings go into first, second, third and last.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * One month of weights: how many days have a reading, and four readings across the month.
 */
public class PerMonthWeight extends MBaseModel implements Serializable {

    /**
     * Label kept as text; its format is not checked.
     */
    private String yearMonth;
    /**
     * 0 until a count is set.
     */
    private int days;
    private Weight first;
    private Weight second;
    private Weight third;
    private Weight last;


    public PerMonthWeight() {
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public Weight getFirst() {
        return first;
    }

    public void setFirst(Weight first) {
        this.first = first;
    }

    public Weight getSecond() {
        return second;
    }

    public void setSecond(Weight second) {
        this.second = second;
    }

    public Weight getThird() {
        return third;
    }

    public void setThird(Weight third) {
        this.third = third;
    }

    public Weight getLast() {
        return last;
    }

    public void setLast(Weight last) {
        this.last = last;
    }


}
