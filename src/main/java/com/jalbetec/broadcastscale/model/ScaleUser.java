/*
 * Holds the height, sex and age that the parser hands to the body composition calculator; the
 * constructor takes them in that order and leaves unit at 0.
 */
package com.jalbetec.broadcastscale.model;

public class ScaleUser {
    /**
     * The parser compares getSex only with MALE, so any value other than 0 reaches the calculator
     * as 1.
     */
    public static int MALE = 0x0;
    public static int FEMALE = 0x1;

    protected int age;
    protected int height;
    protected int sex;

    protected int unit;

    public ScaleUser(int height, int sex, int age) {
        this.height = height;
        this.age = age;
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }
    /**
     * get user height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sex 0:man,1 :woman
     */
    public int getSex() {
        return sex;
    }


    public int getUnit() {
        return unit;
    }


    /**
     * the user age.
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * the user height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * the sex 0:boy,1:girl
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
