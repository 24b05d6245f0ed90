/*
 * Keeps the delivery details of one order: the province, city and district ids with their names,
 * the receiver's name, address and phone, the postal field, the wished arrival time, and a
 * community name. Each accessor reads or writes one field without checks. The ids and names are
 * not tied together and may disagree.
 */
package com.valvilio.android.bean;

public class OrderReceive {
	/**
	 * The city and district ids are ints and read 0 when unset, while the province id is a Long
	 * that reads null. A caller must therefore test these two kinds of missing value in different
	 * ways.
	 */
	private int orderreceive_cityid;
	private int orderreceive_districtid;// 订单送货区县编号
	private String orderreceive_distictname;
	private Long orderreceive_provinceid;
	private String orderreceive_provincename;
	private String orderreceive_cityname;
	/**
	 * A second copy of the order code beside Orders.orders_code; setting one does not change the
	 * other.
	 */
	private Long orders_code;
	/**
	 * Kept as free text; nothing here parses or checks its format.
	 */
	private String orderreceive_arrivalTime;// 期望得到时间
	private String orderreceive_membername;// 收货人姓名
	private String orderreceive_memberaddress;// 收货地址
	private String orderreceive_membermobile;// 收货手机号
	/**
	 * Stored as a String, so any leading zeros in the value stay intact.
	 */
	private String orderreceive_membermail;// 邮编
	/**
	 * Holds a community name as text only, not a SendCommunity object, so it carries none of that
	 * class's code or address.
	 */
	private String sendcommunity_name_;

	public String getOrderreceive_arrivalTime() {
		return orderreceive_arrivalTime;
	}

	public void setOrderreceive_arrivalTime(String orderreceive_arrivalTime) {
		this.orderreceive_arrivalTime = orderreceive_arrivalTime;
	}

	public int getOrderreceive_cityid() {
		return orderreceive_cityid;
	}

	public void setOrderreceive_cityid(int orderreceive_cityid) {
		this.orderreceive_cityid = orderreceive_cityid;
	}

	public String getOrderreceive_cityname() {
		return orderreceive_cityname;
	}

	public void setOrderreceive_cityname(String orderreceive_cityname) {
		this.orderreceive_cityname = orderreceive_cityname;
	}

	public String getOrderreceive_memberaddress() {
		return orderreceive_memberaddress;
	}

	public void setOrderreceive_memberaddress(String orderreceive_memberaddress) {
		this.orderreceive_memberaddress = orderreceive_memberaddress;
	}

	public String getOrderreceive_membermail() {
		return orderreceive_membermail;
	}

	public void setOrderreceive_membermail(String orderreceive_membermail) {
		this.orderreceive_membermail = orderreceive_membermail;
	}

	public String getOrderreceive_membermobile() {
		return orderreceive_membermobile;
	}

	public void setOrderreceive_membermobile(String orderreceive_membermobile) {
		this.orderreceive_membermobile = orderreceive_membermobile;
	}

	public String getOrderreceive_membername() {
		return orderreceive_membername;
	}

	public void setOrderreceive_membername(String orderreceive_membername) {
		this.orderreceive_membername = orderreceive_membername;
	}

	public Long getOrderreceive_provinceid() {
		return orderreceive_provinceid;
	}

	public void setOrderreceive_provinceid(Long orderreceive_provinceid) {
		this.orderreceive_provinceid = orderreceive_provinceid;
	}

	public String getOrderreceive_provincename() {
		return orderreceive_provincename;
	}

	public void setOrderreceive_provincename(String orderreceive_provincename) {
		this.orderreceive_provincename = orderreceive_provincename;
	}

	public Long getOrders_code() {
		return orders_code;
	}

	public void setOrders_code(Long orders_code) {
		this.orders_code = orders_code;
	}

	public String getSendcommunity_name_() {
		return sendcommunity_name_;
	}

	public void setSendcommunity_name_(String sendcommunity_name_) {
		this.sendcommunity_name_ = sendcommunity_name_;
	}

	public int getOrderreceive_districtid() {
		return orderreceive_districtid;
	}

	public void setOrderreceive_districtid(int orderreceive_districtid) {
		this.orderreceive_districtid = orderreceive_districtid;
	}

	public String getOrderreceive_distictname() {
		return orderreceive_distictname;
	}

	public void setOrderreceive_distictname(String orderreceive_distictname) {
		this.orderreceive_distictname = orderreceive_distictname;
	}

}
