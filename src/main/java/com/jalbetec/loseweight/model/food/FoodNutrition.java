/*
 * Pairs a nutrient name with its amount, both as strings, filled by setters and never parsed into
 * numbers here.
 */
package com.jalbetec.loseweight.model.food;

import com.jalbetec.loseweight.model.MBaseModel;

import java.io.Serializable;

/**
 * One nutrient of a dish and its quantity.
 */
public class FoodNutrition extends MBaseModel implements Serializable {

    private String nutr;
    /**
     * Stored as text, not as a number.
     */
    private String quantity;


    public FoodNutrition() {
    }

    public String getNutr() {
        return nutr;
    }

    public void setNutr(String nutr) {
        this.nutr = nutr;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }


}
