package com.valvilio.android.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {


	//default picname's table
	public static final String TABLE_DEFAULT_PIC = "DEFAULT_PIC";
	private static final String TABLE_DEFAULT_PIC_DDL = 
		"CREATE TABLE DEFAULT_PIC(" +
			"[sid] INTEGER PRIMARY KEY AUTOINCREMENT," +
			"[picname] VARCHAR(50)" +
		");";

	
	//database name
	public static final String DATABASE_NAME = "justeasydb";
	
	//database version
	public static final int DATABASE_VERSION = 3;

	
	/*
	 * Construction
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The name, factory and version arguments are ignored. This always opens justeasydb at
		// version 3, the same file SQLiteBase uses.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	
	/**
	 * This runs only when the file has no version yet. A table helper of SQLiteBase may have made
	 * the file first, so onOpen runs it too while DEFAULT_PIC is missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//create table
		db.execSQL(TABLE_DEFAULT_PIC_DDL);
		insertDEFAULT_PIC(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { TABLE_DEFAULT_PIC }) == 0) {
			onCreate(db);
		}
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/*
	 * insert record into table
	 */
	private void insertDEFAULT_PIC(SQLiteDatabase db) {
		// On a fresh AUTOINCREMENT table, these rows get sid 1, 2 and 3.
		String test1 = "insert into DEFAULT_PIC(picname) values('test1.jpg')";
		String test2 = "insert into DEFAULT_PIC(picname) values('test2.jpg')";
		String test3 = "insert into DEFAULT_PIC(picname) values('test3.jpg')";
		db.execSQL(test1);
		db.execSQL(test2);
		db.execSQL(test3);
	}
	
}
