/*
 * Holds a help-center entry's title, id, optional url and an isArticle flag. The two-argument
 * constructor leaves url null and isArticle false, and only title and url have getters.
 */
package com.valvilio.android.bean;

/**
 * 帮助中心的栏目（组）或文章（子项）
 */
public class HelpBean {
	private String title;
	private String id;
	private String url;
	private boolean isArticle;

	public HelpBean(String title, String id) {
		this.title = title;
		this.id = id;
	}

	public HelpBean(String title, String id, String url, boolean isArticle) {
		this(title, id);
		this.url = url;
		this.isArticle = isArticle;
	}

	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
}
