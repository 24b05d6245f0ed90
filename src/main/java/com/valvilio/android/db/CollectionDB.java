/*
 * Keeps saved goods in one table of the shared SQLite file and reads them back as MerchandiseBean
 * objects. The constructor runs SQLiteBase, which calls create(). create() fills in the table
 * name, the name/type pairs and the key, then builds the table at once, so every column used below
 * exists as soon as an instance is made. Rows are written through the inherited insert, update and
 * delete, with every value passed as a string.
 */
package com.valvilio.android.db;

import android.content.Context;
import android.database.Cursor;

import com.valvilio.android.bean.MerchandiseBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionDB extends SQLiteBase {

	public static final String TABLE_NAME = "table_Collection";
	public static final String GOODS_ID = "collection_GOODS_ID";
	public static final String GOODS_GROUP_ID = "collection_GOODS_GROUP_ID";
	public static final String GOODS_NAME = "collection_GOODS_NAME";
	public static final String GOODS_MARK = "collection_GOODS_MARK";
	public static final String GOODS_TYPE = "collection_GOODS_TYPE";
	public static final String GOODS_CURRENT_PRICE = "collection_GOODS_CURRENT_PRICE";
	public static final String GOODS_MARKET_PRICE = "collection_GOODS_MARKET_PRICE";
	public static final String GOODS_UNIT = "collection_GOODS_UNIT";
	public static final String GOODS_OFF = "collection_GOODS_OFF";
	public static final String GOODS_OFF_PRICE = "collection_GOODS_OFF_PRICE";
	public static final String GOODS_POINT = "shopcar_GOODS_POINT";
	public static final String GOODS_COUNT = "collection_GOODS_COUNT";
	public static final String GOODS_GROUPS_COUNT = "collection_GOODS_GROUPS_COUNT";
	public static final String GOODS_IMAGE_URL = "collection_GOODS_IMAGE_URL";

	public CollectionDB(Context context) {
		super(context);
	}

	@Override
	protected void create() {
		database_table = TABLE_NAME;
		// Names and types alternate, and this order becomes the column order of the CREATE
		// statement. Prices, discount and unit are TEXT, so readers must parse them.
		database_fields = new String[] { 
				GOODS_ID,
				MODIFY_INT_PK,
				GOODS_GROUP_ID,
				MODIFY_TEXT, 
				GOODS_NAME,
				MODIFY_TEXT,
				GOODS_MARK,
				MODIFY_INT,
				GOODS_TYPE,
				MODIFY_INT, 
				GOODS_CURRENT_PRICE,
				MODIFY_TEXT,
				GOODS_MARKET_PRICE,
				MODIFY_TEXT,
				GOODS_UNIT,
				MODIFY_TEXT, 
				GOODS_OFF,
				MODIFY_TEXT,
				GOODS_OFF_PRICE,
				MODIFY_TEXT, 
				GOODS_POINT,
				MODIFY_INT,
				GOODS_COUNT,
				MODIFY_INT,
				GOODS_GROUPS_COUNT,
				MODIFY_INT,
				GOODS_IMAGE_URL,
				MODIFY_TEXT
				};
		// With a single key, the key comes from MODIFY_INT_PK on GOODS_ID, because SQLiteBase adds
		// a separate PRIMARY KEY clause only for two or more keys. As an INTEGER PRIMARY KEY this
		// column is the row id, so SQLite refuses a second row with the same id.
		database_primary_keys = new String[] { GOODS_ID };
		// The helper builds tables itself only for a file with no version yet, and the file is
		// shared, so the table is created here. CREATE TABLE IF NOT EXISTS makes this harmless on
		// every later construction.
		onCreate(getWritableDatabase());
	}

	/**
	 * Returns every row in storage order, one bean per row, or an empty list when the table is
	 * empty.
	 */
	public List<MerchandiseBean> getCollectionBean() {
		List<MerchandiseBean> list = new ArrayList<MerchandiseBean>();
		Cursor cursor = query(new String[] { 
				GOODS_ID, 
				GOODS_GROUP_ID,
				GOODS_NAME,
				GOODS_MARK, 
				GOODS_TYPE, 
				GOODS_CURRENT_PRICE, 
				GOODS_MARKET_PRICE,
				GOODS_UNIT, 
				GOODS_OFF, 
				GOODS_OFF_PRICE,
				GOODS_POINT, 
				GOODS_COUNT,
				GOODS_GROUPS_COUNT,
				GOODS_IMAGE_URL
				}, null);
		while (cursor.moveToNext()) {
			MerchandiseBean merchandiseBean = new MerchandiseBean();
			// The integer id goes back to a String, for example 12 becomes "12".
			merchandiseBean.setMerchandise_id(String.valueOf(cursor.getInt(cursor.getColumnIndex(GOODS_ID))));
			merchandiseBean.setMerchandisegroup_id(cursor.getString(cursor.getColumnIndex(GOODS_GROUP_ID)));
			merchandiseBean.setMerchandisegroup_name(cursor.getString(cursor.getColumnIndex(GOODS_NAME)));
			merchandiseBean.setMerchandise_mark(cursor.getInt(cursor.getColumnIndex(GOODS_MARK)));
			merchandiseBean.setMerchandise_type(cursor.getInt(cursor.getColumnIndex(GOODS_TYPE)));
			// Prices are stored as text and parsed here, so "19.90" becomes 19.9. A NULL or
			// non-numeric value makes Double.parseDouble throw, so every inserted row needs these
			// four text columns filled with numbers.
			merchandiseBean.setMerchandise_currentprice(Double.parseDouble(cursor.getString(cursor
							.getColumnIndex(GOODS_CURRENT_PRICE))));
			merchandiseBean.setMerchandise_marketprice(Double.parseDouble(cursor.getString(cursor
							.getColumnIndex(GOODS_MARKET_PRICE))));
			merchandiseBean.setMerchandise_unit_(cursor.getString(cursor.getColumnIndex(GOODS_UNIT)));
			merchandiseBean.setMerchandise_percent_(Double.parseDouble(cursor.getString(cursor
											.getColumnIndex(GOODS_OFF))));
			merchandiseBean.setMerchandise_zhekouprice_(Double.parseDouble(cursor.getString(cursor
											.getColumnIndex(GOODS_OFF_PRICE))));
			merchandiseBean.setMerchandise_point(cursor.getInt(cursor
					.getColumnIndex(GOODS_POINT)));
			merchandiseBean.setCount_(cursor.getInt(cursor.getColumnIndex(GOODS_COUNT)));
			merchandiseBean.setGroups_count(cursor.getInt(cursor.getColumnIndex(GOODS_GROUPS_COUNT)));
			merchandiseBean.setMerchandise_pic_(cursor.getString(cursor.getColumnIndex(GOODS_IMAGE_URL)));
			list.add(merchandiseBean);
		}
		// query() hands the cursor to the caller, so it has to be closed here once all rows are
		// copied.
		cursor.close();
		return list;
	}

}
