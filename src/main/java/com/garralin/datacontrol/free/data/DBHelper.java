/*
 * Opens the app's SQLite database at schema version 1, creating the daily table on first use, and
 * leaves onUpgrade empty.
 */
package com.garralin.datacontrol.free.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DCDB";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds one row per day; the date text is the unique key and value is that day's total.
        db.execSQL("create table daily (date text primary key, value real);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
