/*
 * Holds one order's details as fields with getter and setter pairs: the order header (Orders), the
 * delivery record (OrderReceive), lists of ordered and gift lines (OrderMerchandise), a list of
 * MerchandiseSuit entries, and a group of amounts and flags. No method computes, checks or links
 * any value. Each getter returns what its setter last stored, or the Java default when nothing was
 * set. Amounts are split between double fields and String fields, so a caller that adds them must
 * parse the String ones first.
 */
package com.valvilio.android.bean;

import java.util.List;

public class OrderDetailsBean {

	/**
	 * The setters for the three list fields store the caller's list itself, not a copy, so later
	 * changes to that list show through the getter. An unset list reads null, not empty, so
	 * callers must check it before iterating.
	 */
	private List<OrderMerchandise> lisCarts;// 订单商品

	private Orders orders;// 订单信息

	private OrderReceive orderReceive; // 订单送货信息

	private List<OrderMerchandise> giftsList;// 订单是否有赠品

	/**
	 * Reads 0.0 when never set. Nothing here ties it to lisCarts, so it is not recomputed when
	 * that list changes.
	 */
	private double orders_summoney;// 订单商品总额

	private String ordersGoBack;

	private String orders_deliverycost;// 订单配送费

	private String orders_ticketmoney;// 订单是否使用优惠

	private double orders_lastmoney;// 订单本次金额

	/**
	 * The codes are kept as text, so a check must compare with "1", "2" or "3" using equals, not
	 * as numbers.
	 */
	private String orders_payment;// 支付方式 1款到发货 2货到付款 3 网上支付

	private String cancelOrder;// 是否取消订单

	private String oba2;

	private String newOrderMoney;// 订单原商品总额显示

	private String newFullFoldMoney;// 订单打折促销额显示

	private String newTollIncrease;// 订单全场满多少送多少、订单已经使用金额显示

	private String newPlasticBagsMoney;// 订单已使用塑料袋金额显示

	private String orders_manj;// 促销编号

	/**
	 * A separate double from Orders.orders_totalmoney, which is a BigDecimal; nothing keeps the
	 * two in step.
	 */
	private double orders_totalmoney;// 网上支付金额

	private List<MerchandiseSuit> suits; // 组合商品订单并排列出商品明细

	public String getCancelOrder() {
		return cancelOrder;
	}

	public void setCancelOrder(String cancelOrder) {
		this.cancelOrder = cancelOrder;
	}

	public String getNewFullFoldMoney() {
		return newFullFoldMoney;
	}

	public void setNewFullFoldMoney(String newFullFoldMoney) {
		this.newFullFoldMoney = newFullFoldMoney;
	}

	public String getNewOrderMoney() {
		return newOrderMoney;
	}

	public void setNewOrderMoney(String newOrderMoney) {
		this.newOrderMoney = newOrderMoney;
	}

	public String getNewPlasticBagsMoney() {
		return newPlasticBagsMoney;
	}

	public void setNewPlasticBagsMoney(String newPlasticBagsMoney) {
		this.newPlasticBagsMoney = newPlasticBagsMoney;
	}

	public String getNewTollIncrease() {
		return newTollIncrease;
	}

	public void setNewTollIncrease(String newTollIncrease) {
		this.newTollIncrease = newTollIncrease;
	}

	public String getOba2() {
		return oba2;
	}

	public void setOba2(String oba2) {
		this.oba2 = oba2;
	}

	public String getOrdersGoBack() {
		return ordersGoBack;
	}

	public void setOrdersGoBack(String ordersGoBack) {
		this.ordersGoBack = ordersGoBack;
	}

	public String getOrders_deliverycost() {
		return orders_deliverycost;
	}

	public void setOrders_deliverycost(String orders_deliverycost) {
		this.orders_deliverycost = orders_deliverycost;
	}

	public double getOrders_lastmoney() {
		return orders_lastmoney;
	}

	public void setOrders_lastmoney(double orders_lastmoney) {
		this.orders_lastmoney = orders_lastmoney;
	}

	public String getOrders_manj() {
		return orders_manj;
	}

	public void setOrders_manj(String orders_manj) {
		this.orders_manj = orders_manj;
	}

	public String getOrders_payment() {
		return orders_payment;
	}

	public void setOrders_payment(String orders_payment) {
		this.orders_payment = orders_payment;
	}

	public double getOrders_summoney() {
		return orders_summoney;
	}

	public void setOrders_summoney(double orders_summoney) {
		this.orders_summoney = orders_summoney;
	}

	public String getOrders_ticketmoney() {
		return orders_ticketmoney;
	}

	public void setOrders_ticketmoney(String orders_ticketmoney) {
		this.orders_ticketmoney = orders_ticketmoney;
	}

	public double getOrders_totalmoney() {
		return orders_totalmoney;
	}

	public void setOrders_totalmoney(double orders_totalmoney) {
		this.orders_totalmoney = orders_totalmoney;
	}

	public List<OrderMerchandise> getLisCarts() {
		return lisCarts;
	}

	public void setLisCarts(List<OrderMerchandise> lisCarts) {
		this.lisCarts = lisCarts;
	}

	public Orders getOrders() {
		return orders;
	}

	public void setOrders(Orders orders) {
		this.orders = orders;
	}

	public OrderReceive getOrderReceive() {
		return orderReceive;
	}

	public void setOrderReceive(OrderReceive orderReceive) {
		this.orderReceive = orderReceive;
	}

	public List<OrderMerchandise> getGiftsList() {
		return giftsList;
	}

	public void setGiftsList(List<OrderMerchandise> giftsList) {
		this.giftsList = giftsList;
	}

	public List<MerchandiseSuit> getSuits() {
		return suits;
	}

	public void setSuits(List<MerchandiseSuit> suits) {
		this.suits = suits;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing OrderDetailsBean and is
	 * created as outer.new MerchandiseSuit(). Each instance also holds a reference to that outer
	 * object.
	 */
	public class MerchandiseSuit {
		private String suit_name;
		/**
		 * The price is text while the count is an int, so a suit total needs the price parsed
		 * first. An unset count reads 0.
		 */
		private String suit_price;
		private int om_count_;

		public String getSuit_name() {
			return suit_name;
		}

		public void setSuit_name(String suit_name) {
			this.suit_name = suit_name;
		}

		public String getSuit_price() {
			return suit_price;
		}

		public void setSuit_price(String suit_price) {
			this.suit_price = suit_price;
		}

		public int getOm_count_() {
			return om_count_;
		}

		public void setOm_count_(int om_count_) {
			this.om_count_ = om_count_;
		}

	}

}
