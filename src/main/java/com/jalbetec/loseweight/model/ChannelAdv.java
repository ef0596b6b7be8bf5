/*
 * Carries one home page text advertisement as a title, a url and two further strings, i5 and i6,
 * all set and read through accessors with no checks.
 */
package com.jalbetec.loseweight.model;

/**
 *  首页广告,此显示非广告插件的的直接文字广告
 */
public class ChannelAdv extends MBaseModel{
    private String i5 ;
    private String i6 ;
    private String title ;
    private String url;

    public String getI5() {
        return i5;
    }

    public String getI6() {
        return i6;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setI5(String i5) {
        this.i5 = i5;
    }

    public void setI6(String i6) {
        this.i6 = i6;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
