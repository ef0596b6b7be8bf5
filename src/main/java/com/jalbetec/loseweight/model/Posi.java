package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A nearby place: its name and address.
 */
public class Posi extends MBaseModel implements Serializable {

    private String name;
    private String addr;


    public Posi() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }


}
