/*
 * Opens a writable database through DBOpenHelper and closes it straight away, so anything the
 * helper does on open runs inside initDB. Only the Context constructor gives initDB a context to
 * pass.
 */
package com.valvilio.android.logic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvilio.android.db.DBOpenHelper;

public class LogoActivityDB {

    private Context context;

    private DBOpenHelper dbhelper;
    private SQLiteDatabase db;

    public LogoActivityDB() {}

    public LogoActivityDB(Context context) {
        this.context = context;
    }

    public void initDB() {
        dbhelper = new DBOpenHelper(this.context, null, null, 0);
        openDB();
        closeDB();
    }

    private void openDB() {
        db = dbhelper.getWritableDatabase();
    }

    private void closeDB() {
        db.close();
    }
}
