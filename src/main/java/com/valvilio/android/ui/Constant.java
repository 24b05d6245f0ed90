/*
 * Holds app-wide mutable state in static fields: shared views such as the cart badge and tab host,
 * the main context used to build dialogs, and the checkout choices for bags, delivery, address and
 * discounts. Screens write and read these fields directly, so a value is whatever was last
 * assigned. The two helpers count cart and favourite rows, opening and closing their database on
 * each call and returning 0 when reading fails.
 */
package com.valvilio.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvilio.android.bean.Pictureinfo;
import com.valvilio.android.db.CollectionDB;
import com.valvilio.android.db.ShopcarDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Constant {
	
	public static final String WEBSITE_URL="http://www.shop.example";
	/** 购物车商品数量显示到购物车上 */
	public static TextView shopcarCountTV;
	/** 首页上的tabHost */
	public static TabHost tabHost;
	/** 是否登录 */
	public static String strIsLogin = "";
	
	/** 是否来自点击优惠活动，或直购商品 */
	public static String sel_direct_tag = "direct";
	
	/** 大袋子的总价 */
	public static final double BAG_BIG_PRICE = 0.3;
	/** 小袋子的总价 */
	public static final double BAG_SMALL_PRICE = 0.2;
	/** 所选的袋子信息 */
	public static Map<String,String> sel_bagMap;
	
	/** 直购商品选择带小袋子还是带大袋子 */
	public static String sel_bag_tag;
	/**
	 * Bag price for the direct purchase; 0.0 until code assigns it.
	 */
	public static double sel_bagprice = 0.0;
	
	/** 直购商品总价 */
	public static double sel_directprice = 0.0;
	
	/** 客户端引用 */
	public static Context mainContext;
	
	/** 购物车送货方式：到站自提/送货上门 */
	public static String send_va;
	/** 移动端屏幕密度 */
	public static float screenDensity;
	/** 送货小区 */
	public static String sendcommunity_code;
	/** 送货小区名称 */
	public static String sendcommunity_name;
	/** 提货站代码 */
	public static String sendstation_code;
	/** 收货人信息：登录用户名 */
	public static String strCusinfo_name; 
	/** 收货人信息：电话 */
	public static String strCusinfo_tel;
	/** 收货地址 */
	public static String strDetailed_address;
	/** 收货时间的标识 */
	public static String deliver_time_tag;
	/** 收货时间的值 */
	public static String deliver_time_value;
	/** 收货日期的标识 */
	public static String deliver_day_tag;
	/** 收货日期的值 */
	public static String deliver_day_value;
	/** 收货地址：所选区域名称 */
	public static String buyaddress_region_name;
	/** 收货地址：所选区域 */
	public static String buyaddress_region_;
	
	/** 标签列表（优惠活动）*/
	public static ArrayList<String> tagList;

	/** 选择优惠活动进来的商品集合 */
	public static ArrayList<String> selManzheGoods;
	/** 选择优惠活动的总金额 */
	public static double selManzhePrice;
	/** 选择的优惠方式 */
	public static String couponCode;
	/** 活动的ID */
	public static Long couponId;
	/** 优惠名称 */
	public static String couponName;
	/** 优惠商品的ID */
	public static String swapGoodsId;
	/** 优惠商品的名称 */
	public static String swapGoodsName;
	/** 优惠商品的价格 */
	public static double couponGoodsPrice;
	/** 优惠商品的价格 */
	public static double swapGoodsPrice;
	
	public static List<Pictureinfo> picInfoList;
	// 首页上的图片集合
	public static ArrayList<Drawable> picList;

	public static List<Drawable> picDrawableList;
	
	/**
	 * 获得购物车商品数量
	 * @param context
	 * @return 购物车商品数量，读取失败时为0
	 */
	public static int getShopcarCount(Context context)
	{
		// Starts at 0, so any exception while opening or reading the cart leaves 0 as the result.
		int shopcarCount = 0;
		ShopcarDB db = null;
		try
		{
			db = new ShopcarDB(context);
			shopcarCount = db.getShopcarBean().size();
		}
		catch (Exception e) {
		}
		finally {
			// db stays null when the constructor throws, so close is called only on a database
			// that was opened.
			if (db != null) {
				db.close();
			}
		}
		return shopcarCount;
	};
	
	/**
	 * 获得收藏数量
	 * @param context
	 * @return 收藏数量，读取失败时为0
	 */
	public static int getCollectionCount(Context context)
	{
		// Stays 0 on any failure, the same as getShopcarCount.
		int collectionCount = 0;
		// Null until construction succeeds; the finally block closes it only when it exists.
		CollectionDB db = null;
		try
		{
			db = new CollectionDB(context);
			collectionCount = db.getCollectionBean().size();
		}
		catch (Exception e) {
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
		return collectionCount;
	};

}
