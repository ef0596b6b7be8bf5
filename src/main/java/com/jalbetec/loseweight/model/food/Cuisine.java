/*
 * Holds a dish category's numeric id, name and logo address; all are set through setters, and an
 * unset id reads as 0.
 */
package com.jalbetec.loseweight.model.food;

import com.jalbetec.loseweight.model.MBaseModel;

import java.io.Serializable;

/**
 * A kind of dish on the food site.
 */
public class Cuisine extends MBaseModel implements Serializable {

    private int id;
    private String name;
    /**
     * Kept as given; it is not checked or completed.
     */
    private String logoUrl;


    public Cuisine() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


}
