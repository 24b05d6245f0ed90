/*
 * Pairs a province id with its name, both held as text.
 */
package com.valvilio.android.bean;

public class ProvinceBean {
	private String strProvId;
	private String strProvName;

	public String getStrProvId() {
		return strProvId;
	}

	public void setStrProvId(String strProvId) {
		this.strProvId = strProvId;
	}

	public String getStrProvName() {
		return strProvName;
	}

	public void setStrProvName(String strProvName) {
		this.strProvName = strProvName;
	}

	/**
	 * Returns just the name, so text built from this object shows the name, or null when unset.
	 */
	@Override
	public String toString() {

		return strProvName;
	}

}
