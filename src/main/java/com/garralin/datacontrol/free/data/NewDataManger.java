/*
 * Keeps one running total per calendar day in the daily table, keyed by the day as a yyyy-MM-dd
 * string. The constructor opens the database writable once, and every method reuses that handle.
 * Column 1 of each row is the value, because SELECT * returns date and then value in table order.
 */
package com.garralin.datacontrol.free.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class NewDataManger {
    DBHelper dbHelper;
    SQLiteDatabase database;
    SimpleDateFormat dateFormat;

    public NewDataManger(Context context) {
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Adds to today's row: an existing 12.5 plus 3 becomes 15.5; with no row yet, a new row holds
     * 3.
     */
    public void addValue(float value) {
        Calendar calendar = GregorianCalendar.getInstance();

        Cursor cursor = database.rawQuery("SELECT * from daily WHERE date=?", new String[] {dateFormat.format(calendar.getTime())});
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            float oldValue = cursor.getFloat(1);
            ContentValues cv = new ContentValues();
            cv.put("value", value + oldValue);
            database.update("daily", cv, "date=?", new String[] {dateFormat.format(calendar.getTime())});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("date", dateFormat.format(calendar.getTime()));
            cv.put("value", value);
            database.insert("daily", null, cv);
        }

        cursor.close();
    }

    /**
     * Inserts without merging. A date already present is rejected by the primary key, and its old
     * value stays.
     */
    public void addValue(Calendar calendar, float value) {
        ContentValues cv = new ContentValues();
        cv.put("date", dateFormat.format(calendar.getTime()));
        cv.put("value", value);
        database.insert("daily", null, cv);
    }

    public void reset() {
        // The recreated schema must match DBHelper.onCreate.
        database.execSQL("DROP TABLE IF EXISTS daily");
        database.execSQL("create table daily (date text primary key, value real);");
    }

    public float getDailyValue() {
        Calendar calendar = GregorianCalendar.getInstance();
        Cursor cursor = database.rawQuery("SELECT * from daily WHERE date=?", new String[] {dateFormat.format(calendar.getTime())});
        cursor.moveToNext();
        float res = 0f;
        // date is the primary key, so at most one row matches; with no row, the result is 0.
        if (cursor.getCount() == 1) {
            res = cursor.getFloat(1);
        }
        cursor.close();
        return res;
    }

    public Map<Calendar, Float> getAllValues(Date borderDate) {
        Map<Calendar, Float> res;

        if (borderDate == null) {
            res = new HashMap<>(0);
        } else {
            Calendar borderCalendar = new GregorianCalendar();
            borderCalendar.setTime(borderDate);
            Cursor cursor = database.rawQuery("SELECT * from daily WHERE 1 = 1", null);
            // Calendar keys go into a HashMap, so callers get no date order.
            res = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                try {
                    Calendar entryCalendar = new GregorianCalendar();
                    entryCalendar.setTime(dateFormat.parse(cursor.getString(0)));
                    // Dates are compared as full timestamps. Parsed entries sit at local midnight,
                    // so an entry on the border day is kept only if borderDate is at that midnight
                    // or earlier.
                    if (entryCalendar.before(borderCalendar))
                        continue;
                    res.put(entryCalendar, cursor.getFloat(1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return res;
    }
}
