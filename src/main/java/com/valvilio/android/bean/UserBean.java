/*
 * Holds one member account's fields as a plain, non-serializable bean whose getters and setters
 * store and return values without any checks.
 */
package com.valvilio.android.bean;

public class UserBean {
	/**
	 * A boxed Long, so an unset id reads as null. The int fields below read as 0 until set.
	 */
	private Long member_id;
	/**
	 * Kept as exactly the string the caller passes. This class does no hashing, masking or
	 * checking of it.
	 */
	private String member_password;
	private String member_email;
	private String member_mobile;
	private String member_realname;
	private int member_type;
	private int member_logincount;
	/**
	 * Text, not a parsed date.
	 */
	private String member_createtime;
	private int member_group;

	public Long getMember_id() {
		return member_id;
	}

	public void setMember_id(Long member_id) {
		this.member_id = member_id;
	}

	public String getMember_email() {
		return member_email;
	}

	public void setMember_email(String member_email) {
		this.member_email = member_email;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getMember_realname() {
		return member_realname;
	}

	public void setMember_realname(String member_realname) {
		this.member_realname = member_realname;
	}

	public int getMember_logincount() {
		return member_logincount;
	}

	public void setMember_logincount(int member_logincount) {
		this.member_logincount = member_logincount;
	}

	public String getMember_password() {
		return member_password;
	}

	public void setMember_password(String member_password) {
		this.member_password = member_password;
	}

	public String getMember_createtime() {
		return member_createtime;
	}

	public void setMember_createtime(String member_createtime) {
		this.member_createtime = member_createtime;
	}

	public int getMember_group() {
		return member_group;
	}

	public void setMember_group(int member_group) {
		this.member_group = member_group;
	}

	public int getMember_type() {
		return member_type;
	}

	public void setMember_type(int member_type) {
		this.member_type = member_type;
	}

}
