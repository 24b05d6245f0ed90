/*
 * Holds one member shipping address: location as both numeric ids and display strings, street,
 * zip, contact name and phones, primary flag, usage date, delivery community and station, and a
 * freight amount. Every field is set and read directly, with no parsing, lookup or validation, so
 * the two forms of each location are only as consistent as whatever fills them. It is serializable
 * under a fixed version.
 */
package com.valvilio.android.bean;

import java.io.Serializable;

public class MemberBuyaddress implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old one fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3460553297345876292L;
	/**
	 * Text forms of province, city and region; they sit beside the Long ids below, and no code
	 * here derives one form from the other.
	 */
	private String buyaddress_province_;
	private String buyaddress_city_;
	private String buyaddress_region_;
	/**
	 * Usage date stays a raw string; nothing here parses or orders it.
	 */
	private String buyaddress_usedate;
	/**
	 * Community and station codes are strings kept separate from sendcommunity_name; nothing here
	 * looks one up from the other.
	 */
	private String sendcommunity_code;
	private String sendstation_code;
	private String sendcommunity_name;
	
	/**
	 * Wrapper ids are null until set, so unboxing them before then throws NullPointerException.
	 */
	private Long buyaddress_id;//买家地址表ID
	private String buyaddress_country;//地区（国）
	private Long buyaddress_province;//省
	private Long buyaddress_city;//市
	private Long buyaddress_region;//地区（区或县）
	private String buyaddress_zip;//邮政编码
	private String buyaddress_address;//地址
	private String buyaddress_linkman;//联系人
	private String buyaddress_tel;//联系人座机
	private String buyaddress_mobile;//联系人手机
	/**
	 * Defaults to 0, so a new address reads as not primary; the setter stores any short, and
	 * nothing here keeps a single primary address per member.
	 */
	private short buyaddress_ismain;//是否是主地址（0否、1是）
	private Long member_id;//会员ID
	/**
	 * Freight is a double, so amounts are approximate; round before showing it or adding it to a
	 * total.
	 */
	private double fare;//运费

	public double getFare() {
		return fare;
	}
	public void setFare(double fare) {
		this.fare = fare;
	}
	public String getBuyaddress_province_() {
		return buyaddress_province_;
	}
	public void setBuyaddress_province_(String buyaddress_province_) {
		this.buyaddress_province_ = buyaddress_province_;
	}
	public String getBuyaddress_city_() {
		return buyaddress_city_;
	}
	public void setBuyaddress_city_(String buyaddress_city_) {
		this.buyaddress_city_ = buyaddress_city_;
	}
	public String getBuyaddress_region_() {
		return buyaddress_region_;
	}
	public void setBuyaddress_region_(String buyaddress_region_) {
		this.buyaddress_region_ = buyaddress_region_;
	}
	public String getBuyaddress_usedate() {
		return buyaddress_usedate;
	}
	public void setBuyaddress_usedate(String buyaddress_usedate) {
		this.buyaddress_usedate = buyaddress_usedate;
	}
	public String getSendcommunity_code() {
		return sendcommunity_code;
	}
	public void setSendcommunity_code(String sendcommunity_code) {
		this.sendcommunity_code = sendcommunity_code;
	}
	public String getSendstation_code() {
		return sendstation_code;
	}
	public void setSendstation_code(String sendstation_code) {
		this.sendstation_code = sendstation_code;
	}
	public String getSendcommunity_name() {
		return sendcommunity_name;
	}
	public void setSendcommunity_name(String sendcommunity_name) {
		this.sendcommunity_name = sendcommunity_name;
	}
	public Long getBuyaddress_id() {
		return buyaddress_id;
	}
	public void setBuyaddress_id(Long buyaddress_id) {
		this.buyaddress_id = buyaddress_id;
	}
	public String getBuyaddress_country() {
		return buyaddress_country;
	}
	public void setBuyaddress_country(String buyaddress_country) {
		this.buyaddress_country = buyaddress_country;
	}
	public Long getBuyaddress_province() {
		return buyaddress_province;
	}
	public void setBuyaddress_province(Long buyaddress_province) {
		this.buyaddress_province = buyaddress_province;
	}
	public Long getBuyaddress_city() {
		return buyaddress_city;
	}
	public void setBuyaddress_city(Long buyaddress_city) {
		this.buyaddress_city = buyaddress_city;
	}
	public Long getBuyaddress_region() {
		return buyaddress_region;
	}
	public void setBuyaddress_region(Long buyaddress_region) {
		this.buyaddress_region = buyaddress_region;
	}
	public String getBuyaddress_zip() {
		return buyaddress_zip;
	}
	public void setBuyaddress_zip(String buyaddress_zip) {
		this.buyaddress_zip = buyaddress_zip;
	}
	public String getBuyaddress_address() {
		return buyaddress_address;
	}
	public void setBuyaddress_address(String buyaddress_address) {
		this.buyaddress_address = buyaddress_address;
	}
	public String getBuyaddress_linkman() {
		return buyaddress_linkman;
	}
	public void setBuyaddress_linkman(String buyaddress_linkman) {
		this.buyaddress_linkman = buyaddress_linkman;
	}
	public String getBuyaddress_tel() {
		return buyaddress_tel;
	}
	public void setBuyaddress_tel(String buyaddress_tel) {
		this.buyaddress_tel = buyaddress_tel;
	}
	public String getBuyaddress_mobile() {
		return buyaddress_mobile;
	}
	public void setBuyaddress_mobile(String buyaddress_mobile) {
		this.buyaddress_mobile = buyaddress_mobile;
	}
	public short getBuyaddress_ismain() {
		return buyaddress_ismain;
	}
	public void setBuyaddress_ismain(short buyaddress_ismain) {
		this.buyaddress_ismain = buyaddress_ismain;
	}
	public Long getMember_id() {
		return member_id;
	}
	public void setMember_id(Long member_id) {
		this.member_id = member_id;
	}
	
	
}
