package com.zenririx.school.simptionschoolsoftware.student.fees;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Local fee database; the fee screens only open it, nothing is stored in it. */
public class FeeDatabase extends SQLiteOpenHelper {

    public FeeDatabase(Context context) {
        super(context, "fees.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
