/*
 * Describes one entry of a calendar view by its name plus two flags, one for selection and one for
 * marking the present; both flags start false until set.
 */
package com.jalbetec.loseweight.model;

/**
 * calendar item
 */
public class CalendarItem extends MBaseModel {
    private boolean isChecked; //记录当前日期是否选中
    private boolean isNow; //记录是否为当前时间
    private String name;


    /**
     * Leaves name null, so call setName before anything reads it.
     */
    public CalendarItem() {
    }
    public CalendarItem(String itemName) {
        this.name = itemName;
    }
    public String getName() {
        return name;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public boolean isNow() {
        return isNow;
    }
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void setIsNow(boolean isNow) {
        this.isNow = isNow;
    }
    public void setName(String name) {
        this.name = name;
    }
}
