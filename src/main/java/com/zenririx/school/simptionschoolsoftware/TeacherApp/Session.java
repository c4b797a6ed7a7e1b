/*
 * Reads and writes the app's shared session values through one private SharedPreferences file. The
 * school-level group (server, database, school code, session, logo, fee settings, app categories)
 * is written by AllAppcreateLoginSession, ALLAppschoolnamesession and catsession. The teacher
 * group is written by createLoginSession, pannelName and setlogintime, and the getters return maps
 * of selected keys. logoutstudent clears only the teacher group, so the school choice survives a
 * teacher logout.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the school picked in the all-app start screen and the teacher login in one
 * SharedPreferences file, so every instance sees the same values. Getters return "" for a
 * value that was never stored.
 */
public class Session {

    SharedPreferences pref;
    /**
     * Each Session gets its own editor on the shared file, and every setter ends with commit,
     * which writes synchronously before returning.
     */
    SharedPreferences.Editor editor;

    private static final String PREF_NAME = "SchoolAppSession";
    private static final String IS_TEACHER_LOGIN = "IsTeacherLoggedIn";
    // The teacher login has its own school code, stored apart from the school's "schoolcode".
    private static final String TEACHER_SCHOOLCODE = "teacherschoolcode";

    // Everything the teacher login writes; logoutstudent removes these and keeps the school keys.
    private static final String[] TEACHER_KEYS = {"email", "name", "pic", "userrightsdbname", "urlname",
            "userrightdomainname", TEACHER_SCHOOLCODE, "senderid", "defualt_session", "studentpen",
            "studentfeepen", "studentleavepen", "studentattendancepen", "studentexaminationpen",
            "studenthomeworkpen", "studentcomplaint", "Userrightclass", "userrightsection", "Facultymail",
            "Facultyname", "Facultypass", "teachlogintime", IS_TEACHER_LOGIN};

    public Session(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Every string getter goes through here, so a key that was never stored reads as "" rather
     * than null.
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * This method and ALLAppschoolnamesession both write "allschoolname", so whichever runs last
     * decides the name that getallschoolappdetail returns.
     */
    public void AllAppcreateLoginSession(String schoolname, String shortname, String schoolcode, String dbname, String servername) {
        editor.putString("allschoolname", schoolname);
        editor.putString("shortname", shortname);
        editor.putString("schoolcode", schoolcode);
        editor.putString("dbname", dbname);
        editor.putString("servername", servername);
        editor.commit();
    }

    public void ALLAppschoolnamesession(String fees_type, String fees_category, String sessionvalue, String logo, String schoolname) {
        editor.putString("fees_type", fees_type);
        editor.putString("fees_category", fees_category);
        editor.putString("allsessionname", sessionvalue);
        editor.putString("alllogo", logo);
        editor.putString("allschoolname", schoolname);
        editor.commit();
    }

    public HashMap<String, String> getallschoolappdetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("servername", get("servername"));
        map.put("dbname", get("dbname"));
        map.put("allsessionname", get("allsessionname"));
        map.put("alllogo", get("alllogo"));
        map.put("schoolcode", get("schoolcode"));
        map.put("allschoolname", get("allschoolname"));
        map.put("fees_type", get("fees_type"));
        map.put("fees_category", get("fees_category"));
        return map;
    }

    public void catsession(String appcat) {
        editor.putString("appcat", appcat);
        editor.commit();
    }

    public HashMap<String, String> getcatsession() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appcat", get("appcat"));
        return map;
    }

    /**
     * The schoolcode argument is stored under TEACHER_SCHOOLCODE, leaving the school-level
     * "schoolcode" from AllAppcreateLoginSession untouched. This call does not set the login flag.
     */
    public void createLoginSession(String email, String name, String pic, String databasename, String schoolurlname,
                                   String domain, String schoolcode, String senderid) {
        editor.putString("email", email);
        editor.putString("name", name);
        editor.putString("pic", pic);
        editor.putString("userrightsdbname", databasename);
        editor.putString("urlname", schoolurlname);
        editor.putString("userrightdomainname", domain);
        editor.putString(TEACHER_SCHOOLCODE, schoolcode);
        editor.putString("senderid", senderid);
        editor.commit();
    }

    public HashMap<String, String> getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", get("email"));
        map.put("name", get("name"));
        map.put("pic", get("pic"));
        map.put("urlname", get("urlname"));
        map.put("userrightdomainname", get("userrightdomainname"));
        // Callers reading "schoolcode" from this map get the teacher login's code, whereas
        // "schoolcode" from getallschoolappdetail is the school's.
        map.put("schoolcode", get(TEACHER_SCHOOLCODE));
        map.put("Facultymail", get("Facultymail"));
        map.put("Facultyname", get("Facultyname"));
        map.put("Facultypass", get("Facultypass"));
        return map;
    }

    /**
     * "userrightsdbname" holds what createLoginSession stored as databasename; TeacherTimeTable
     * sends it as userdatabasename.
     */
    public HashMap<String, String> getDatabaseName() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userrightsdbname", get("userrightsdbname"));
        map.put("senderid", get("senderid"));
        map.put("Userrightclass", get("Userrightclass"));
        map.put("userrightsection", get("userrightsection"));
        return map;
    }

    public void pannelName(String defualt_session, String studentpen, String studentfeepen, String studentleavepen,
                           String studentattendancepen, String studentexaminationpen, String studenthomeworkpen,
                           String studentcomplaint, String Userrightclass, String userrightsection,
                           String Facultymail, String Facultyname, String Facultypass) {
        // The login flag is set only here, so Is_Teac_Logincat stays false after
        // createLoginSession alone and becomes true once the panel rights are saved.
        editor.putBoolean(IS_TEACHER_LOGIN, true);
        editor.putString("defualt_session", defualt_session);
        editor.putString("studentpen", studentpen);
        editor.putString("studentfeepen", studentfeepen);
        editor.putString("studentleavepen", studentleavepen);
        editor.putString("studentattendancepen", studentattendancepen);
        editor.putString("studentexaminationpen", studentexaminationpen);
        editor.putString("studenthomeworkpen", studenthomeworkpen);
        editor.putString("studentcomplaint", studentcomplaint);
        editor.putString("Userrightclass", Userrightclass);
        editor.putString("userrightsection", userrightsection);
        editor.putString("Facultymail", Facultymail);
        editor.putString("Facultyname", Facultyname);
        editor.putString("Facultypass", Facultypass);
        editor.commit();
    }

    /**
     * Returns only the panel rights and the default session; the class, section and faculty values
     * written by pannelName are read through getDatabaseName and getData instead.
     */
    public HashMap<String, String> getpennel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("defualt_session", get("defualt_session"));
        map.put("studentpen", get("studentpen"));
        map.put("studentfeepen", get("studentfeepen"));
        map.put("studentleavepen", get("studentleavepen"));
        map.put("studentattendancepen", get("studentattendancepen"));
        map.put("studentexaminationpen", get("studentexaminationpen"));
        map.put("studenthomeworkpen", get("studenthomeworkpen"));
        map.put("studentcomplaint", get("studentcomplaint"));
        return map;
    }

    public void setlogintime(String logintime) {
        editor.putString("teachlogintime", logintime);
        editor.commit();
    }

    public HashMap<String, String> getTeacherlogintime() {
        HashMap<String, String> map = new HashMap<>();
        map.put("teachlogintime", get("teachlogintime"));
        return map;
    }

    /**
     * Reads the flag as a boolean that defaults to false when absent, as it is after logoutstudent
     * removes it.
     */
    public boolean Is_Teac_Logincat() {
        return pref.getBoolean(IS_TEACHER_LOGIN, false);
    }

    public void logoutstudent() {
        // Removes exactly the TEACHER_KEYS, including the login flag, so school-level keys such as
        // "servername" and "appcat" remain.
        for (String key : TEACHER_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }
}
