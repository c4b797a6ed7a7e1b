package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.support.v7.app.AppCompatActivity;

public class TeacherTimeTable extends AppCompatActivity {
}
