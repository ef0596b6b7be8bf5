/*
 * Holds one post as a plain data object: author details, post text and state, photos, like, save
 * and comment counters, the current user's own like and save values, and a few display flags.
 * Every member is a field with a getter and a setter. Nothing is checked, derived or copied, so
 * whatever a caller stores is returned as is.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;
import java.util.List;

public class Post extends MBaseModel implements Serializable {

	private String name;
	private String nickname;
	private String head_url;
	private int gender;
	
	
	private String userid;
	private String postid;
	private String title;
	private int state;
	
	
	private String ctime;
	
	private int index;
	/**
	 * Starts explicitly at 0, which is the same value an int field would get anyway.
	 */
	private int waitIndex = 0;
	private boolean enable;
	
	private String channelname;
	private Lbs lbs;
	private List<Photo> photo;
	
	private int like_count;
	/**
	 * Kept as ints rather than booleans, so the setters accept any integer and nothing here limits
	 * them to 0 or 1.
	 */
	private int self_like;
	private int self_save;
	
	
	private int comment_count;
	private int save_count;
	
	
	private List<PostComment> comment;
	/**
	 * True by default, so a post made through any constructor has this flag on until
	 * setOpenBarrage(false) is called.
	 */
	private boolean openBarrage = true;
	private boolean isInit;
	private int user_state;
	private boolean report;

    private boolean isRepeat;
	
	
	
	
	/**
	 * Leaves every field at its default: null references and lists, zero numbers, and false flags,
	 * except openBarrage, which is true.
	 */
	public Post() {
	}
	public Post(String name) {
		super();
		this.name = name;
	}
	
	
	/**
	 * Sets only the id and title, so the photo and comment lists stay null until their setters are
	 * called and callers must check for null before iterating.
	 */
	public Post(String postid, String title) {
		super();
		this.postid = postid;
		this.title = title;
	}
	public String getChannelname() {
		return channelname;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes items changes this post's
	 * comments.
	 */
	public List<PostComment> getComment() {
		return comment;
	}
	public int getComment_count() {
		return comment_count;
	}
	public String getCtime() {
		return ctime;
	}
	public int getGender() {
		return gender;
	}
	public String getHead_url() {
		return head_url;
	}
	public int getIndex() {
		return index;
	}
	
	public Lbs getLbs() {
		return lbs;
	}
	public int getLike_count() {
		return like_count;
	}
	public String getName() {
		return name;
	}
	public String getNickname() {
		return nickname;
	}
	public List<Photo> getPhoto() {
		return photo;
	}
	public String getPostid() {
		return postid;
	}
	public int getSave_count() {
		return save_count;
	}
	public int getSelf_like() {
		return self_like;
	}
	public int getSelf_save() {
		return self_save;
	}
	
	public int getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	

	public int getUser_state() {
		return user_state;
	}
	public String getUserid() {
		return userid;
	}
	public int getWaitIndex() {
		return waitIndex;
	}
	public boolean isEnable() {
		return enable;
	}
	public boolean isInit() {
		return isInit;
	}
	
	public boolean isOpenBarrage() {
		return openBarrage;
	}
	public boolean isRepeat() {
		return isRepeat;
	}
	public boolean isReport() {
		return report;
	}
	
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getComment.
	 */
	public void setComment(List<PostComment> comment) {
		this.comment = comment;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setIsInit(boolean isInit) {
		this.isInit = isInit;
	}
	public void setIsRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}
	public void setLbs(Lbs lbs) {
		this.lbs = lbs;
	}
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenBarrage(boolean openBarrage) {
		this.openBarrage = openBarrage;
	}
	public void setPhoto(List<Photo> photo) {
		this.photo = photo;
	}
	public void setPostid(String postid) {
		this.postid = postid;
	}
	public void setReport(boolean report) {
		this.report = report;
	}
	public void setSave_count(int save_count) {
		this.save_count = save_count;
	}
	public void setSelf_like(int self_like) {
		this.self_like = self_like;
	}
	public void setSelf_save(int self_save) {
		this.self_save = self_save;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUser_state(int user_state) {
		this.user_state = user_state;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setWaitIndex(int waitIndex) {
		this.waitIndex = waitIndex;
	}
	
	
	

}
