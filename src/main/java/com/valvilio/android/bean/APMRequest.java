/*
 * Carries two request values, an order amount kept as text and a page number, through plain
 * accessors.
 */
package com.valvilio.android.bean;

import java.io.Serializable;

public class APMRequest implements Serializable{

	private static final long serialVersionUID = 4389792188333654183L;
	private String ordermoney;
	/**
	 * Integer rather than int, so it stays null until setPage is called.
	 */
	private Integer page;
	public String getOrdermoney() {
		return ordermoney;
	}
	public void setOrdermoney(String ordermoney) {
		this.ordermoney = ordermoney;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	
	
	
}
