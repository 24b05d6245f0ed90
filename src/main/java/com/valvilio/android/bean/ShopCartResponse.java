/*
 * Collects what one cart request returns: cart lines in several ShopCart lists, account and cart
 * amounts mostly as strings, delivery-time windows as strings, maps and arrays, and the buyer
 * address. Apart from getSendmoney, which substitutes "0" for a missing value, each accessor hands
 * back exactly the reference last stored. Lists, maps and arrays are therefore shared with whoever
 * set or reads them. Because the class is Serializable, writing an instance succeeds only if the
 * runtime lists, maps and nested objects it holds are serializable too.
 */
package com.valvilio.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ShopCartResponse implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -6816399149079114356L;

	/**
	 * Three separate ShopCart lists live here: this one, list and discart. No method links them,
	 * so each must be filled on its own.
	 */
	private List<ShopCart> shopcartList;

	/**
	 * Amounts such as this one, shopcartmoney and sendprice are strings, while member_balance
	 * below is a BigDecimal. Callers must parse the string ones before doing arithmetic and handle
	 * text that does not parse.
	 */
	private String ordermerbmoney;// 商家余额

	private BigDecimal member_balance;// 用户余额

	private String currentTime;

	private String earliestTime;// 最早配送时间

	private String latestTime;// 最晚配送时间

	private String chooseTime;// 前天，今天，明天配送时间

	private List<ShopCart> list;

	private String soldout;

	private String outofstock;

	private String shopcartmoney;

	private String isshowtime;// 是否显示送货时间

	private MemberBuyaddress memberaddress;

	private String manjm;// 满减活动

	private String manjzbbo;

	private List<ShopCart> discart;// 全场打折活动

	private String sendmoney;// 配送费是否免除

	private String sendprice;// 现在用户还剩还少钱可享受免配送费

	private String sendeticket;// 是否免配送券活动

	private String prompt;// 提示

	private String sendpriceDetail;// 配送费设置

	private String suoliaodai;

	/**
	 * Because the field name itself starts with "get", its accessors are getGetShopcartList and
	 * setGetShopcartList. getShopcartList() returns the ShopCart list declared first, not this
	 * one.
	 */
	private List<MerchandiseShopCartMapper> getShopcartList;

	private Map<String, String> timeMap;// 保存配送时间

	private Map<String, String> feiTimeMap;// 保存非配送时间

	private String sendExplanation;// 配送说明

	private String[] deliverDateArr;

	private String[] feiDeliverDateArr;

	/**
	 * Returns the stored map itself, so entries changed through it are visible to every holder of
	 * this response.
	 */
	public Map<String, String> getTimeMap() {
		return timeMap;
	}

	public void setTimeMap(Map<String, String> timeMap) {
		this.timeMap = timeMap;
	}

	public Map<String, String> getFeiTimeMap() {
		return feiTimeMap;
	}

	/**
	 * Arrays are stored and returned by reference, so editing an element through this getter
	 * alters the response too.
	 */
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

	public void setFeiTimeMap(Map<String, String> feiTimeMap) {
		this.feiTimeMap = feiTimeMap;
	}

	public String getSuoliaodai() {
		return suoliaodai;
	}

	public void setSuoliaodai(String suoliaodai) {
		this.suoliaodai = suoliaodai;
	}

	public List<MerchandiseShopCartMapper> getGetShopcartList() {
		return getShopcartList;
	}

	public void setGetShopcartList(
			List<MerchandiseShopCartMapper> getShopcartList) {
		this.getShopcartList = getShopcartList;
	}

	public String getSendExplanation() {
		return sendExplanation;
	}

	public void setSendExplanation(String sendExplanation) {
		this.sendExplanation = sendExplanation;
	}

	public String getChooseTime() {
		return chooseTime;
	}

	public void setChooseTime(String chooseTime) {
		this.chooseTime = chooseTime;
	}

	private String mername;

	public String getMername() {
		return mername;
	}

	public void setMername(String mername) {
		this.mername = mername;
	}

	public List<ShopCart> getShopcartList() {
		return shopcartList;
	}

	public void setShopcartList(List<ShopCart> shopcartList) {
		this.shopcartList = shopcartList;
	}

	public String getOrdermerbmoney() {
		return ordermerbmoney;
	}

	public void setOrdermerbmoney(String ordermerbmoney) {
		this.ordermerbmoney = ordermerbmoney;
	}

	public BigDecimal getMember_balance() {
		return member_balance;
	}

	public void setMember_balance(BigDecimal member_balance) {
		this.member_balance = member_balance;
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

	public List<ShopCart> getList() {
		return list;
	}

	public void setList(List<ShopCart> list) {
		this.list = list;
	}

	public String getSoldout() {
		return soldout;
	}

	public void setSoldout(String soldout) {
		this.soldout = soldout;
	}

	public String getOutofstock() {
		return outofstock;
	}

	public void setOutofstock(String outofstock) {
		this.outofstock = outofstock;
	}

	public String getShopcartmoney() {
		return shopcartmoney;
	}

	public void setShopcartmoney(String shopcartmoney) {
		this.shopcartmoney = shopcartmoney;
	}

	public String getIsshowtime() {
		return isshowtime;
	}

	public void setIsshowtime(String isshowtime) {
		this.isshowtime = isshowtime;
	}

	public MemberBuyaddress getMemberaddress() {
		return memberaddress;
	}

	public void setMemberaddress(MemberBuyaddress memberaddress) {
		this.memberaddress = memberaddress;
	}

	public String getManjm() {
		return manjm;
	}

	public void setManjm(String manjm) {
		this.manjm = manjm;
	}

	public String getManjzbbo() {
		return manjzbbo;
	}

	public void setManjzbbo(String manjzbbo) {
		this.manjzbbo = manjzbbo;
	}

	public List<ShopCart> getDiscart() {
		return discart;
	}

	public void setDiscart(List<ShopCart> discart) {
		this.discart = discart;
	}

	/**
	 * Returns "0" whenever the field is null or the empty string, so callers never receive null
	 * here. For example, after setSendmoney(null) or setSendmoney("") this yields "0", while "1"
	 * comes back as "1". A value made only of spaces is not treated as empty and is returned
	 * unchanged.
	 */
	public String getSendmoney() {
		if (sendmoney != null && !sendmoney.equals("")) {
			return sendmoney;
		}
		return "0";
	}

	public void setSendmoney(String sendmoney) {
		this.sendmoney = sendmoney;
	}

	public String getSendprice() {
		return sendprice;
	}

	public void setSendprice(String sendprice) {
		this.sendprice = sendprice;
	}

	public String getSendeticket() {
		return sendeticket;
	}

	public void setSendeticket(String sendeticket) {
		this.sendeticket = sendeticket;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getSendpriceDetail() {
		return sendpriceDetail;
	}

	public void setSendpriceDetail(String sendpriceDetail) {
		this.sendpriceDetail = sendpriceDetail;
	}

	/**
	 * Static, so it reads the class constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	// 将购物车存为json字符串
	private String shopCartListJsonStr = "";

	/**
	 * The field starts as an empty string rather than null, so this returns "" until the setter is
	 * called. Passing null to the setter afterwards makes it return null.
	 */
	public String getShopCartListJsonStr() {
		return shopCartListJsonStr;
	}

	public void setShopCartListJsonStr(String shopCartListJsonStr) {
		this.shopCartListJsonStr = shopCartListJsonStr;
	}

}
