/*
 * Holds one search-history record: a numeric id, a time string and the searched words. The time
 * can be set but has no getter.
 */
package com.valvilio.android.bean;

/**
 * 搜索历史记录
 */
public class SearchBean {
	private int id;
	private String time;
	private String words;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getWords() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
}
