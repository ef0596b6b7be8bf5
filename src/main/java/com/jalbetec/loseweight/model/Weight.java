/*
 * Holds one measurement record: a weight reading, body-composition values, height, age and gender
 * values, and time fields split into year, month, week and day parts. Instances come from a set of
 * constructors, where the no-arg one sets the zero defaults that the shorter ones build on, and
 * are then filled through getters and setters. Sorting goes through compareTo, which orders
 * records by their ctime string, and ctime is kept here through overrides of accessors declared on
 * Record. Beyond that, the class stores values and renders most of them in toString.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * Comparable is used raw, so compareTo receives an Object and casts it; sorting a collection that
 * holds any non-Weight element throws ClassCastException.
 */
public class Weight extends Record implements Serializable ,Comparable {

    /**
     * xIndex is set only through setxIndex; no constructor touches it, and toString prints it.
     */
    private int xIndex;



    private Long id;


    /**
     * The time parts are boxed and start null; only the full constructor and the setters assign
     * them, and nothing here derives them from ctime or from each other.
     */
    private Integer year;
    private Integer month;
    private Integer hourOfDay;
    private Integer weekOfYear;
    private Integer weekOfMonth;
    private Integer dayOfWeek;
    private Integer dayOfMonth;
    private Integer dayOfYear;
    private Integer type;
    /**
     * state is the only field in this group that starts at 0 rather than null.
     */
    private Integer state = 0;
    private String dayOfWeekStr;

    private String ctime;
    private String date;
    private String time;
    private String yearMonth;
    private String yearWeek;
    private String monthWeek;
    private String location;
    private String url;

    /**
     * Measurement defaults are 0 or 0.0f; the no-arg constructor assigns the same values again, so
     * changing a default means changing both places.
     */
    private Float weight = 0.0f;//体重
    private Integer height = 0;//身高
    private Integer age = 0;//年龄
    private Integer gender = 0;//性别
    private Float bmi = 0.0f;//BMI
    private Integer score = 0; //Score 评分

    private String memberid ;
    private String mainid;

    // 脂肪参数
    private Float fat = 0.0f;//体脂率
    private Float subFat = 0.0f;//皮下脂肪
    private Float visFat = 0.0f;//内脏脂肪
    private Float water = 0.0f;//水分
    private Integer bmr = 0;//基础代谢
    private Integer bodyAge = 0;//身体年龄
    private Float muscle = 0.0f;//骨骼肌
    private Float protein = 0.0f;//蛋白率
    private Float bone = 0.0f;//骨量
    private Float resistance = 0.0f;//阻抗
    /**
     * rawWeight is an int kept apart from the Float weight; nothing here converts between them.
     */
    private int rawWeight ;//原始体重值
    /**
     * Protected fields are reachable from subclasses and the same package without the accessors;
     * they default to 0, and no constructor sets them.
     */
    protected float obesity ;
    protected float waterWeight ;
    protected float weightControl;
    protected float fatWeight;
    protected float exf;
    protected float muscleControl ;
    protected float inf ;
    protected float fatLossWeight;
    protected float edemaTest ;


    /**
     * bodyType starts null and is set only by setBodyType.
     */
    protected String bodyType ; //分析类型

    /**
     * Assigns state and each measurement its zero value, the same as the initializers; the time
     * and string fields stay null, and the protected floats, rawWeight and xIndex stay 0.
     */
    public Weight() {
        this.state = 0;
        this.weight = 0.0f;//体重
        this.height = 0;//身高
        this.age = 0;//年龄
        this.gender = 0;//性别
        this.bmi = 0.0f;//BMI
        this.score = 0; //Score 评分

        // 脂肪参数
        this.fat = 0.0f;
        this.subFat = 0.0f;
        this.visFat = 0.0f;
        this.water =0.0f;
        this.bmr = 0;
        this.bodyAge = 0;
        this.muscle = 0.0f;
        this.protein = 0.0f;
        this.bone = 0.0f;
        this.resistance = 0.0f;
    }

    /**
     * These overrides keep ctime in this class's own field, so reads and writes through a Record
     * reference reach the value that compareTo uses.
     */
    @Override
    public String getCtime() {
        return ctime;
    }

    @Override
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Calls this() first so the body values stay at zero, then sets only ctime and weight; a null
     * weight replaces the 0.0f default.
     */
    public Weight(String ctime, Float weight) {
        this();
        this.ctime = ctime;
        this.weight = weight;
    }


    /**
     * Fills the body-composition values over the zero defaults; height, age, gender, bmi and score
     * stay 0 and ctime stays null, so compareTo on such a record throws NullPointerException until
     * ctime is set.
     */
    public Weight(Float weight, Float fat, Float subFat, Float visFat, Float water, Integer bmr, Integer bodyAge,
        Float muscle,Float protein,Float bone,Float resistance){
        this();
        this.weight = weight;
        this.fat = fat;
        this.subFat = subFat;
        this.visFat = visFat;
        this.water = water;
        this.bmr = bmr;
        this.bodyAge = bodyAge;
        this.muscle = muscle;
        this.protein = protein;
        this.bone = bone;
        this.resistance = resistance;
    }
    /**
     * Only id is set; ctime stays null, so it must be set before the record is sorted.
     */
    public Weight(Long id) {
        this();
        this.id = id;
    }



    /**
     * Does not call this(), yet the field initializers still run and give the same zeros; each
     * argument then overwrites its field, state included, so null arguments leave nulls, while
     * rawWeight, xIndex, bodyType and the protected floats are not parameters and keep 0 or null.
     */
    public Weight(Long id, Integer year, Integer month, Integer hourOfDay, Integer weekOfYear, Integer weekOfMonth, Integer dayOfWeek, Integer dayOfMonth, Integer dayOfYear, Integer type, Integer state, String dayOfWeekStr, String ctime, String date, String time, String yearMonth, String yearWeek, String monthWeek, String location, String url, String memberid, String mainid, Float weight, Integer height, Integer age, Integer gender, Float bmi, Integer score, Float fat, Float subFat, Float visFat, Float water, Integer bmr, Integer bodyAge, Float muscle, Float protein, Float bone, Float resistance) {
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
        this.weight = weight;
        this.height = height;
        this.age = age;
        this.gender = gender;
        this.bmi = bmi;
        this.score = score;
        this.fat = fat;
        this.subFat = subFat;
        this.visFat = visFat;
        this.water = water;
        this.bmr = bmr;
        this.bodyAge = bodyAge;
        this.muscle = muscle;
        this.protein = protein;
        this.bone = bone;
        this.resistance = resistance;
    }





    public Integer getAge() {
        return age;
    }

    public Float getBmi() {
        return bmi;
    }

    public Integer getBmr() {
        return bmr;
    }

    public Integer getBodyAge() {
        return bodyAge;
    }

    public Float getBone() {
        return bone;
    }


    public String getDate() {
        return date;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDayOfWeekStr() {
        return dayOfWeekStr;
    }

    public Integer getDayOfYear() {
        return dayOfYear;
    }

    public Float getFat() {
        return fat;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getHourOfDay() {
        return hourOfDay;
    }

    public Long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getMainid() {
        return mainid;
    }

    public String getMemberid() {
        return memberid;
    }

    public Integer getMonth() {
        return month;
    }

    public String getMonthWeek() {
        return monthWeek;
    }

    public Float getMuscle() {
        return muscle;
    }

    public Float getProtein() {
        return protein;
    }

    public Float getResistance() {
        return resistance;
    }

    public Integer getScore() {
        return score;
    }

    /**
     * Returns 0 unless the full constructor or setState stored another value, which may be null.
     */
    public Integer getState() {
        return state;
    }

    public Float getSubFat() {
        return subFat;
    }

    public String getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Float getVisFat() {
        return visFat;
    }

    public Float getWater() {
        return water;
    }

    public Integer getWeekOfMonth() {
        return weekOfMonth;
    }

    public Integer getWeekOfYear() {
        return weekOfYear;
    }

    /**
     * Returns the boxed value; unboxing it into a float throws NullPointerException when a
     * constructor or setWeight stored null.
     */
    public Float getWeight() {
        return weight;
    }

    public Integer getYear() {
        return year;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public String getYearWeek() {
        return yearWeek;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public void setBodyAge(Integer bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBone(Float bone) {
        this.bone = bone;
    }



    public void setDate(String date) {
        this.date = date;
    }

    public void setDayOfMonth(Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDayOfWeekStr(String dayOfWeekStr) {
        this.dayOfWeekStr = dayOfWeekStr;
    }


    public void setDayOfYear(Integer dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public void setFat(Float fat) {
        this.fat = fat;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setHourOfDay(Integer hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setMonthWeek(String monthWeek) {
        this.monthWeek = monthWeek;
    }

    public void setMuscle(Float muscle) {
        this.muscle = muscle;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public void setResistance(Float resistance) {
        this.resistance = resistance;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSubFat(Float subFat) {
        this.subFat = subFat;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisFat(Float visFat) {
        this.visFat = visFat;
    }

    public void setWater(Float water) {
        this.water = water;
    }

    public void setWeekOfMonth(Integer weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    public void setWeekOfYear(Integer weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public void setYearWeek(String yearWeek) {
        this.yearWeek = yearWeek;
    }

    /**
     * Prints most fields, with rawWeight and xIndex last; mainid, bodyType and the protected float
     * fields are left out.
     */
    @Override
    public String toString() {
        return "Weight{" +
                "id=" + id +
                ", year=" + year +
                ", month=" + month +
                ", hourOfDay=" + hourOfDay +
                ", weekOfYear=" + weekOfYear +
                ", weekOfMonth=" + weekOfMonth +
                ", dayOfWeek=" + dayOfWeek +
                ", dayOfMonth=" + dayOfMonth +
                ", dayOfYear=" + dayOfYear +
                ", type=" + type +
                ", state=" + state +
                ", dayOfWeekStr='" + dayOfWeekStr + '\'' +
                ", ctime='" + ctime + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", yearMonth='" + yearMonth + '\'' +
                ", yearWeek='" + yearWeek + '\'' +
                ", monthWeek='" + monthWeek + '\'' +
                ", location='" + location + '\'' +
                ", url='" + url + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", age=" + age +
                ", gender=" + gender +
                ", bmi=" + bmi +
                ", score=" + score +
                ", memberid='" + memberid + '\'' +
                ", fat=" + fat +
                ", subFat=" + subFat +
                ", visFat=" + visFat +
                ", water=" + water +
                ", bmr=" + bmr +
                ", bodyAge=" + bodyAge +
                ", muscle=" + muscle +
                ", protein=" + protein +
                ", bone=" + bone +
                ", resistance=" + resistance +
                ", rawWeight=" + rawWeight +
                ", xIndex=" + xIndex +
                '}';
    }

    /**
     * Orders by String.compareTo on ctime, which compares char codes from the left: with ctime
     * values "9" and "10", "9" sorts after "10" because '9' is greater than '1', so chronological
     * order holds only when every ctime uses the same fixed-width layout.
     */
    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for an argument that is not a Weight, and a null
        // argument fails at getCtime; a null ctime on either side makes the comparison throw
        // NullPointerException.
        String anotherTime = ((Weight) another).getCtime();
        return this.ctime.compareTo(anotherTime);
    }

    public int getxIndex() {
        return xIndex;
    }

    public void setxIndex(int xIndex) {
        this.xIndex = xIndex;
    }



    public int getRawWeight() {
        return rawWeight;
    }

    public void setRawWeight(int rawWeight) {
        this.rawWeight = rawWeight;
    }

    /**
     * Like the other protected float accessors below, returns only what its setter stored; nothing
     * in this class computes these values from weight, fat or the other measurements.
     */
    public float getObesity() {
        return obesity;
    }

    public void setObesity(float obesity) {
        this.obesity = obesity;
    }

    public float getWaterWeight() {
        return waterWeight;
    }

    public void setWaterWeight(float waterWeight) {
        this.waterWeight = waterWeight;
    }

    public float getWeightControl() {
        return weightControl;
    }

    public void setWeightControl(float weightControl) {
        this.weightControl = weightControl;
    }

    public float getFatWeight() {
        return fatWeight;
    }

    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    public float getExf() {
        return exf;
    }

    public void setExf(float exf) {
        this.exf = exf;
    }

    public float getMuscleControl() {
        return muscleControl;
    }

    public void setMuscleControl(float muscleControl) {
        this.muscleControl = muscleControl;
    }

    public float getInf() {
        return inf;
    }

    public void setInf(float inf) {
        this.inf = inf;
    }

    public float getFatLossWeight() {
        return fatLossWeight;
    }

    public void setFatLossWeight(float fatLossWeight) {
        this.fatLossWeight = fatLossWeight;
    }

    public float getEdemaTest() {
        return edemaTest;
    }

    public void setEdemaTest(float edemaTest) {
        this.edemaTest = edemaTest;
    }

    /**
     * Returns null until setBodyType is called, since no constructor sets it.
     */
    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }


}
