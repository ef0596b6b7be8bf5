/*
 * Holds one comment as plain data: author details, comment id, text, time, a type code, a
 * user-state code, the post id as an int, and optionally the comment it answers. Every member is a
 * getter or a setter with no checks.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

public class PostComment extends MBaseModel implements Serializable{

	private String nickname;
	private String head_url;
	private int gender;

	private String userid;
	private String commentid;
	private String title;

	private String ctime;
	/**
	 * Links to another PostComment object, so a reply chain is a nested object graph, and
	 * serializing a comment also serializes every comment reachable through this field.
	 */
	private PostComment pre_comment;

	/**
	 * An int, while Post keeps its postid as a String, so matching a comment to its post needs a
	 * conversion.
	 */
	private int mpostid;
	private int type;
	private int user_state;
	
	
	
	
	public PostComment() {
	}
	public PostComment(String title) {
		super();
		this.title = title;
	}
	public String getCommentid() {
		return commentid;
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
	public int getMpostid() {
		return mpostid;
	}
	public String getNickname() {
		return nickname;
	}
	public PostComment getPre_comment() {
		return pre_comment;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public int getUser_state() {
		return user_state;
	}
	public String getUserid() {
		return userid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public void setMpostid(int mpostid) {
		this.mpostid = mpostid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPre_comment(PostComment pre_comment) {
		this.pre_comment = pre_comment;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUser_state(int user_state) {
		this.user_state = user_state;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	
	

}
