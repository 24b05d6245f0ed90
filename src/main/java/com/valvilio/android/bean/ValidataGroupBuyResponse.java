/*
 * Carries the address and delivery-time data returned for a group-buy check. It uses the same
 * field names and types as the matching fields of ShopCartResponse but has none of its cart or
 * money fields. Every accessor stores or returns the reference as given, with no defaults or
 * checks.
 */
package com.valvilio.android.bean;

import java.io.Serializable;
import java.util.Map;

public class ValidataGroupBuyResponse implements Serializable {

	/**
	 * Must stay unchanged for instances serialized earlier to be read back into this class.
	 */
	private static final long serialVersionUID = 1880623879106305177L;

	private MemberBuyaddress memberaddress;

	/**
	 * Times are kept as strings. Nothing here parses them or checks that earliestTime comes before
	 * latestTime.
	 */
	private String currentTime;

	private String earliestTime;// 最早配送时间

	private String latestTime;// 最晚配送时间

	private String chooseTime;// 前天，今天，明天配送时间

	private String sendExplanation;// 配送说明

	/**
	 * The arrays and maps below are shared by reference, so changing an element through a getter
	 * changes this object's state.
	 */
	private String[] deliverDateArr;

	private String[] feiDeliverDateArr;

	private Map<String, String> timeMap;

	private Map<String, String> feiTimeMap;

	public MemberBuyaddress getMemberaddress() {
		return memberaddress;
	}

	public void setMemberaddress(MemberBuyaddress memberaddress) {
		this.memberaddress = memberaddress;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getEarliestTime() {
		return earliestTime;
	}

	public void setEarliestTime(String earliestTime) {
		this.earliestTime = earliestTime;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

	public String getChooseTime() {
		return chooseTime;
	}

	public void setChooseTime(String chooseTime) {
		this.chooseTime = chooseTime;
	}

	public String getSendExplanation() {
		return sendExplanation;
	}

	public void setSendExplanation(String sendExplanation) {
		this.sendExplanation = sendExplanation;
	}

	public String[] getDeliverDateArr() {
		return deliverDateArr;
	}

	public void setDeliverDateArr(String[] deliverDateArr) {
		this.deliverDateArr = deliverDateArr;
	}

	public String[] getFeiDeliverDateArr() {
		return feiDeliverDateArr;
	}

	public void setFeiDeliverDateArr(String[] feiDeliverDateArr) {
		this.feiDeliverDateArr = feiDeliverDateArr;
	}

	public Map<String, String> getTimeMap() {
		return timeMap;
	}

	public void setTimeMap(Map<String, String> timeMap) {
		this.timeMap = timeMap;
	}

	public Map<String, String> getFeiTimeMap() {
		return feiTimeMap;
	}

	public void setFeiTimeMap(Map<String, String> feiTimeMap) {
		this.feiTimeMap = feiTimeMap;
	}

}
