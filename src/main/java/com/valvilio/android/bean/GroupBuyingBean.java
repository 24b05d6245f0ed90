/*
 * Holds one group-buy campaign: ids, name, start and end times, status, participant counts, prices
 * and discounts, plus the current system time and the linked merchandise record. Every accessor
 * stores or returns its field unchanged, so no count, price or time here is derived from another.
 * Times, including the system time, are plain strings, so any countdown or open/closed check must
 * parse them first.
 */
package com.valvilio.android.bean;

import java.math.BigDecimal;

public class GroupBuyingBean {
	private Long groupbuy_id;
	private String groupbuy_name;
	private Long merchandise_id;
	/**
	 * Plain int counts default to 0 and accept negatives; nothing here compares them.
	 */
	private int groupbuy_mustnumber;
	private String groupbuy_starttime;
	private String groupbuy_endtime;
	private int groupbuy_status;
	private int groupbuy_number;
	/**
	 * Money values are BigDecimal; compare them with compareTo, since equals treats 10.0 and 10.00
	 * as different.
	 */
	private BigDecimal groupbuy_price;
	private BigDecimal groupbuy_originalprice;
	private BigDecimal groupbuy_discount;
	/**
	 * A double discount kept beside the BigDecimal groupbuy_discount; the setters are independent,
	 * so both must be filled if both are read.
	 */
	private double groupbuy_discount_;

	//已参团数
	private int groupbuy_counts;
	//初始化团购单数
	private int initializationwebgroupbuynumber;
	//系统时间
	private String currentSystemDate;
	public Long getGroupbuy_id() {
		return groupbuy_id;
	}
	public void setGroupbuy_id(Long groupbuy_id) {
		this.groupbuy_id = groupbuy_id;
	}
	public String getGroupbuy_name() {
		return groupbuy_name;
	}
	public void setGroupbuy_name(String groupbuy_name) {
		this.groupbuy_name = groupbuy_name;
	}
	public Long getMerchandise_id() {
		return merchandise_id;
	}
	public void setMerchandise_id(Long merchandise_id) {
		this.merchandise_id = merchandise_id;
	}
	public int getGroupbuy_mustnumber() {
		return groupbuy_mustnumber;
	}
	public void setGroupbuy_mustnumber(int groupbuy_mustnumber) {
		this.groupbuy_mustnumber = groupbuy_mustnumber;
	}
	public String getGroupbuy_starttime() {
		return groupbuy_starttime;
	}
	public void setGroupbuy_starttime(String groupbuy_starttime) {
		this.groupbuy_starttime = groupbuy_starttime;
	}
	public String getGroupbuy_endtime() {
		return groupbuy_endtime;
	}
	public void setGroupbuy_endtime(String groupbuy_endtime) {
		this.groupbuy_endtime = groupbuy_endtime;
	}
	public int getGroupbuy_status() {
		return groupbuy_status;
	}
	public void setGroupbuy_status(int groupbuy_status) {
		this.groupbuy_status = groupbuy_status;
	}
	public int getGroupbuy_number() {
		return groupbuy_number;
	}
	public void setGroupbuy_number(int groupbuy_number) {
		this.groupbuy_number = groupbuy_number;
	}
	public BigDecimal getGroupbuy_price() {
		return groupbuy_price;
	}
	public void setGroupbuy_price(BigDecimal groupbuy_price) {
		this.groupbuy_price = groupbuy_price;
	}
	public BigDecimal getGroupbuy_originalprice() {
		return groupbuy_originalprice;
	}
	public void setGroupbuy_originalprice(BigDecimal groupbuy_originalprice) {
		this.groupbuy_originalprice = groupbuy_originalprice;
	}
	public BigDecimal getGroupbuy_discount() {
		return groupbuy_discount;
	}
	public void setGroupbuy_discount(BigDecimal groupbuy_discount) {
		this.groupbuy_discount = groupbuy_discount;
	}
	/**
	 * Kept apart from initializationwebgroupbuynumber; no method here sums or compares the two.
	 */
	public int getGroupbuy_counts() {
		return groupbuy_counts;
	}
	public void setGroupbuy_counts(int groupbuy_counts) {
		this.groupbuy_counts = groupbuy_counts;
	}
	public int getInitializationwebgroupbuynumber() {
		return initializationwebgroupbuynumber;
	}
	public void setInitializationwebgroupbuynumber(int initializationwebgroupbuynumber) {
		this.initializationwebgroupbuynumber = initializationwebgroupbuynumber;
	}
	public String getCurrentSystemDate() {
		return currentSystemDate;
	}
	public void setCurrentSystemDate(String currentSystemDate) {
		this.currentSystemDate = currentSystemDate;
	}
	public double getGroupbuy_discount_() {
		return groupbuy_discount_;
	}
	public void setGroupbuy_discount_(double groupbuy_discount_) {
		this.groupbuy_discount_ = groupbuy_discount_;
	}
	/**
	 * Linked merchandise record, declared after the accessors; it is null until setMerchandiseBean
	 * is called.
	 */
	private MerchandiseBean merchandiseBean;
	public MerchandiseBean getMerchandiseBean() {
		return merchandiseBean;
	}
	public void setMerchandiseBean(MerchandiseBean merchandiseBean) {
		this.merchandiseBean = merchandiseBean;
	}
	
	
}
