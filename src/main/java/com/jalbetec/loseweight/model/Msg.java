/*
 * Ties a message to its post and to two comments: the one that was made and the user's earlier one
 * it answers. Every field starts null or zero and is filled only through setters, so callers must
 * check post, comment and origin for null before use.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A message to the user: a comment or reply on a post, with the user's own comment it answers.
 */
public class Msg extends MBaseModel implements Serializable {

    private String msgid;
    /**
     * Held as a raw int; no values are defined or checked in this class.
     */
    private int type;
    /**
     * Time is kept as text and never parsed here.
     */
    private String ctime;
    private MsgPost post;
    private PostComment comment;
    private PostComment origin;


    public Msg() {
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public MsgPost getPost() {
        return post;
    }

    public void setPost(MsgPost post) {
        this.post = post;
    }

    public PostComment getComment() {
        return comment;
    }

    public void setComment(PostComment comment) {
        this.comment = comment;
    }

    public PostComment getOrigin() {
        return origin;
    }

    public void setOrigin(PostComment origin) {
        this.origin = origin;
    }


}
