/*
 * Serializable bean for one article entry: a string id, main and secondary titles, picture and
 * page addresses, and two counters, with plain accessors and no checks.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A health article from the food site: titles, picture, page and counts.
 */
public class Article extends MBaseModel implements Serializable {

    /**
     * Kept as a String, so ids compare with equals.
     */
    private String id;
    private String title;
    private String secTitle;
    private String logoUrl;
    private String url;
    /**
     * The counters are primitive ints, so an unset count reads 0, while the string fields read
     * null.
     */
    private int praiseCount;
    private int readCount;


    /**
     * Leaves every field at its default; the setters fill it.
     */
    public Article() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecTitle() {
        return secTitle;
    }

    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }


}
