/*
 * Holds a notice's id, text and time as strings, filled by setters after the empty constructor and
 * never parsed or checked here.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * A system notice to the user.
 */
public class Notice extends MBaseModel implements Serializable {

    private String id;
    private String content;
    /**
     * Time as text; no format is enforced.
     */
    private String ctime;


    public Notice() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }


}
