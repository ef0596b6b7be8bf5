/*
 * Holds a found device's display name and address as two plain strings, filled through setters
 * after the empty constructor.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A scale found by a scan: its name and Bluetooth address.
 */
public class MDevice extends MBaseModel implements Serializable {

    private String name;
    /**
     * Kept exactly as given; no address format is checked here.
     */
    private String address;


    public MDevice() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


}
