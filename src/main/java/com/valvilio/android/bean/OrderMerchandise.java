/*
 * Carries one order line: the goods id and group id, the name, picture path, spec and unit text,
 * the price, and a set of int codes and counts. It is a plain holder, and every method either
 * returns or replaces one field, with no checks or conversion.
 */
package com.valvilio.android.bean;

public class OrderMerchandise {
	/**
	 * The two ids are Long objects and read null when unset, unlike the int fields, which read 0.
	 * Unboxing a null id into a long throws NullPointerException.
	 */
	private Long merchandisegroup_id_;

	private String picpath_;

	/**
	 * The price is a String while the count is an int, so a line total needs the price parsed
	 * first. For example, a price of "2.50" times a count of 4 gives 10.00.
	 */
	private String ordermerchandise_price;

	/**
	 * Percent and point are plain ints with no range enforced, so negative or over-100 values are
	 * stored as given.
	 */
	private int ordermerchandise_percent;

	/**
	 * otype, ordermerchandise_type and merchandise_type are three separate ints with separate
	 * accessors, so setting one leaves the others unchanged.
	 */
	private int otype;

	private int ordermerchandise_point;

	/**
	 * Reads zero when unset, so a line never given a count reads as 0 items.
	 */
	private int ordermerchandise_count;

	private int ordermerchandise_type;

	private int ordermerchandise_status;

	private Long ordermerchandise_merchandiseid;
	private String ordermerchandise_name_;

	private int merchandise_type;

	private String merchandise_specinfo_;

	private String merchandise_unit_;

	public int getMerchandise_type() {
		return merchandise_type;
	}

	public void setMerchandise_type(int merchandise_type) {
		this.merchandise_type = merchandise_type;
	}

	public String getMerchandise_specinfo_() {
		return merchandise_specinfo_;
	}

	public void setMerchandise_specinfo_(String merchandise_specinfo_) {
		this.merchandise_specinfo_ = merchandise_specinfo_;
	}

	public String getMerchandise_unit_() {
		return merchandise_unit_;
	}

	public void setMerchandise_unit_(String merchandise_unit_) {
		this.merchandise_unit_ = merchandise_unit_;
	}

	public Long getMerchandisegroup_id_() {
		return merchandisegroup_id_;
	}

	public void setMerchandisegroup_id_(Long merchandisegroup_id_) {
		this.merchandisegroup_id_ = merchandisegroup_id_;
	}

	public int getOrdermerchandise_count() {
		return ordermerchandise_count;
	}

	public void setOrdermerchandise_count(int ordermerchandise_count) {
		this.ordermerchandise_count = ordermerchandise_count;
	}

	public Long getOrdermerchandise_merchandiseid() {
		return ordermerchandise_merchandiseid;
	}

	public void setOrdermerchandise_merchandiseid(
			Long ordermerchandise_merchandiseid) {
		this.ordermerchandise_merchandiseid = ordermerchandise_merchandiseid;
	}

	public String getOrdermerchandise_name_() {
		return ordermerchandise_name_;
	}

	public void setOrdermerchandise_name_(String ordermerchandise_name_) {
		this.ordermerchandise_name_ = ordermerchandise_name_;
	}

	public int getOrdermerchandise_percent() {
		return ordermerchandise_percent;
	}

	public void setOrdermerchandise_percent(int ordermerchandise_percent) {
		this.ordermerchandise_percent = ordermerchandise_percent;
	}

	public int getOrdermerchandise_point() {
		return ordermerchandise_point;
	}

	public void setOrdermerchandise_point(int ordermerchandise_point) {
		this.ordermerchandise_point = ordermerchandise_point;
	}

	public String getOrdermerchandise_price() {
		return ordermerchandise_price;
	}

	public void setOrdermerchandise_price(String ordermerchandise_price) {
		this.ordermerchandise_price = ordermerchandise_price;
	}

	public int getOrdermerchandise_status() {
		return ordermerchandise_status;
	}

	public void setOrdermerchandise_status(int ordermerchandise_status) {
		this.ordermerchandise_status = ordermerchandise_status;
	}

	public int getOrdermerchandise_type() {
		return ordermerchandise_type;
	}

	public void setOrdermerchandise_type(int ordermerchandise_type) {
		this.ordermerchandise_type = ordermerchandise_type;
	}

	public int getOtype() {
		return otype;
	}

	public void setOtype(int otype) {
		this.otype = otype;
	}

	public String getPicpath_() {
		return picpath_;
	}

	public void setPicpath_(String picpath_) {
		this.picpath_ = picpath_;
	}

}
