/*
 * Describes one delivery community by code, station code, name, address, description and a send_va
 * value, all as Strings, and can be serialized. The accessors only read or replace fields.
 */
package com.valvilio.android.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed version id of 1. Data written before a field is added still reads
 * back, with the new field left null.
 */
public class SendCommunity implements Serializable {
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	private String sendcommunity_code;
	private String sendstation_code;// 配送中心
	private String sendcommunity_name;
	private String sendcommunity_address;
	private String sendcommunity_desc;

	/**
	 * Stored and returned as given; no method here reads or checks it.
	 */
	private String send_va;

	public String getSend_va() {
		return send_va;
	}

	public void setSend_va(String sendVa) {
		send_va = sendVa;
	}

	public String getSendcommunity_code() {
		return sendcommunity_code;
	}

	public void setSendcommunity_code(String sendcommunity_code) {
		this.sendcommunity_code = sendcommunity_code;
	}

	public String getSendstation_code() {
		return sendstation_code;
	}

	public void setSendstation_code(String sendstation_code) {
		this.sendstation_code = sendstation_code;
	}

	public String getSendcommunity_name() {
		return sendcommunity_name;
	}

	public void setSendcommunity_name(String sendcommunity_name) {
		this.sendcommunity_name = sendcommunity_name;
	}

	public String getSendcommunity_address() {
		return sendcommunity_address;
	}

	public void setSendcommunity_address(String sendcommunity_address) {
		this.sendcommunity_address = sendcommunity_address;
	}

	public String getSendcommunity_desc() {
		return sendcommunity_desc;
	}

	public void setSendcommunity_desc(String sendcommunity_desc) {
		this.sendcommunity_desc = sendcommunity_desc;
	}
}
