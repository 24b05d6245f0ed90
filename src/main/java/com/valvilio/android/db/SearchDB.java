/*
 * Keeps search history in its own table and lists the newest entries. create() sets up an
 * auto-numbered id, a time and the words, then builds the table during construction.
 * isContainWords removes an earlier row that holds the same words.
 */
package com.valvilio.android.db;

import android.content.Context;
import android.database.Cursor;

import com.valvilio.android.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchDB extends SQLiteBase {

	public static final String TABLE_NAME = "table_Search";
	public static final String SEARCH_ID = "search_ID";
	public static final String SEARCH_TIME = "search_TIME";
	public static final String SEARCH_WORDS = "search_WORDS";

	public SearchDB(Context context) {
		super(context);
	}

	@Override
	protected void create() {
		database_table = TABLE_NAME;
		database_fields = new String[] { 
				SEARCH_ID,
				MODIFY_INT_PKA,
				SEARCH_TIME,
				MODIFY_TEXT,
				SEARCH_WORDS,
				MODIFY_TEXT
		};
		database_primary_keys = new String[] { SEARCH_ID };
		onCreate(getWritableDatabase());
	}

	/**
	 * Rows are sorted on the TEXT time column, so the order follows string comparison. A count of
	 * zero or less returns an empty list, and a count above the number of rows returns them all.
	 */
	public List<SearchBean> getSearchDTO(int count) {
		List<SearchBean> list = new ArrayList<SearchBean>();
		Cursor cursor = query(new String[] { 
				SEARCH_ID, 
				SEARCH_TIME,
				SEARCH_WORDS
				}, SEARCH_TIME+" DESC ");
		int index = 0;
		while (cursor.moveToNext() && index<count) {
			SearchBean searchBean = new SearchBean();
			searchBean.setId(cursor.getInt(cursor.getColumnIndex(SEARCH_ID)));
			searchBean.setTime(cursor.getString(cursor.getColumnIndex(SEARCH_TIME)));
			searchBean.setWords(cursor.getString(cursor.getColumnIndex(SEARCH_WORDS)));
			list.add(searchBean);
			index++;
		}
		cursor.close();
		return list;
	}
	
	// deletes the existing entry with these words, if any, and reports whether one was found
	public boolean isContainWords(String words){
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + SEARCH_WORDS + "=?";
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{words});
		// Only the first matching row is deleted. The cursor is closed before delete opens the
		// database for writing.
		if(cursor.moveToNext()){
			String sql2 = String.valueOf(cursor.getInt(cursor.getColumnIndex(SEARCH_ID)));
			cursor.close();
			delete(SEARCH_ID, new String[]{sql2});
			return true;
		}
		cursor.close();
		return false;
	}
}
