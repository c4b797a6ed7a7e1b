package com.zenririx.school.simptionschoolsoftware.TeacherApp.Remainder;

import android.support.v7.app.AppCompatActivity;

public class RemenderHomeActivity extends AppCompatActivity {
}
