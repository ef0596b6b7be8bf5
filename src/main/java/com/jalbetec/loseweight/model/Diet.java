/*
 * Serializable bean for one diet record. It holds calendar parts, free-text date and time strings,
 * ids, poster details, counters and two measurements, plus a place and a photo list that only the
 * setters fill. Every scalar field is boxed, so any of them may be null. The full constructor
 * copies its thirty-five arguments into the fields of the same names, and the transient session is
 * set only through __setDaoSession.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;
import java.util.List;

/**
 * A diet record: a meal with its time, text, picture and place, kept in table DIET.
 */
public class Diet extends Record implements Serializable {

    /**
     * Boxed, so a diet with no id yet holds null rather than 0.
     */
    private Long id;
    /**
     * The calendar parts from year to dayOfYear are independent Integers: nothing here derives one
     * from another or from the date strings, and unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer year;
    private Integer month;
    private Integer hourOfDay;
    private Integer weekOfYear;
    private Integer weekOfMonth;
    private Integer dayOfWeek;
    private Integer dayOfMonth;
    private Integer dayOfYear;
    /**
     * type and state take any Integer, null included; no set of allowed codes is checked here.
     */
    private Integer type;
    private Integer state;
    /**
     * Weekday text kept beside the numeric dayOfWeek; setting either one leaves the other
     * unchanged.
     */
    private String dayOfWeekStr;
    /**
     * ctime, date and time are stored as plain strings and never parsed by this class, so any
     * format passes.
     */
    private String ctime;
    private String date;
    private String time;
    /**
     * yearMonth, yearWeek and monthWeek are strings set on their own; they are not computed from
     * year, month or the week numbers.
     */
    private String yearMonth;
    private String yearWeek;
    private String monthWeek;
    /**
     * A text place, separate from the lbs object further down; this class does not keep the two in
     * step.
     */
    private String location;
    private String url;
    /**
     * memberid, mainid, postid and userid are ids held as strings, so compare them with equals,
     * not ==.
     */
    private String memberid;
    private String mainid;
    private String name;
    private String postid;
    private String nickname;
    private String head_url;
    private String userid;
    private String title;
    /**
     * The three counters are boxed: null means the value was never set, which is different from a
     * count of 0.
     */
    private Integer save_count;
    private Integer like_count;
    private Integer comment_count;
    /**
     * self_save and self_like are Integers, not booleans, so callers compare numbers and must
     * handle null.
     */
    private Integer self_save;
    private Integer self_like;
    /**
     * avgspeed and distance are Floats with no unit fixed by this class; null is allowed.
     */
    private Float avgspeed;
    private Float distance;
    /** The place of the diet: the LBS row with the same id. */
    private Lbs lbs;
    /** The pictures the server gives with the diet. */
    private List<Photo> photo;
    /**
     * transient keeps the session out of Java serialization, so a Diet read back from a stream has
     * none until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    /**
     * Leaves every field null; the setters or the full constructor fill it.
     */
    public Diet() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getHourOfDay() {
        return hourOfDay;
    }

    public void setHourOfDay(Integer hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public Integer getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(Integer weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public Integer getWeekOfMonth() {
        return weekOfMonth;
    }

    public void setWeekOfMonth(Integer weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Integer getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(Integer dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getDayOfWeekStr() {
        return dayOfWeekStr;
    }

    public void setDayOfWeekStr(String dayOfWeekStr) {
        this.dayOfWeekStr = dayOfWeekStr;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getYearWeek() {
        return yearWeek;
    }

    public void setYearWeek(String yearWeek) {
        this.yearWeek = yearWeek;
    }

    public String getMonthWeek() {
        return monthWeek;
    }

    public void setMonthWeek(String monthWeek) {
        this.monthWeek = monthWeek;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSave_count() {
        return save_count;
    }

    public void setSave_count(Integer save_count) {
        this.save_count = save_count;
    }

    public Integer getLike_count() {
        return like_count;
    }

    public void setLike_count(Integer like_count) {
        this.like_count = like_count;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public Integer getSelf_save() {
        return self_save;
    }

    public void setSelf_save(Integer self_save) {
        this.self_save = self_save;
    }

    public Integer getSelf_like() {
        return self_like;
    }

    public void setSelf_like(Integer self_like) {
        this.self_like = self_like;
    }

    public Float getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(Float avgspeed) {
        this.avgspeed = avgspeed;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    /**
     * Copies each argument into the field of the same name with no checks; lbs, photo and
     * daoSession stay null and must be set afterwards.
     */
    public Diet(Long id, Integer year, Integer month, Integer hourOfDay, Integer weekOfYear, Integer weekOfMonth, Integer dayOfWeek, Integer dayOfMonth, Integer dayOfYear, Integer type, Integer state, String dayOfWeekStr, String ctime, String date, String time, String yearMonth, String yearWeek, String monthWeek, String location, String url, String memberid, String mainid, String name, String postid, String nickname, String head_url, String userid, String title, Integer save_count, Integer like_count, Integer comment_count, Integer self_save, Integer self_like, Float avgspeed, Float distance) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.hourOfDay = hourOfDay;
        this.weekOfYear = weekOfYear;
        this.weekOfMonth = weekOfMonth;
        this.dayOfWeek = dayOfWeek;
        this.dayOfMonth = dayOfMonth;
        this.dayOfYear = dayOfYear;
        this.type = type;
        this.state = state;
        this.dayOfWeekStr = dayOfWeekStr;
        this.ctime = ctime;
        this.date = date;
        this.time = time;
        this.yearMonth = yearMonth;
        this.yearWeek = yearWeek;
        this.monthWeek = monthWeek;
        this.location = location;
        this.url = url;
        this.memberid = memberid;
        this.mainid = mainid;
        this.name = name;
        this.postid = postid;
        this.nickname = nickname;
        this.head_url = head_url;
        this.userid = userid;
        this.title = title;
        this.save_count = save_count;
        this.like_count = like_count;
        this.comment_count = comment_count;
        this.self_save = self_save;
        this.self_like = self_like;
        this.avgspeed = avgspeed;
        this.distance = distance;
    }

    /**
     * Null unless setLbs was called, since neither constructor fills it.
     */
    public Lbs getLbs() {
        return lbs;
    }

    public void setLbs(Lbs lbs) {
        this.lbs = lbs;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this diet.
     */
    public List<Photo> getPhoto() {
        return photo;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setPhoto(List<Photo> photo) {
        this.photo = photo;
    }

    /**
     * Replaces any session set before; null is accepted.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
