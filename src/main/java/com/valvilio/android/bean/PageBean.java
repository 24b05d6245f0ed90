/*
 * Holds the paging fields that CatalogGoodsListLogic.parseGoodsPage reads from the server's data
 * object. Only allPage, currPage, nextPage and recordCount have getters, and callers compare
 * currPage with allPage to decide whether another page exists. Every field is 0 until it is set.
 */
package com.valvilio.android.bean;

/**
 * 分页信息
 */
public class PageBean {
	private int allPage;
	private int currPage;
	private int firstPage;
	private int lastPage;
	private int nextPage;
	private int prePage;
	/**
	 * A value of 0 means the query matched nothing, and parseGoodsPage then adds no load-more
	 * marker.
	 */
	private int recordCount;

	public int getAllPage() {
		return allPage;
	}
	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}
	public int getCurrPage() {
		return currPage;
	}
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}
	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}
	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}
	public int getNextPage() {
		return nextPage;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
