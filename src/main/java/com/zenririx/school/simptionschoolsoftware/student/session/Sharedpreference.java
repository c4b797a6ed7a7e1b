package com.zenririx.school.simptionschoolsoftware.student.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the app's one shared preferences file ("domain", "sessionname"). The teacher app's
 * Sharedpreference is a subclass, so both names reach the same file.
 */
public class Sharedpreference {

    private static final String PREF_NAME = "SchoolAppPrefs";
    SharedPreferences sharedPreferences;

    public static Sharedpreference with(Context context) {
        Sharedpreference sharedpreference = new Sharedpreference();
        sharedpreference.sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedpreference;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
