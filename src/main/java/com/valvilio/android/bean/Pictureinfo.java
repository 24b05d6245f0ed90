/*
 * Describes one stored picture: its code, name, URL, remarks, entry time and user, type, status,
 * number, id and a show flag. Each field has a getter and setter that do no checking.
 */
package com.valvilio.android.bean;

/**
 * 图片表
 * 
 */
public class Pictureinfo {
	/**
	 * Every field except picid and isshow is a String, so times, status and type values are
	 * neither parsed nor checked here.
	 */
	private String piccode;
	private String picname;
	private String picurl;
	private String picremarks;
	private String picentrytime;
	private String picentryuser;
	private String pictype;
	private String picstatus;
	/**
	 * The int id and show flag read 0 when unset, so a 0 cannot tell a cleared flag from one never
	 * set.
	 */
	private int picid;
	private String picnum;
	private int isshow;
	public int getIsshow() {
		return isshow;
	}
	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}
	public String getPiccode() {
		return piccode;
	}
	public void setPiccode(String piccode) {
		this.piccode = piccode;
	}
	public String getPicentrytime() {
		return picentrytime;
	}
	public void setPicentrytime(String picentrytime) {
		this.picentrytime = picentrytime;
	}
	public String getPicentryuser() {
		return picentryuser;
	}
	public void setPicentryuser(String picentryuser) {
		this.picentryuser = picentryuser;
	}
	public int getPicid() {
		return picid;
	}
	public void setPicid(int picid) {
		this.picid = picid;
	}
	public String getPicname() {
		return picname;
	}
	public void setPicname(String picname) {
		this.picname = picname;
	}
	public String getPicnum() {
		return picnum;
	}
	public void setPicnum(String picnum) {
		this.picnum = picnum;
	}
	public String getPicremarks() {
		return picremarks;
	}
	public void setPicremarks(String picremarks) {
		this.picremarks = picremarks;
	}
	public String getPicstatus() {
		return picstatus;
	}
	public void setPicstatus(String picstatus) {
		this.picstatus = picstatus;
	}
	public String getPictype() {
		return pictype;
	}
	public void setPictype(String pictype) {
		this.pictype = pictype;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

}
