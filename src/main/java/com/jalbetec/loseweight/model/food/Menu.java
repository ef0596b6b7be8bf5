/*
 * Carries one entry of a dish list: its own id, the values in fid and fName, a count, an energy
 * value with its unit, and a logo address. Ints read 0 and strings null until set. Energy stays
 * text, so callers must convert it before any sum.
 */
package com.jalbetec.loseweight.model.food;

import com.jalbetec.loseweight.model.MBaseModel;

import java.io.Serializable;

/**
 * A dish, or a group of dishes with their count, on the food site.
 */
public class Menu extends MBaseModel implements Serializable {

    private int id;
    private int fid;
    private String name;
    private String fName;
    private int count;
    /**
     * Text rather than a number, and kept apart from its unit.
     */
    private String energy;
    private String energyUnit;
    private String logoUrl;


    public Menu() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessors follow the field name fName, so they are spelled getfName and setfName with a
     * lower-case f.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getEnergyUnit() {
        return energyUnit;
    }

    public void setEnergyUnit(String energyUnit) {
        this.energyUnit = energyUnit;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


}
