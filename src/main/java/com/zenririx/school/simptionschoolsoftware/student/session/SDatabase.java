/*
 * Keeps a per-student SQLite cache in a file named "student_" + roll + ".db", with two tables:
 * replies keyed by s_no and faculty keyed by emp_id. Each add is meant to follow a lookup:
 * getIdReply and getIdFAC say whether a row with that key is stored, and addReplies and addFaculty
 * insert one. Every method opens the database, runs one statement or query and closes it again, so
 * no connection is held between calls. The getAll methods rebuild model objects from every row.
 */
package com.zenririx.school.simptionschoolsoftware.student.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenririx.school.simptionschoolsoftware.student.complaint.ReplayModel;
import com.zenririx.school.simptionschoolsoftware.student.facultyinformation.Contact6;

import java.util.ArrayList;

/**
 * One SQLite database per roll number, so each student keeps a separate cache of teacher
 * replies and faculty.
 */
public class SDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REPLIES = "replies";
    private static final String TABLE_FACULTY = "faculty";

    public SDatabase(Context context, String rollno) {
        super(context, "student_" + rollno + ".db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // s_no keeps the reply key as text. emp_id, declared INTEGER PRIMARY KEY, becomes SQLite's
        // row id.
        db.execSQL("CREATE TABLE " + TABLE_REPLIES + " (s_no TEXT PRIMARY KEY, complaint_reply TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FACULTY + " (emp_id INTEGER PRIMARY KEY, emp_name TEXT, emp_contact TEXT,"
                + " emp_photo TEXT, emp_email TEXT, emp_qualification TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so every cached row is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPLIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACULTY);
        onCreate(db);
    }

    /** True when a reply with this s_no is already stored. */
    public boolean getIdReply(ReplayModel replayModel) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The key is bound as an argument, not pasted into the SQL.
        Cursor cursor = db.rawQuery("SELECT s_no FROM " + TABLE_REPLIES + " WHERE s_no = ?", new String[]{replayModel.getS_no()});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return found;
    }

    public void addReplies(ReplayModel replayModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("s_no", replayModel.getS_no());
        values.put("complaint_reply", replayModel.getComplaint_reply());
        // A second add with a stored s_no breaks the primary key. insert then returns -1 instead
        // of throwing, and the stored row stays as it was; getIdReply answers that question
        // beforehand.
        db.insert(TABLE_REPLIES, null, values);
        db.close();
    }

    public ArrayList<ReplayModel> getAllReplies() {
        ArrayList<ReplayModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT s_no, complaint_reply FROM " + TABLE_REPLIES, null);
        // moveToNext starts before the first row, so an empty table gives an empty list.
        while (cursor.moveToNext()) {
            list.add(new ReplayModel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return list;
    }

    /** True when a faculty member with this emp_id is already stored. */
    public boolean getIdFAC(Contact6 contact) {
        SQLiteDatabase db = this.getReadableDatabase();
        // emp_id is bound as text. The column's INTEGER affinity converts a numeric string such as
        // "7", so it still matches row 7.
        Cursor cursor = db.rawQuery("SELECT emp_id FROM " + TABLE_FACULTY + " WHERE emp_id = ?", new String[]{String.valueOf(contact.getEmp_id())});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return found;
    }

    public void addFaculty(Contact6 contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("emp_id", contact.getEmp_id());
        values.put("emp_name", contact.getEmp_name());
        values.put("emp_contact", contact.getEmp_contact());
        values.put("emp_photo", contact.getEmp_photo());
        values.put("emp_email", contact.getEmp_email());
        values.put("emp_qualification", contact.getEmp_qualification());
        db.insert(TABLE_FACULTY, null, values);
        db.close();
    }

    public ArrayList<Contact6> getAllFaculty() {
        ArrayList<Contact6> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT emp_id, emp_name, emp_contact, emp_photo, emp_email, emp_qualification FROM " + TABLE_FACULTY, null);
        while (cursor.moveToNext()) {
            // Columns are read by position in the order of the SELECT above, so the two must
            // change together.
            Contact6 contact = new Contact6(cursor.getInt(0));
            contact.setEmp_name(cursor.getString(1));
            contact.setEmp_contact(cursor.getString(2));
            contact.setEmp_photo(cursor.getString(3));
            contact.setEmp_email(cursor.getString(4));
            contact.setEmp_qualification(cursor.getString(5));
            list.add(contact);
        }
        cursor.close();
        db.close();
        return list;
    }
}
