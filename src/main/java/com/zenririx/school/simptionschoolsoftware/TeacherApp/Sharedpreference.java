package com.zenririx.school.simptionschoolsoftware.TeacherApp;

/** Same preferences file as the student one: with(Context) and getSharedPreferences() come from it. */
public class Sharedpreference extends com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference {
}
