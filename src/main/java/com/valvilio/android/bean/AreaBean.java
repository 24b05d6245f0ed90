/*
 * Holds one area name, readable through getAreaName; the class has no setter.
 */
package com.valvilio.android.bean;

public class AreaBean {
	private String areaName;

	public String getAreaName() {
		return areaName;
	}
}
