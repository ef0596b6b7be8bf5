/*
 * Holds one user's account, profile, body settings and social counts as a mutable serializable
 * bean. Objects are built by one of several constructors, then read or changed field by field
 * through plain getters and setters. Field initializers give most boxed numeric fields non-null
 * defaults, so a bare instance reads as kilogram units, normal type, gender 1, region "0" and
 * status 0. The full constructor replaces each of those defaults with whatever it is passed, null
 * included. The class does nothing beyond storing values and building a text dump, and the unit
 * and type constants supply the defaults for the unit and type fields.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * 用户模型
 */
public class User extends MBaseModel implements Serializable{

    /**
     * Unit codes are distinct powers of two (1, 2, 4, 8), matching the code list noted on the unit
     * field; UNIT_HALF_KG is 4 although it is declared second, so code should compare against the
     * constants rather than rely on declaration order.
     */
    public final static int UNIT_KG = 1; // 公斤
    public final static int UNIT_HALF_KG =4; // 斤
    public final static int UNIT_LB = 2; // 磅
    public final static int UNIT_ST = 8; // stone

    /**
     * Values for the type field; TYPE_NORAML (0) is its default.
     */
    public final static int TYPE_NORAML = 0; // 正常
    public final static int TYPE_SPORT = 1; // 运动员

    /**
     * These two codes are Strings, so comparisons against them need equals rather than ==.
     */
    public final static String MEMBER = "0";
    public final static String MAIN = "-1";
    /**
     * Status value for an activated account; the status field starts at 0, so a new object does
     * not carry this value until status is set to 1.
     */
    public final static int ACTIVATED = 1; // 账号激活
    /**
     * Unlike the constants above, these fields are not final, so they are not compile-time
     * constants and cannot be used as switch case labels.
     */
    public static int NONE = 0;
    public static int BLUE = 1;
    public static int GREEN = 2;
    public static int VILOT = 3;
    public static int YELLOW = 4;
    /**
     * GIRL is 0 and BOY is 1; the gender field defaults to 1, the same value as BOY.
     */
    public static int GIRL = 0;
    public static int BOY = 1;
    /**
     * Follow codes read as two bits: 1 for you following the other, 2 for the other following you,
     * 3 (their sum, 1 + 2) for both, and 0 for neither.
     */
    public static int OTHER_FOLLOW_YOU = 2;
    public static int YOU_FOLLOW_OTHER = 1;
    public static int FOLLOW_EACH_OTHER = 3;
    public static int FOLLOW_NONE = 0;

    /**
     * Boxed wrapper; id stays null unless a constructor or setId supplies one.
     */
    private Long id;
    private String account; // 账号
    private String userid;
    private String pwd; // 密码
    private String relationship;
    private String token;

    private String nickname; // 用户昵称
    private String head_url; // 头像
    private String bg_url; // 背景
    private String city; // 城市
    private String birthday; // 生日
    private String profession; // 职业
    private String register_time; // 注册
    private String memberid;
    /**
     * Region is a String whose default is "0", not null.
     */
    private String region= "0"; // 地区
    /**
     * user_state and status are boxed Integers with default 0; once a setter or the full
     * constructor stores null, unboxing the getter result into an int throws NullPointerException.
     */
    private Integer user_state= 0;
    private Integer status = 0; // 账号激活状态
    private String mainId;

    /**
     * Height and age default to 0, so a fresh object has no usable height or age until they are
     * set.
     */
    private Integer height = 0; // 身高
    private Integer age = 0; // 年龄
    private Integer gender = 1; // 性别
    /**
     * Both take their defaults from the constants above: type from TYPE_NORAML (0) and unit from
     * UNIT_KG (1).
     */
    private Integer type= TYPE_NORAML; // 0 正常人 ，1 ：运动员
    private Integer unit =UNIT_KG; // 1 KG, 2 LB（磅）, 4 斤, 8 ST

    /**
     * Weight values default to 0.0f; like the other boxed fields, they can become null through the
     * full constructor or the setters.
     */
    private Float goal_weight = 0.0f; //目标体重
    private Float weight = 0.0f; //目前体重
    private Float initWeight = 0.0f; // 初始体重
    private Float goalFat = 0.0f; // 目标体脂

    /**
     * Primitive counters default to 0 and cannot be null; no constructor sets them, so only their
     * setters change them.
     */
    private int fanscount ;//粉丝
    private int publishcount ;//发表
    private int attentioncount ;//关注
    private int savecount ;//收藏
    /**
     * curWeight is a primitive float kept apart from the boxed weight field; nothing in this class
     * copies one into the other.
     */
    private float curWeight ;//当前体重

    /**
     * The fields from here on default to false, 0 or null and, like the counters, are changed only
     * through their setters.
     */
    private boolean isUpdate;
    private int guide;//引导阶段

    private int level ;
    private int category ;
    private String lastUpdatedTime;
    private boolean followed ;
    private String havatar ;
    private int state ;
    private int relation ;
    private boolean isReLogin ;

    /**
     * Leaves every field at its initializer value; the shorter constructors call it first and then
     * overwrite only their own arguments.
     */
    public User(){

    }
    /**
     * Does not call this(), but Java still runs the field initializers first; each argument then
     * overwrites its field, so a null argument leaves that field null instead of its default,
     * while the counters and flags declared after goalFat keep 0, false or null.
     */
    public User(Long id, String account, String userid, String pwd, String relationship, String token, String nickname,
                String head_url, String bg_url, String city, String birthday, String profession,
                String register_time, String memberid, String region, Integer user_state, Integer status, String mainId,
                Integer height, Integer age, Integer gender, Integer type, Integer unit, Float goal_weight, Float weight,
                Float initWeight, Float goalFat) {
        this.id = id;
        this.account = account;
        this.userid = userid;
        this.pwd = pwd;
        this.relationship = relationship;
        this.token = token;
        this.nickname = nickname;
        this.head_url = head_url;
        this.bg_url = bg_url;
        this.city = city;
        this.birthday = birthday;
        this.profession = profession;
        this.register_time = register_time;
        this.memberid = memberid;
        this.region = region;
        this.user_state = user_state;
        this.status = status;
        this.mainId = mainId;
        this.height = height;
        this.age = age;
        this.gender = gender;
        this.type = type;
        this.unit = unit;
        this.goal_weight = goal_weight;
        this.weight = weight;
        this.initWeight = initWeight;
        this.goalFat = goalFat;
    }
    /**
     * Sets body settings only; for example, new User(170, 30, 60f, 20f, 0, UNIT_LB, TYPE_SPORT)
     * yields unit 2 and type 1, while region stays "0", status stays 0 and account stays null.
     */
    public User(Integer height, Integer age, Float goal_weight, Float goalFat,
                Integer gender, Integer unit, Integer type) {
        this();
        this.height = height;
        this.age = age;
        this.goal_weight = goal_weight;
        this.goalFat = goalFat;
        this.gender = gender;
        this.unit = unit;
        this.type = type;

    }
    /**
     * User(Long) and User(String) both take one reference argument, so new User(null) does not
     * compile; a cast such as (Long) null picks one.
     */
    public User(Long id){
        this();
        this.id = id;

    }
    public User(String account){
        this();
        this.account = account;
    }
   /**
    * Only account, relationship and head_url are set; pwd, token and userid stay null.
    */
   public User(String account, String relationship, String head_url) {
       this();
       this.account = account;
       this.relationship = relationship;
       this.head_url = head_url;
    }
    public User(String account, String pwd){
        this();
        this.account = account;
        this.pwd = pwd;
    }

    /**
     * The int gender is boxed into the Integer field and replaces the default of 1.
     */
    public User(String userid, String nickname,int gender) {
        this();
        this.userid = userid;
        this.nickname = nickname;
        this.gender = gender;

    }

    public String getAccount() {
        return account;
    }

    public Integer getAge() {
        return age;
    }

    public int getAttentioncount() {
        return attentioncount;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public float getCurWeight() {
        return curWeight;
    }

    public int getFanscount() {
        return fanscount;
    }

    public Integer getGender() {
        return gender;
    }

    public Float getGoalFat() {
        return goalFat;
    }

    public Float getGoal_weight() {
        return goal_weight;
    }

    public int getGuide() {
        return guide;
    }

    public String getHavatar() {
        return havatar;
    }

    public String getHead_url() {
        return head_url;
    }

    public Integer getHeight() {
        return height;
    }

    public Long getId() {
        return id;
    }

    public Float getInitWeight() {
        return initWeight;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public int getLevel() {
        return level;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfession() {
        return profession;
    }

    public int getPublishcount() {
        return publishcount;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRegion() {
        return region;
    }

    public String getRegister_time() {
        return register_time;
    }

    public int getRelation() {
        return relation;
    }

    public String getRelationship() {
        return relationship;
    }

    public int getSavecount() {
        return savecount;
    }

    public int getState() {
        return state;
    }

    public Integer getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns a UNIT code only if the caller stored one; setUnit accepts any Integer, null
     * included, without checking it against 1, 2, 4 or 8.
     */
    public Integer getUnit() {
        return unit;
    }

    public Integer getUser_state() {
        return user_state;
    }

    public String getUserid() {
        return userid;
    }

    public Float getWeight() {
        return weight;
    }

    /**
     * followed is a separate boolean; nothing here keeps it consistent with relation or with the
     * follow codes above.
     */
    public boolean isFollowed() {
        return followed;
    }

    public boolean isReLogin() {
        return isReLogin;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAttentioncount(int attentioncount) {
        this.attentioncount = attentioncount;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurWeight(float curWeight) {
        this.curWeight = curWeight;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGoalFat(Float goalFat) {
        this.goalFat = goalFat;
    }

    public void setGoal_weight(Float goal_weight) {
        this.goal_weight = goal_weight;
    }

    public void setGuide(int guide) {
        this.guide = guide;
    }

    public void setHavatar(String havatar) {
        this.havatar = havatar;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInitWeight(Float initWeight) {
        this.initWeight = initWeight;
    }

    public void setIsReLogin(boolean isReLogin) {
        this.isReLogin = isReLogin;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setPublishcount(int publishcount) {
        this.publishcount = publishcount;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    /**
     * Takes any int; the FOLLOW codes above are not checked here.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setSavecount(int savecount) {
        this.savecount = savecount;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Storing ACTIVATED (1) is what matches the activation constant; no check limits the value
     * passed.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    public void setUser_state(Integer user_state) {
        this.user_state = user_state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * Builds the text by concatenating every field; null references print as "null", String fields
     * other than region are wrapped in single quotes, and the primitive counters and flags print
     * as plain numbers or booleans.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", userid='" + userid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", relationship='" + relationship + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_url='" + head_url + '\'' +
                ", bg_url='" + bg_url + '\'' +
                ", city='" + city + '\'' +
                ", birthday='" + birthday + '\'' +
                ", profession='" + profession + '\'' +
                ", register_time='" + register_time + '\'' +
                ", memberid='" + memberid + '\'' +
                ", region=" + region +
                ", user_state=" + user_state +
                ", status=" + status +
                ", mainId='" + mainId + '\'' +
                ", height=" + height +
                ", age=" + age +
                ", gender=" + gender +
                ", type=" + type +
                ", unit=" + unit +
                ", goal_weight=" + goal_weight +
                ", weight=" + weight +
                ", initWeight=" + initWeight +
                ", goalFat=" + goalFat +
                ", fanscount=" + fanscount +
                ", publishcount=" + publishcount +
                ", attentioncount=" + attentioncount +
                ", savecount=" + savecount +
                ", curWeight=" + curWeight +
                ", isUpdate=" + isUpdate +
                ", guide=" + guide +
                ", level=" + level +
                ", category=" + category +
                ", lastUpdatedTime='" + lastUpdatedTime + '\'' +
                ", followed=" + followed +
                ", havatar='" + havatar + '\'' +
                ", state=" + state +
                ", relation=" + relation +
                ", isReLogin=" + isReLogin +
                '}';
    }

}
