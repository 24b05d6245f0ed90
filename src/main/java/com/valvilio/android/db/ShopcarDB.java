/*
 * Stores cart lines in their own table and reads them back as MerchandiseBean objects, one per
 * line. As with the other table helpers, create() lays out the columns and builds the table during
 * construction. Rows then go through the inherited insert, update and delete. deleteAll empties
 * the cart, and queryMerchandiseCount looks up the buying count stored for one item.
 */
package com.valvilio.android.db;

import android.content.Context;
import android.database.Cursor;

import com.valvilio.android.bean.MerchandiseBean;

import java.util.ArrayList;
import java.util.List;

public class ShopcarDB extends SQLiteBase {

	public static final String TABLE_NAME = "table_Shopcar";
	public static final String GOODS_ID = "shopcar_GOODS_ID";
	public static final String GOODS_GROUP_ID = "shopcar_GOODS_GROUP_ID";
	public static final String GOODS_NAME = "shopcar_GOODS_NAME";
	public static final String GOODS_BUYING_COUNT = "shopcar_GOODS_BUYING_COUNT";
	public static final String GOODS_MARK = "shopcar_GOODS_MARK";
	public static final String GOODS_TYPE = "shopcar_GOODS_TYPE";
	public static final String GOODS_CURRENT_PRICE = "shopcar_GOODS_CURRENT_PRICE";
	public static final String GOODS_SHOP_PRICE = "shopcar_GOODS_SHOP_PRICE";
	public static final String GOODS_UNIT = "shopcar_GOODS_UNIT";
	public static final String GOODS_ZHEKOU = "shopcar_GOODS_ZHEKOU";
	public static final String GOODS_ZHEKOU_PRICE = "shopcar_GOODS_ZHEKOU_PRICE";
	public static final String GOODS_POINT = "shopcar_GOODS_POINT";
	public static final String GOODS_IMAGE_URL = "shopcar_GOODS_IMAGE_URL";
	public static final String shopcart_test = "shopcart_test";
	public static final String SHOPCART_LARGESS_SKU = "shopcart_largess_sku";
	
	public ShopcarDB(Context context) {
		super(context);
	}

	@Override
	protected void create() {
		database_table = TABLE_NAME;
		// Buying count, mark, type and point are INTEGER. Prices, discount, unit, image and the
		// largess sku are TEXT.
		database_fields = new String[] { 
				GOODS_ID,
				MODIFY_INT_PK,
				GOODS_GROUP_ID,
				MODIFY_TEXT, 
				GOODS_NAME,
				MODIFY_TEXT,
				GOODS_BUYING_COUNT,
				MODIFY_INT,
				GOODS_MARK,
				MODIFY_INT,
				GOODS_TYPE,
				MODIFY_INT, 
				GOODS_CURRENT_PRICE,
				MODIFY_TEXT,
				GOODS_SHOP_PRICE,
				MODIFY_TEXT,
				GOODS_UNIT,
				MODIFY_TEXT,
				GOODS_ZHEKOU,
				MODIFY_TEXT,
				GOODS_ZHEKOU_PRICE,
				MODIFY_TEXT,
				GOODS_POINT,
				MODIFY_INT,
				GOODS_IMAGE_URL,
				MODIFY_TEXT, 
				SHOPCART_LARGESS_SKU,
				MODIFY_TEXT
				};
		// GOODS_ID is an INTEGER PRIMARY KEY and so the row id. Each item can appear only once,
		// and SQLite refuses a second insert with the same id, leaving the first row in place.
		database_primary_keys = new String[] { GOODS_ID };
		// The table is built here because the helper builds nothing for a file that already
		// exists. IF NOT EXISTS makes repeated calls harmless.
		onCreate(getWritableDatabase());
	}
	
	/**
	 * Removes every row but keeps the table, so later inserts need no new create call.
	 */
	public void deleteAll(){
		getWritableDatabase().execSQL("DELETE FROM " + database_table);
	}
	
	/**
	 * Returns all cart lines in storage order. An empty table gives an empty list.
	 */
	public List<MerchandiseBean> getShopcarBean() {
		List<MerchandiseBean> list = new ArrayList<MerchandiseBean>();
		Cursor cursor = query(new String[] { 
				GOODS_ID, 
				GOODS_GROUP_ID,
				GOODS_NAME, 
				GOODS_BUYING_COUNT, 
				GOODS_MARK, 
				GOODS_TYPE, 
				GOODS_CURRENT_PRICE, 
				GOODS_SHOP_PRICE,
				GOODS_UNIT, 
				GOODS_ZHEKOU, 
				GOODS_ZHEKOU_PRICE,
				GOODS_POINT,
				GOODS_IMAGE_URL , 
				SHOPCART_LARGESS_SKU }, null);
		while (cursor.moveToNext()) {
			MerchandiseBean merchandiseBean = new MerchandiseBean();
			merchandiseBean.setMerchandise_id(String.valueOf(cursor
					.getInt(cursor.getColumnIndex(GOODS_ID))));
			merchandiseBean.setMerchandisegroup_id(cursor.getString(cursor
					.getColumnIndex(GOODS_GROUP_ID)));
			merchandiseBean.setMerchandisegroup_name(cursor.getString(cursor
					.getColumnIndex(GOODS_NAME)));
			merchandiseBean.setMerchandise_buying_count(cursor.getInt(cursor
					.getColumnIndex(GOODS_BUYING_COUNT)));
			merchandiseBean.setMerchandise_mark(cursor.getInt(cursor
					.getColumnIndex(GOODS_MARK)));
			merchandiseBean.setMerchandise_type(cursor.getInt(cursor
					.getColumnIndex(GOODS_TYPE)));
			// The four price and discount columns are parsed from text, so "8.5" becomes 8.5. NULL
			// or non-numeric text makes Double.parseDouble throw and ends the read.
			merchandiseBean.setMerchandise_currentprice(Double.parseDouble(cursor
							.getString(cursor.getColumnIndex(GOODS_CURRENT_PRICE))));
			// The shop price column fills the market price field of the bean.
			merchandiseBean.setMerchandise_marketprice(Double.parseDouble(cursor.getString(cursor
							.getColumnIndex(GOODS_SHOP_PRICE))));
			merchandiseBean.setMerchandise_unit_(cursor.getString(cursor
					.getColumnIndex(GOODS_UNIT)));
			merchandiseBean.setMerchandise_percent_(Double.parseDouble(cursor.getString(cursor
					.getColumnIndex(GOODS_ZHEKOU))));
			merchandiseBean.setMerchandise_zhekouprice_(Double.parseDouble(cursor.getString(cursor
					.getColumnIndex(GOODS_ZHEKOU_PRICE))));
			merchandiseBean.setMerchandise_point(cursor.getInt(cursor.getColumnIndex(GOODS_POINT)));
			merchandiseBean.setMerchandise_pic_(cursor.getString(cursor
					.getColumnIndex(GOODS_IMAGE_URL)));
			// The largess sku is read as a plain string, with no parsing.
			merchandiseBean.setMerchandise_sku(cursor.getString(cursor
					.getColumnIndex(SHOPCART_LARGESS_SKU)));
			list.add(merchandiseBean);
		}
		cursor.close();
		return list;
	}


	/**
	 * sku_id is matched against the GOODS_ID column. When no row matches, the method returns 0.
	 */
	public int queryMerchandiseCount(String sku_id){
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{GOODS_BUYING_COUNT} 
		, GOODS_ID + "=?", new String[]{sku_id}, null, null,null);
		int count = 0;
		if(cursor.moveToNext())
			count = cursor.getInt(cursor.getColumnIndex(GOODS_BUYING_COUNT));
		cursor.close();
		return count;
	}
	
}
