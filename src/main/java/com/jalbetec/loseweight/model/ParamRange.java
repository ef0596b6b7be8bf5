/*
 * Pairs a range string with its meaning. The string is stored whole and never split or validated
 * here, so callers must parse the dash-separated bounds themselves.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * The healthy range of a parameter, as "low-high" or "a-b-c", and what it means.
 */
public class ParamRange extends MBaseModel implements Serializable {

    private String range;
    private String content;


    public ParamRange() {
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores both values as given, without parsing.
     */
    public ParamRange(String range, String content) {
        this.range = range;
        this.content = content;
    }

}
