/*
 * Gives every table helper the same SQLite file, plus generic SQL builders for one table. A
 * subclass constructor calls super, which sets up the helper and then calls create(). create()
 * must set database_table, database_fields and database_primary_keys before it calls onCreate,
 * because onCreate builds its CREATE statement from those fields. insert, update, delete and query
 * then work on whichever table the subclass named.
 */
package com.valvilio.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SQLiteBase extends SQLiteOpenHelper {

	/**
	 * Each type string carries its own leading and trailing spaces, so a column name and its type
	 * can be joined without a separator.
	 */
	public static final String MODIFY_INT = " INTEGER ";
	public static final String MODIFY_INT_PK = " INTEGER  PRIMARY KEY ";
	public static final String MODIFY_INT_PKA = " INTEGER  PRIMARY KEY  AUTOINCREMENT ";
	public static final String MODIFY_AUTO_INCREMENT = " AUTOINCREMENT ";
	public static final String MODIFY_TEXT = " TEXT ";
	public static final String MODIFY_NOT_NULL = " NOT NULL ";
	public static final String MODIFY_PRIMARY_KEY = " PRIMARY KEY ";

	/**
	 * Uses the same file name and version as DBOpenHelper, so all helpers share one file and one
	 * stored version.
	 */
	private static final String DATABASE_NAME = "justeasydb";
	private static final int DATABASE_VERSION = 3;

	protected String database_table = "";
	protected String[] database_fields;
	protected String[] database_primary_keys;
	protected String database_create = "";

	public SQLiteBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		create();
	}

	@Override
	public void onCreate(SQLiteDatabase dbConn) {
		database_create = null;
		// IF NOT EXISTS lets create() run this on every construction, even just after
		// getWritableDatabase ran it for a new file. For SearchDB, six entries give three pairs
		// and the statement "CREATE TABLE IF NOT EXISTS table_Search (search_ID INTEGER  PRIMARY
		// KEY  AUTOINCREMENT , search_TIME TEXT , search_WORDS TEXT  )".
		database_create = "CREATE TABLE IF NOT EXISTS " + database_table + " (";
		// database_fields holds alternating column names and column types
		for (int i = 0; i < database_fields.length / 2; i++) {
			// Pairs are counted with length / 2, so an odd-length array loses its last entry.
			database_create += database_fields[i * 2];
			database_create += database_fields[i * 2 + 1];
			if (i < database_fields.length / 2 - 1) {
				database_create += ", ";
			}
		}
		// a composite primary key is declared as a separate clause
		if (database_primary_keys != null && database_primary_keys.length > 1) {
			database_create += ", PRIMARY KEY( ";
			for (int j = 0; j < database_primary_keys.length; j++) {
				database_create += database_primary_keys[j];
				if (j < database_primary_keys.length - 1) {
					database_create += ", ";
				}
			}
			database_create += " )";
		}
		database_create += " )";
		dbConn.execSQL(database_create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("in sqlite....  getVersion" + db.getVersion());
		System.out.println("in sqlite.... oldVersion: " + oldVersion + " --- newVersion" + newVersion);
		// Only this helper's table is dropped and rebuilt, and its rows are lost. The stored
		// version is then raised, so helpers opened later at the new version get no upgrade call.
		String sql = "DROP TABLE IF EXISTS " + database_table;
		db.execSQL(sql);
		onCreate(db);
	}

	protected abstract void create();

	/**
	 * 插入方法
	 * 
	 * @param keys
	 *            字段
	 * @param values
	 *            值
	 */
	public void insert(String[] keys, String[] values) {
		// If the arrays differ in length, nothing is written and no error is raised. Every value
		// is put as a string.
		if (keys.length == values.length) {
			ContentValues content = new ContentValues();
			for (int i=0;i<keys.length;i++) {
				content.put(keys[i], values[i]);
			}
			getWritableDatabase().insert(database_table, null, content);
		}
	}
	
	/**
	 * 删除
	 * 
	 * @param whereClause
	 *            主键字段
	 * @param values
	 *            主键值
	 */
	public void delete(String whereClause, String[] values) {
		// whereClause must be one column name and values must hold exactly one value, because a
		// single ? is appended. For example, delete("search_ID", {"7"}) runs search_ID=? with 7.
		getWritableDatabase().delete(database_table, whereClause+"=?", values);
	}
	
	/**
	 * 更新
	 * 
	 * @param whereClause
	 *            主键字段
	 * @param whereValues
	 *            主键值
	 * @param keys
	 *            字段
	 * @param values
	 *            值
	 */
	public void update(String whereClause, String[] whereValues,
			String[] keys, String[] values) {
		// As in insert, arrays of different lengths skip the update silently. whereClause again
		// takes one column and whereValues one value.
		if(keys.length == values.length){
			ContentValues content = new ContentValues();
			for(int i=0;i<keys.length;i++){
				content.put(keys[i], values[i]);
			}
			getWritableDatabase().update(database_table, content, whereClause+"=?", whereValues);
		}
	}
	
	/**
	 * 查询
	 * 
	 * @param selection
	 *            字段
	 * @param orderBy
	 *            排序方式
	 */
	public Cursor query(String[] selection, String orderBy) {
		// Selects every row of the table with no filter. The caller owns the returned cursor and
		// must close it.
		Cursor cursor = getReadableDatabase().query(database_table, selection,
				null, null, null, null, orderBy);
		return cursor;
	}

}
