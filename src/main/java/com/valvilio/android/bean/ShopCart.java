/*
 * Holds one shopping-cart line as a serializable value object. Every field is set and read through
 * a plain setter/getter pair with no checks or conversions, so whatever a caller stores is exactly
 * what the next reader gets back.
 */
package com.valvilio.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购物车
 */
public class ShopCart implements Serializable {
	/**
	 * Must stay unchanged for instances serialized earlier to be read back into this class.
	 */
	private static final long serialVersionUID = -6816399149079114356L;
	/**
	 * Kept next to the string field below. No method keeps the two in step, so code that sets one
	 * must set the other itself.
	 */
	private Long shopcart_id;
	private String shopcart_id_;
	private String isdazhe;// 是否是打折商品
	private Long shopcart_memberid;
	/**
	 * A primitive short, so an unset type reads as 0 rather than null.
	 */
	private short shopcart_type;
	private Long shopcart_merchandiseid;
	private String shopcart_sku;
	/**
	 * A double rather than an integer, so fractional quantities such as 1.5 are stored as given.
	 * Nothing here rejects zero or negative counts.
	 */
	private double shopcart_count;// 数量
	/**
	 * Held as BigDecimal so the amount keeps exact decimal digits. The getter returns the stored
	 * reference, which is null until a setter runs.
	 */
	private BigDecimal shopcart_price;
	private BigDecimal shopcart_price_;// 后台 折后价
	/**
	 * Primitive, so it reads 0 when never set.
	 */
	private double shopcart_percent;// 折
	private int shopcart_point;
	/**
	 * Stored as text. No date parsing or format check happens here.
	 */
	private String shopcart_createdate;
	private String shopcart_largess_sku;// 赠品SKU

	/**
	 * These two are boxed Integer and Double, so they can be null when not given. The primitive
	 * fields above default to 0 instead.
	 */
	private Integer shopcart_short_;// 缺货
	private Double shopcart_zhehoujia_;// 后台折后价

	public String getShopcart_largess_sku() {
		return shopcart_largess_sku;
	}

	public void setShopcart_largess_sku(String shopcart_largess_sku) {
		this.shopcart_largess_sku = shopcart_largess_sku;
	}

	public Double getShopcart_zhehoujia_() {
		return shopcart_zhehoujia_;
	}

	public void setShopcart_zhehoujia_(Double shopcart_zhehoujia_) {
		this.shopcart_zhehoujia_ = shopcart_zhehoujia_;
	}

	public Integer getShopcart_short_() {
		return shopcart_short_;
	}

	public void setShopcart_short_(Integer shopcart_short_) {
		this.shopcart_short_ = shopcart_short_;
	}

	public String getShopcart_id_() {
		return shopcart_id_;
	}

	public void setShopcart_id_(String shopcart_id_) {
		this.shopcart_id_ = shopcart_id_;
	}

	public BigDecimal getShopcart_price_() {
		return shopcart_price_;
	}

	public void setShopcart_price_(BigDecimal shopcart_price_) {
		this.shopcart_price_ = shopcart_price_;
	}

	public String getIsdazhe() {
		return isdazhe;
	}

	public void setIsdazhe(String isdazhe) {
		this.isdazhe = isdazhe;
	}

	public Long getShopcart_id() {
		return shopcart_id;
	}

	public void setShopcart_id(Long shopcart_id) {
		this.shopcart_id = shopcart_id;
	}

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

	public BigDecimal getShopcart_price() {
		return shopcart_price;
	}

	public void setShopcart_price(BigDecimal shopcart_price) {
		this.shopcart_price = shopcart_price;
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

}
