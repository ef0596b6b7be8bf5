/*
 * Describes one explanation page. The four-argument constructor sets the fixed parts (icon, title,
 * text, type), while the range and the reading are added later through setters. A page built
 * without them therefore keeps range null and value 0.0, so callers must check range for null
 * before reading its bounds.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * One page of the parameter explanations: icon, title, text, and the range and the user's value where there is a reading.
 */
public class ParamInterpretation extends MBaseModel implements Serializable {

    private int resId;
    private String title;
    private String content;
    /**
     * A raw int; its values are not defined here.
     */
    private int type;
    private ParamRange range;
    private float value;


    public ParamInterpretation() {
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ParamRange getRange() {
        return range;
    }

    public void setRange(ParamRange range) {
        this.range = range;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Leaves range null and value 0.0; set both separately when a reading exists.
     */
    public ParamInterpretation(int resId, String title, String content, int type) {
        this.resId = resId;
        this.title = title;
        this.content = content;
        this.type = type;
    }

}
