package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A picture of a post or a diet: its address (without the scheme) and size.
 */
public class Photo extends MBaseModel implements Serializable {

    private Long id;
    private String url;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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


}
