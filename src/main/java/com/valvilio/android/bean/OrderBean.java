/*
 * Holds one order's summary as plain fields with getters and setters and no logic. Amounts are
 * Strings, while ids, flags and statuses are numbers that read 0 when unset. Callers parse amounts
 * and interpret codes themselves.
 */
package com.valvilio.android.bean;

public class OrderBean {
	/**
	 * A String that is set separately from orders_code. Nothing here compares the two fields.
	 */
	private String maxordercode_;//当前登录用户下的最新订单号
	
	private String oba2;//成功标识 1成功 0失败
	private String orderreceive_membername_;//收货人名称
	/**
	 * An int, so an unset order reads 0, the same as the first type listed.
	 */
	private int orders_buytype;//订单购买类型 0代表零售，1代表加盟
	private String orders_code;//订单编号
	private String orders_createtime;//----不用显示
	/**
	 * Delivery cost, orders_lastmoney and orders_totalmoney are all Strings. Totals need parsing,
	 * for example with new BigDecimal(text), and null or text that is not a number must be handled
	 * before adding.
	 */
	private String orders_deliverycost;//订单配送费用
	/**
	 * A long id, while the member, payment and account ids below are ints. An unset id reads 0.
	 */
	private long orders_id;//订单主键
	private String orders_lastmoney;//订单实收金额
	private int orders_memberid;//会员标识
	private int orders_paymentid;//付款方式ID
	private String orders_paymentname;//付款方式
	/**
	 * An int flag that reads 0 until set. The setter accepts any int, not only 1 or 0.
	 */
	private int orders_paystatus;//是否付款（1,0）
	/**
	 * orders_status and orders_statusname are set independently, so the name does not follow a
	 * change to the code.
	 */
	private int orders_status;//订单状态
	private String orders_statusname;//订单状态名称
	private int orders_telcheck;//--------------不用显示
	private String orders_totalmoney;//订单金额
	private int orders_updateaccountid;//订单修改人标识
	
	public String getMaxordercode_() {
		return maxordercode_;
	}
	public void setMaxordercode_(String maxordercode_) {
		this.maxordercode_ = maxordercode_;
	}
	public String getOba2() {
		return oba2;
	}
	public void setOba2(String oba2) {
		this.oba2 = oba2;
	}
	public String getOrderreceive_membername_() {
		return orderreceive_membername_;
	}
	public void setOrderreceive_membername_(String orderreceive_membername_) {
		this.orderreceive_membername_ = orderreceive_membername_;
	}
	public int getOrders_buytype() {
		return orders_buytype;
	}
	public void setOrders_buytype(int orders_buytype) {
		this.orders_buytype = orders_buytype;
	}
	public String getOrders_code() {
		return orders_code;
	}
	public void setOrders_code(String orders_code) {
		this.orders_code = orders_code;
	}
	public String getOrders_createtime() {
		return orders_createtime;
	}
	public void setOrders_createtime(String orders_createtime) {
		this.orders_createtime = orders_createtime;
	}
	public String getOrders_deliverycost() {
		return orders_deliverycost;
	}
	public void setOrders_deliverycost(String orders_deliverycost) {
		this.orders_deliverycost = orders_deliverycost;
	}
	public long getOrders_id() {
		return orders_id;
	}
	public void setOrders_id(long orders_id) {
		this.orders_id = orders_id;
	}
	public String getOrders_lastmoney() {
		return orders_lastmoney;
	}
	public void setOrders_lastmoney(String orders_lastmoney) {
		this.orders_lastmoney = orders_lastmoney;
	}
	public int getOrders_memberid() {
		return orders_memberid;
	}
	public void setOrders_memberid(int orders_memberid) {
		this.orders_memberid = orders_memberid;
	}
	public int getOrders_paymentid() {
		return orders_paymentid;
	}
	public void setOrders_paymentid(int orders_paymentid) {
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
	public int getOrders_status() {
		return orders_status;
	}
	public void setOrders_status(int orders_status) {
		this.orders_status = orders_status;
	}
	public String getOrders_statusname() {
		return orders_statusname;
	}
	public void setOrders_statusname(String orders_statusname) {
		this.orders_statusname = orders_statusname;
	}
	public int getOrders_telcheck() {
		return orders_telcheck;
	}
	public void setOrders_telcheck(int orders_telcheck) {
		this.orders_telcheck = orders_telcheck;
	}
	public String getOrders_totalmoney() {
		return orders_totalmoney;
	}
	public void setOrders_totalmoney(String orders_totalmoney) {
		this.orders_totalmoney = orders_totalmoney;
	}
	public int getOrders_updateaccountid() {
		return orders_updateaccountid;
	}
	public void setOrders_updateaccountid(int orders_updateaccountid) {
		this.orders_updateaccountid = orders_updateaccountid;
	}
	
}
