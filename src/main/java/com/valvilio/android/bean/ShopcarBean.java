/*
 * Holds cart-line values in two unrelated groups: a copy of the cart fields with prices kept as
 * strings, and a set of goods fields for a list display. The class is not Serializable and has
 * only plain getters and setters. Nothing converts between the two groups or checks any value.
 */
package com.valvilio.android.bean;

public class ShopcarBean {
	private Long shopcart_memberid;
	private short shopcart_type;
	private Long shopcart_merchandiseid;
	private String shopcart_sku;
	/**
	 * A double, so fractional amounts are accepted. Compare goodsCount below, which is an int.
	 */
	private double shopcart_count;// 数量
	/**
	 * Prices here are text, unlike the BigDecimal prices in ShopCart. A caller copying between the
	 * two must convert them and handle strings that do not parse.
	 */
	private String shopcart_price;
	private String shopcart_price_;// 折后
	private double shopcart_percent;// 折
	/**
	 * Primitive fields in this class read as 0 until set, while the Long ids read as null.
	 */
	private int shopcart_point;
	private String shopcart_createdate;

	// expandablistview 可伸缩控件的实体类
	private int id;
	/**
	 * These fields are never derived from the shopcart_ ones. For instance, setting shopcart_count
	 * to 3 leaves goodsCount at 0 unless it is set too.
	 */
	private String goodsNumber;
	private String goodsName;
	private int goodsCount;
	/**
	 * Prices are stored as strings again, with no format check.
	 */
	private String goodsShopPrice;
	private String goodsDiscountPrice;

	public Long getShopcart_memberid() {
		return shopcart_memberid;
	}

	public void setShopcart_memberid(Long shopcart_memberid) {
		this.shopcart_memberid = shopcart_memberid;
	}

	public short getShopcart_type() {
		return shopcart_type;
	}

	public void setShopcart_type(short shopcart_type) {
		this.shopcart_type = shopcart_type;
	}

	public Long getShopcart_merchandiseid() {
		return shopcart_merchandiseid;
	}

	public void setShopcart_merchandiseid(Long shopcart_merchandiseid) {
		this.shopcart_merchandiseid = shopcart_merchandiseid;
	}

	public String getShopcart_sku() {
		return shopcart_sku;
	}

	public void setShopcart_sku(String shopcart_sku) {
		this.shopcart_sku = shopcart_sku;
	}

	public double getShopcart_count() {
		return shopcart_count;
	}

	public void setShopcart_count(double shopcart_count) {
		this.shopcart_count = shopcart_count;
	}

	public String getShopcart_price() {
		return shopcart_price;
	}

	public void setShopcart_price(String shopcart_price) {
		this.shopcart_price = shopcart_price;
	}

	public String getShopcart_price_() {
		return shopcart_price_;
	}

	public void setShopcart_price_(String shopcart_price_) {
		this.shopcart_price_ = shopcart_price_;
	}

	public double getShopcart_percent() {
		return shopcart_percent;
	}

	public void setShopcart_percent(double shopcart_percent) {
		this.shopcart_percent = shopcart_percent;
	}

	public int getShopcart_point() {
		return shopcart_point;
	}

	public void setShopcart_point(int shopcart_point) {
		this.shopcart_point = shopcart_point;
	}

	public String getShopcart_createdate() {
		return shopcart_createdate;
	}

	public void setShopcart_createdate(String shopcart_createdate) {
		this.shopcart_createdate = shopcart_createdate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsShopPrice() {
		return goodsShopPrice;
	}

	public void setGoodsShopPrice(String goodsShopPrice) {
		this.goodsShopPrice = goodsShopPrice;
	}

	public String getGoodsDiscountPrice() {
		return goodsDiscountPrice;
	}

	public void setGoodsDiscountPrice(String goodsDiscountPrice) {
		this.goodsDiscountPrice = goodsDiscountPrice;
	}

}
