/*
 * Stores reminders in SQLite as one table of id, text and date. addRemender inserts a row, and
 * getAllRemenders reads every row back as a map keyed by column name; each call opens and closes
 * its own connection.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.Remainder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/** The teacher's reminders, kept on the device. */
public class RemenderDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade, which drops the table and so deletes every saved
     * reminder.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REMENDER = "remender";

    public RemenderDatabase(Context context) {
        super(context, "teacher_remender.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id records insertion order, which is what getAllRemenders sorts on;
        // the date column is plain text and plays no part in the ordering.
        db.execSQL("CREATE TABLE " + TABLE_REMENDER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, remender_text TEXT, remender_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMENDER);
        onCreate(db);
    }

    public void addRemender(String text, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("remender_text", text);
        values.put("remender_date", date);
        db.insert(TABLE_REMENDER, null, values);
        db.close();
    }

    /** Newest first; each row holds remender_text and remender_date. */
    public ArrayList<HashMap<String, String>> getAllRemenders() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // "Newest" means last added, so a reminder added later for an earlier date still comes
        // first. Column indexes 0 and 1 below follow this SELECT order, and an empty table gives
        // an empty list.
        Cursor cursor = db.rawQuery("SELECT remender_text, remender_date FROM " + TABLE_REMENDER + " ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("remender_text", cursor.getString(0));
            map.put("remender_date", cursor.getString(1));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
}
