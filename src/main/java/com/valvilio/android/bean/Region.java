/*
 * Holds one region's id, name, zip, sort value, show flag and mstid, and can be serialized;
 * toString gives the name.
 */
package com.valvilio.android.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Region implements Serializable {
	/**
	 * region_id is a Long that reads null when unset, while region_mstid is a primitive long that
	 * reads 0.
	 */
	private Long region_id;
	private short region_showflag;
	private String region_name;
	private String region_zip;
	private double region_sort;

	private long region_mstid;

	public Long getRegion_id() {
		return region_id;
	}

	public void setRegion_id(Long regionId) {
		region_id = regionId;
	}

	public short getRegion_showflag() {
		return region_showflag;
	}

	public void setRegion_showflag(short regionShowflag) {
		region_showflag = regionShowflag;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String regionName) {
		region_name = regionName;
	}

	public String getRegion_zip() {
		return region_zip;
	}

	public void setRegion_zip(String regionZip) {
		region_zip = regionZip;
	}

	public double getRegion_sort() {
		return region_sort;
	}

	public void setRegion_sort(double regionSort) {
		region_sort = regionSort;
	}

	public long getRegion_mstid() {
		return region_mstid;
	}

	public void setRegion_mstid(long regionMstid) {
		region_mstid = regionMstid;
	}

	/**
	 * Returns the name alone, so a view that lists regions by toString shows their names, or null
	 * when a name is unset.
	 */
	@Override
	public String toString() {

		return region_name;
	}

	/**
	 * A fixed version id. Changing it makes objects serialized under the old value fail to read
	 * back, with InvalidClassException.
	 */
	private static final long serialVersionUID = 4661149974244997126L;
}
