/*
 * Plain holder for an article's id, title and HTML path, all kept as strings and returned exactly
 * as set. Unlike several beans beside it, it does not implement Serializable.
 */
package com.valvilio.android.bean;

public class Articles {
	/**
	 * 文章ID
	 */
	private String articles_id;
	/**
	 * 文章标题
	 */
	private String articles_title;
	/**
	 * HTML文章路径
	 */
	private String articles_htmlurl;

	public String getArticles_id() {
		return articles_id;
	}

	public void setArticles_id(String articles_id) {
		this.articles_id = articles_id;
	}

	public String getArticles_title() {
		return articles_title;
	}

	public void setArticles_title(String articles_title) {
		this.articles_title = articles_title;
	}

	public String getArticles_htmlurl() {
		return articles_htmlurl;
	}

	public void setArticles_htmlurl(String articles_htmlurl) {
		this.articles_htmlurl = articles_htmlurl;
	}

}
