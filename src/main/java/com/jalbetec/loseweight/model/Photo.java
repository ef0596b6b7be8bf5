/*
 * Adds a database id and a pixel size to the library's PhotoInfo so that PhotoDao can store it.
 * The address itself lives in the superclass and is reached through setUrl and getUrl.
 */
package com.jalbetec.loseweight.model;

import com.selrelio.android.entity.PhotoInfo;

import java.io.Serializable;

/**
 * A picture of a post or a diet: its address (without the scheme) and size, kept in table PHOTO.
 */
public class Photo extends PhotoInfo implements Serializable {

    private Long id;
    private Integer height;
    private Integer width;


    public Photo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * Sets only the address; id, height and width stay null.
     */
    public Photo(String url) {
        setUrl(url);
    }

}
