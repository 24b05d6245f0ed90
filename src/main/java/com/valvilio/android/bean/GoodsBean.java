/*
 * Holds one product list entry: id, name, image, prices, sales count, status flags and an optional
 * catalog reference, all set and read directly. The int flags use 0 and 1 according to their
 * comments, but the setters accept any int. It is not Serializable.
 */
package com.valvilio.android.bean;

public class GoodsBean {

	private String goodsId;
	private String goodsName;
	private String goodsImgUrl;
	/**
	 * Prices are floats, so a value like 0.1 is held only approximately; round before display or
	 * any arithmetic that must be exact.
	 */
	private float goodsMarketPrice;
	private float goodsOff;//直降
	private float goodsOffPrice;//直降价
	private int goodsBuyingCount;
	/**
	 * Defaults to 1, so an entry whose source never sets this field reads as in stock; the other
	 * flags below default to 0.
	 */
	private int isInventory = 1;//是否有库存 0无 1有 默认有
	private int isOff = 0;//是否直降 0无 1有 默认无
	private int isMultiModel = 0;//是否多型号 0无 1有 默认无
	private String estimateDate;//预售日期
	private int isEstimate=0;//是否是预售 0无 1有 默认无
	private int isGoodsGroup=0;//是否是组合销售 0无组合销售 1有组合销售 默认无

	public String getEstimateDate() {
		return estimateDate;
	}
	public void setEstimateDate(String estimateDate) {
		this.estimateDate = estimateDate;
	}
	public int getIsEstimate() {
		return isEstimate;
	}
	public void setIsEstimate(int isEstimate) {
		this.isEstimate = isEstimate;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}
	public void setGoodsImgUrl(String goodsImgUrl) {
		this.goodsImgUrl = goodsImgUrl;
	}
	public float getGoodsMarketPrice() {
		return goodsMarketPrice;
	}
	public void setGoodsMarketPrice(float goodsMarketPrice) {
		this.goodsMarketPrice = goodsMarketPrice;
	}
	public float getGoodsOff() {
		return goodsOff;
	}
	public void setGoodsOff(float goodsOff) {
		this.goodsOff = goodsOff;
	}
	/**
	 * Nothing computes this from the market price and goodsOff; each of the three is stored as
	 * given, so keeping them consistent is up to the caller.
	 */
	public float getGoodsOffPrice() {
		return goodsOffPrice;
	}
	public void setGoodsOffPrice(float goodsOffPrice) {
		this.goodsOffPrice = goodsOffPrice;
	}
	public int getGoodsBuyingCount() {
		return goodsBuyingCount;
	}
	public void setGoodsBuyingCount(int goodsBuyingCount) {
		this.goodsBuyingCount = goodsBuyingCount;
	}
	public int getIsInventory() {
		return isInventory;
	}
	public void setIsInventory(int isInventory) {
		this.isInventory = isInventory;
	}
	public int getIsOff() {
		return isOff;
	}
	public void setIsOff(int isOff) {
		this.isOff = isOff;
	}
	public int getIsMultiModel() {
		return isMultiModel;
	}
	public void setIsMultiModel(int isMultiModel) {
		this.isMultiModel = isMultiModel;
	}
	private CatalogBean catalog;
	public CatalogBean getCatalog() {
		return catalog;
	}
	public void setCatalog(CatalogBean catalog) {
		this.catalog = catalog;
	}
	public int getIsGoodsGroup() {
		return isGoodsGroup;
	}
	public void setIsGoodsGroup(int isGoodsGroup) {
		this.isGoodsGroup = isGoodsGroup;
	}
	

}
