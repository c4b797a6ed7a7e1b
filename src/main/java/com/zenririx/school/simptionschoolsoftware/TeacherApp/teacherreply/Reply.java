package com.zenririx.school.simptionschoolsoftware.TeacherApp.teacherreply;

import android.support.v7.app.AppCompatActivity;

public class Reply extends AppCompatActivity {
}
