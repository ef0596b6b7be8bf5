/*
 * Plain holder for one scale reading, filled by the parser through its setters and read back
 * through the matching getters. Status, weight, unit and battery are set for every accepted
 * packet. Temp is set only for the broadcast packet type, and the body-composition fields only
 * when status is 2; otherwise they keep Java's default of 0. Nothing is validated or derived here,
 * so values arrive exactly as the native decoder or the body composition calculator produced them.
 */
package com.jalbetec.broadcastscale.model;

public class ScaleMeasureResult {

    /**
     * Status code from slot 2 of the decoded array; the parser computes body metrics only when it
     * equals 2.
     */
    protected int status;
    /**
     * Weight exactly as decoded from slot 1, with no unit conversion here, so read it together
     * with unit.
     */
    protected float weight;
    /**
     * Copied from the calculator's getMSW.
     */
    protected float bone;
    protected float bmi;
    /**
     * The calculator's BMR truncated toward zero, so 1487.9 becomes 1487.
     */
    protected int bmr;
    /**
     * Truncated from the calculator's body age in the same way as bmr; score is handled the same
     * way.
     */
    protected int bodyAge;
    protected float muscle;
    protected float protein;
    /**
     * Copied from getVFR.
     */
    protected float visFat;
    protected int score;
    /**
     * Copied from getBFR, while fatWeight below holds getFM.
     */
    protected float fat;
    protected float water;
    protected float exf;
    protected float inf;
    /**
     * Copied from getTF, while water above holds getTFR.
     */
    protected float waterWeight;
    /**
     * Copied from getLBM.
     */
    protected float fatLossWeight;
    protected float fatWeight;
    protected float edemaTest;
    protected float obesity;
    protected float muscleControl;
    protected float weightControl;
    /**
     * Integer code from slot 4 of either decoded array.
     */
    protected int unit;
    /**
     * Set only by the broadcast decoder from slot 5 and already truncated to a whole number; it
     * stays 0 for the other packet type.
     */
    protected float temp;
    /**
     * Comes from slot 6 for broadcast packets and slot 5 for the other type, truncated to a whole
     * number before storage.
     */
    protected float battery;

    public float getBattery() {
        return battery;
    }

    public float getBmi() {
        return bmi;
    }

    public int getBmr() {
        return bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public float getBone() {
        return bone;
    }

    public float getEdemaTest() {
        return edemaTest;
    }

    public float getExf() {
        return exf;
    }

    public float getFat() {
        return fat;
    }

    public float getFatLossWeight() {
        return fatLossWeight;
    }

    public float getFatWeight() {
        return fatWeight;
    }

    public float getInf() {
        return inf;
    }

    public float getMuscle() {
        return muscle;
    }

    public float getMuscleControl() {
        return muscleControl;
    }

    public float getObesity() {
        return obesity;
    }

    public float getProtein() {
        return protein;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public float getTemp() {
        return temp;
    }

    public int getUnit() {
        return unit;
    }

    public float getVisFat() {
        return visFat;
    }

    public float getWater() {
        return water;
    }

    public float getWaterWeight() {
        return waterWeight;
    }

    public float getWeight() {
        return weight;
    }

    public float getWeightControl() {
        return weightControl;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public void setEdemaTest(float edemaTest) {
        this.edemaTest = edemaTest;
    }

    public void setExf(float exf) {
        this.exf = exf;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setFatLossWeight(float fatLossWeight) {
        this.fatLossWeight = fatLossWeight;
    }

    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    public void setInf(float inf) {
        this.inf = inf;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public void setMuscleControl(float muscleControl) {
        this.muscleControl = muscleControl;
    }

    public void setObesity(float obesity) {
        this.obesity = obesity;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setVisFat(float visFat) {
        this.visFat = visFat;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public void setWaterWeight(float waterWeight) {
        this.waterWeight = waterWeight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightControl(float weightControl) {
        this.weightControl = weightControl;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and is used for the parser's debug output.
        return "ScaleMeasureResult{" +
                "status=" + status +
                ", weight=" + weight +
                ", bone=" + bone +
                ", bmi=" + bmi +
                ", bmr=" + bmr +
                ", bodyAge=" + bodyAge +
                ", muscle=" + muscle +
                ", protein=" + protein +
                ", visFat=" + visFat +
                ", score=" + score +
                ", fat=" + fat +
                ", water=" + water +
                ", exf=" + exf +
                ", inf=" + inf +
                ", waterWeight=" + waterWeight +
                ", fatLossWeight=" + fatLossWeight +
                ", fatWeight=" + fatWeight +
                ", edemaTest=" + edemaTest +
                ", obesity=" + obesity +
                ", muscleControl=" + muscleControl +
                ", weightControl=" + weightControl +
                ", unit=" + unit +
                ", temp=" + temp +
                ", battery=" + battery +
                '}';
    }
}
