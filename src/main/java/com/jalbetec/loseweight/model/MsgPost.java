/*
 * Carries the three details of a post that a message needs in order to show it, all as strings set
 * through setters and none checked or parsed.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * The post a message is about: its id, text and first picture.
 */
public class MsgPost extends MBaseModel implements Serializable {

    private String postid;
    private String title;
    /**
     * Only one picture address is held, and it stays null until set.
     */
    private String photo1;


    public MsgPost() {
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }


}
