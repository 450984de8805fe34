/*
 * Holds one user's account data: user and quanora ids as longs, their names, a group id, an int
 * state, and the IM account name and password. The order tasks read the instance kept by App, so
 * its ids need to be set before those tasks build a request.
 */
package com.quanora.bussiness.http.bean;

public class UserInfo {

	private int state;

	private String group_id;
	
	/**
	 * The order tasks read quanora_id and user_id through App and send them as decimal strings,
	 * so an unset 0 goes out as "0".
	 */
	private long quanora_id;

	private String quanora_name;
	
	/**
	 * Stored as a long like quanora_id. AddOrderTask and AddOrderAndBeginUseTask send it as the
	 * user_id request field.
	 */
	private long user_id;

	private String user_name;
	
	private String im_user_name;
	
	private String im_user_pwd;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getQuanora_name() {
		return quanora_name;
	}

	public void setQuanora_name(String quanora_name) {
		this.quanora_name = quanora_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getIm_user_name() {
		return im_user_name;
	}

	public void setIm_user_name(String im_user_name) {
		this.im_user_name = im_user_name;
	}

	public String getIm_user_pwd() {
		return im_user_pwd;
	}

	public void setIm_user_pwd(String im_user_pwd) {
		this.im_user_pwd = im_user_pwd;
	}

	/**
	 * Prints every field except group_id.
	 */
	@Override
	public String toString() {
		return "UserInfo [state=" + state + ", quanora_id="
				+ getQuanora_id() + ", quanora_name=" + quanora_name
				+ ", user_id=" + getUser_id() + ", user_name=" + user_name
				+ ", im_user_name=" + im_user_name + ", im_user_pwd="
				+ im_user_pwd + "]";
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getQuanora_id() {
		return quanora_id;
	}

	public void setQuanora_id(long quanora_id) {
		this.quanora_id = quanora_id;
	}

}
