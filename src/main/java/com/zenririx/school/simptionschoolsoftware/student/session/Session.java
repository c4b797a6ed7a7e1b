/*
 * Wraps one SharedPreferences file for a student. createStudentSession and setFees write groups of
 * "key_" values, and getstudentData and getFees read them back as maps that hold every key of
 * their group. Writers commit on the editor made in the constructor, so the values are on disk
 * before they return.
 */
package com.zenririx.school.simptionschoolsoftware.student.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in student's own store: a SharedPreferences file named by the name the student
 * login keeps under "sessionname". Getters return "" for a value that was never stored.
 */
public class Session {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * The name picks the file. The student login passes "student_" + roll, so each roll number
     * gets its own file.
     */
    public Session(Context context, String name) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    private String get(String key) {
        return pref.getString(key, "");
    }

    public void createStudentSession(String roll, String name, String sclass, String section, String session,
                                     String image, String fname, String fphone) {
        editor.putString("key_roll", roll);
        editor.putString("key_name", name);
        editor.putString("key_class", sclass);
        editor.putString("key_section", section);
        editor.putString("key_session", session);
        editor.putString("key_image", image);
        editor.putString("key_fname", fname);
        editor.putString("key_fphone", fphone);
        editor.commit();
    }

    /**
     * Each call builds a new map, so callers may change it without touching the stored values.
     */
    public HashMap<String, String> getstudentData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key_roll", get("key_roll"));
        map.put("key_name", get("key_name"));
        map.put("key_class", get("key_class"));
        map.put("key_section", get("key_section"));
        map.put("key_session", get("key_session"));
        map.put("key_image", get("key_image"));
        map.put("key_fname", get("key_fname"));
        map.put("key_fphone", get("key_fphone"));
        return map;
    }

    public void setFees(String grandtotal, String paidtotal, String balancetotal, Double totalbalance, String feedate) {
        editor.putString("key_grandtotal", grandtotal);
        editor.putString("key_paidtotal", paidtotal);
        editor.putString("key_balancetotal", balancetotal);
        // The Double is stored as its String.valueOf text: 4.0 becomes "4.0", 4600 becomes
        // "4600.0" and null becomes "null".
        editor.putString("key_totalbalance", String.valueOf(totalbalance));
        editor.putString("key_feedate", feedate);
        editor.commit();
    }

    public HashMap<String, String> getFees() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key_grandtotal", get("key_grandtotal"));
        map.put("key_paidtotal", get("key_paidtotal"));
        map.put("key_balancetotal", get("key_balancetotal"));
        map.put("key_totalbalance", get("key_totalbalance"));
        map.put("key_feedate", get("key_feedate"));
        return map;
    }
}
