/*
 * Plain holder for a city's id, name and province id, all as strings.
 */
package com.valvilio.android.bean;

/** 
 *
 *  城市数据实体
 */
public class CityBean {
	private String strCityId;
	private String strCityName;
	private String strProvId;
	public String getStrCityId() {
		return strCityId;
	}
	public void setStrCityId(String strCityId) {
		this.strCityId = strCityId;
	}
	public String getStrCityName() {
		return strCityName;
	}
	public void setStrCityName(String strCityName) {
		this.strCityName = strCityName;
	}
	public String getStrProvId() {
		return strProvId;
	}
	public void setStrProvId(String strProvId) {
		this.strProvId = strProvId;
	}
	/**
	 * Returns only the name, so anything that renders the object through toString shows the city
	 * name, or null if it was never set.
	 */
	@Override
	public String toString() {
		return this.strCityName;
	}
}
