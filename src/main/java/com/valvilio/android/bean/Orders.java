/*
 * Holds the header of one order: its code, status text, pay status, buy type and creation time,
 * plus the payment id and names. It also keeps several money amounts as BigDecimal, customer and
 * service notes, a phone-check field and a days text. Fields are declared between methods, but
 * Java gives that order no effect, and every method just reads or replaces one field. No method
 * computes timeo, the amounts or any status, so whatever fills the object must set them.
 */
package com.valvilio.android.bean;

import java.math.BigDecimal;

public class Orders {
	/**
	 * A Long, so it reads null when unset, and unboxing it then throws NullPointerException.
	 */
	private Long orders_code;

	/**
	 * Reads 0 when unset, which is not the value 1 that marks a paid order.
	 */
	private int orders_paystatus;// 订单支付状态1 已经支付

	private String payment_additioncost_;// 支付手续费明细

	private int orders_buytype;// 产品类型 2团购

	/**
	 * A separate field from orders_paymentname, differing only by a trailing underscore. Each has
	 * its own getter and setter, and neither is ever copied into the other.
	 */
	private String orders_paymentname_;// 支付方式显示

	private String orders_createtime;
	private String maxordercode_;

	/**
	 * Text, not a number, so any day count must be parsed before use.
	 */
	private String timeo;// 用来存放计算出来的时间天数

	public String getMaxordercode_() {
		return maxordercode_;
	}

	public void setMaxordercode_(String maxordercode_) {
		this.maxordercode_ = maxordercode_;
	}

	public int getOrders_buytype() {
		return orders_buytype;
	}

	public void setOrders_buytype(int orders_buytype) {
		this.orders_buytype = orders_buytype;
	}

	public Long getOrders_code() {
		return orders_code;
	}

	public void setOrders_code(Long orders_code) {
		this.orders_code = orders_code;
	}

	public String getOrders_createtime() {
		return orders_createtime;
	}

	public void setOrders_createtime(String orders_createtime) {
		this.orders_createtime = orders_createtime;
	}

	/**
	 * The four BigDecimal amounts read null when unset, so arithmetic such as add must check them
	 * first. They keep exact decimal values, unlike the double amounts in OrderDetailsBean.
	 */
	private BigDecimal orders_floatmoney;// 浮动金额

	private BigDecimal orders_lastmoney;// 优惠金额

	private BigDecimal orders_lastmoney2;// 最后金额

	private String orders_paymentid;// 支付

	private String orders_paymentname;// 支付名称

	/**
	 * Status is text while pay status is an int, so the two must be compared in different ways.
	 */
	private String orders_status;

	private String orders_callcenterbark;// 客服备注

	private BigDecimal orders_totalmoney;// 订单金额

	public String getOrders_callcenterbark() {
		return orders_callcenterbark;
	}

	public void setOrders_callcenterbark(String orders_callcenterbark) {
		this.orders_callcenterbark = orders_callcenterbark;
	}

	private String orders_operamemo;// 用户备注

	public String getOrders_operamemo() {
		return orders_operamemo;
	}

	public void setOrders_operamemo(String orders_operamemo) {
		this.orders_operamemo = orders_operamemo;
	}

	public BigDecimal getOrders_floatmoney() {
		return orders_floatmoney;
	}

	public void setOrders_floatmoney(BigDecimal orders_floatmoney) {
		this.orders_floatmoney = orders_floatmoney;
	}

	public BigDecimal getOrders_lastmoney() {
		return orders_lastmoney;
	}

	public void setOrders_lastmoney(BigDecimal orders_lastmoney) {
		this.orders_lastmoney = orders_lastmoney;
	}

	public BigDecimal getOrders_lastmoney2() {
		return orders_lastmoney2;
	}

	public void setOrders_lastmoney2(BigDecimal orders_lastmoney2) {
		this.orders_lastmoney2 = orders_lastmoney2;
	}

	public String getOrders_paymentid() {
		return orders_paymentid;
	}

	public void setOrders_paymentid(String orders_paymentid) {
		this.orders_paymentid = orders_paymentid;
	}

	public String getOrders_paymentname() {
		return orders_paymentname;
	}

	public void setOrders_paymentname(String orders_paymentname) {
		this.orders_paymentname = orders_paymentname;
	}

	public int getOrders_paystatus() {
		return orders_paystatus;
	}

	public void setOrders_paystatus(int orders_paystatus) {
		this.orders_paystatus = orders_paystatus;
	}

	public String getOrders_status() {
		return orders_status;
	}

	public void setOrders_status(String orders_status) {
		this.orders_status = orders_status;
	}

	public BigDecimal getOrders_totalmoney() {
		return orders_totalmoney;
	}

	public void setOrders_totalmoney(BigDecimal orders_totalmoney) {
		this.orders_totalmoney = orders_totalmoney;
	}

	public String getPayment_additioncost_() {
		return payment_additioncost_;
	}

	public void setPayment_additioncost_(String payment_additioncost_) {
		this.payment_additioncost_ = payment_additioncost_;
	}

	public String getOrders_paymentname_() {
		return orders_paymentname_;
	}

	public void setOrders_paymentname_(String orders_paymentname_) {
		this.orders_paymentname_ = orders_paymentname_;
	}

	private String orders_telcheck;

	public String getOrders_telcheck() {
		return orders_telcheck;
	}

	public void setOrders_telcheck(String orders_telcheck) {
		this.orders_telcheck = orders_telcheck;
	}

	public String getTimeo() {
		return timeo;
	}

	public void setTimeo(String timeo) {
		this.timeo = timeo;
	}
}
