/*
 * Holds one add-on offer entry as plain serializable state: ids, image, name, exchange price and
 * spec text. Each field is stored and returned unchanged by its accessor pair, with no checks or
 * derived values.
 */
package com.valvilio.android.bean;

import java.io.Serializable;

public class APM implements Serializable{

	/**
	 * Fixed stream version; changing it makes previously serialized APM data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4389792188333654183L;
	private Long merid_;//商品ID
	private String skupic_;//商品主图
	private String mer_name_;//商品名称
	private String addmoney_;//换购价格
	/**
	 * Wrapper Long ids start as null, so unboxing one to long before it is set throws
	 * NullPointerException.
	 */
	private Long apmid;//附加品ID
	private Long apcmerid;//合作关系ID
	private String mersku;//规格
	public Long getMerid_() {
		return merid_;
	}
	public void setMerid_(Long merid) {
		merid_ = merid;
	}
	public String getSkupic_() {
		return skupic_;
	}
	public void setSkupic_(String skupic) {
		skupic_ = skupic;
	}
	public String getMer_name_() {
		return mer_name_;
	}
	public void setMer_name_(String merName) {
		mer_name_ = merName;
	}
	public String getAddmoney_() {
		return addmoney_;
	}
	public void setAddmoney_(String addmoney) {
		addmoney_ = addmoney;
	}
	public Long getApmid() {
		return apmid;
	}
	public void setApmid(Long apmid) {
		this.apmid = apmid;
	}
	public Long getApcmerid() {
		return apcmerid;
	}
	public void setApcmerid(Long apcmerid) {
		this.apcmerid = apcmerid;
	}
	public String getMersku() {
		return mersku;
	}
	public void setMersku(String mersku) {
		this.mersku = mersku;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
