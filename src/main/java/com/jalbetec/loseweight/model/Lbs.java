/*
 * Serializable bean for one location fix: coordinates, altitude, accuracy, speed, a date string,
 * an address and name, and rid grouping the points of one sport. LbsDao maps each field to an LBS
 * column in declaration order, so a new field needs a matching property, column, bind and read
 * there.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A location: a point of a sport's track (rid, the sport's id) or the place of a diet or post.
 */
public class Lbs extends MBaseModel implements Serializable {

    /**
     * Null until LbsDao inserts the row, which then sets the AUTOINCREMENT key through
     * updateKeyAfterInsert.
     */
    private Long id;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Double horizontalAccuracy;
    private Double verticalAccuracy;
    /**
     * A Float here but a REAL column; LbsDao widens it to double on write and reads it back with
     * getFloat.
     */
    private Float speed;
    private String date;
    private String addr;
    private String name;
    /**
     * The value _querySport_Point filters on; all points of one sport carry the same rid.
     */
    private Long rid;


    /**
     * Leaves all fields null, the state that LbsDao.readEntity fills in.
     */
    public Lbs() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(Double horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public Double getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setVerticalAccuracy(Double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }


}
