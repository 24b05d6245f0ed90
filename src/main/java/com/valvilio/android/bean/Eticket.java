/*
 * Holds one voucher's data as serializable fields with pass-through accessors: id, code, face
 * value, two status flags, expiry, how it was obtained, spending threshold, batch and poster info.
 * Nothing here checks expiry, status or the threshold; this class only stores them.
 */
package com.valvilio.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Eticket implements Serializable{

	/**
	 * Fixed stream version; vouchers serialized under another value fail to deserialize.
	 */
	private static final long serialVersionUID = 3313674597088187161L;
	//代金券表
	private Long eticket_id;
	//代金券代码
	private String eticket_code;
	//代金券面值
	private BigDecimal eticket_mz;
	//代金券状态（0正常，1无效）
	private short eticket_status1;
	//代金券状态（0未使用，1已使用）
	private short eticket_status2;
	//失效日期
	private String eticket_faileddate;
	//获代金券的方式（0：注册成功、1：消费、2：生日、3：打折商品赠送代金券）
	private short eticket_gettype;
	//代金券限制的购物金额（0为无限制）
	private int eticket_moneycond;
	//代金券批次表
	private Long eticketpatch_id;
	//代金券的批次标题
	private String eticketpatch_biaoti;
	//代金券海报ID
	private String ticketinfo;
	public String getEticketpatch_biaoti() {
		return eticketpatch_biaoti;
	}
	public void setEticketpatch_biaoti(String eticketpatch_biaoti) {
		this.eticketpatch_biaoti = eticketpatch_biaoti;
	}
	public String getTicketinfo() {
		return ticketinfo;
	}
	public void setTicketinfo(String ticketinfo) {
		this.ticketinfo = ticketinfo;
	}
	public Long getEticket_id() {
		return eticket_id;
	}
	public void setEticket_id(Long eticket_id) {
		this.eticket_id = eticket_id;
	}
	public String getEticket_code() {
		return eticket_code;
	}
	public void setEticket_code(String eticket_code) {
		this.eticket_code = eticket_code;
	}
	/**
	 * Face value is a BigDecimal, so compare amounts with compareTo: equals also compares scale,
	 * and 10.0 against 10.00 would not be equal.
	 */
	public BigDecimal getEticket_mz() {
		return eticket_mz;
	}
	public void setEticket_mz(BigDecimal eticket_mz) {
		this.eticket_mz = eticket_mz;
	}
	/**
	 * Both status shorts default to 0, so a freshly built Eticket reads as valid and unused until
	 * the setters say otherwise.
	 */
	public short getEticket_status1() {
		return eticket_status1;
	}
	public void setEticket_status1(short eticket_status1) {
		this.eticket_status1 = eticket_status1;
	}
	public short getEticket_status2() {
		return eticket_status2;
	}
	public void setEticket_status2(short eticket_status2) {
		this.eticket_status2 = eticket_status2;
	}
	/**
	 * Expiry is kept as an unparsed string; no date handling happens here.
	 */
	public String getEticket_faileddate() {
		return eticket_faileddate;
	}
	public void setEticket_faileddate(String eticket_faileddate) {
		this.eticket_faileddate = eticket_faileddate;
	}
	public short getEticket_gettype() {
		return eticket_gettype;
	}
	public void setEticket_gettype(short eticket_gettype) {
		this.eticket_gettype = eticket_gettype;
	}
	/**
	 * Stored as an int while the face value is a BigDecimal, so comparing the two needs a
	 * conversion.
	 */
	public int getEticket_moneycond() {
		return eticket_moneycond;
	}
	public void setEticket_moneycond(int eticket_moneycond) {
		this.eticket_moneycond = eticket_moneycond;
	}
	public Long getEticketpatch_id() {
		return eticketpatch_id;
	}
	public void setEticketpatch_id(Long eticketpatch_id) {
		this.eticketpatch_id = eticketpatch_id;
	}
	
	
}
