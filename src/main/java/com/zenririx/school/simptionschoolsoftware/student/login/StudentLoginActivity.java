package com.zenririx.school.simptionschoolsoftware.student.login;

import android.support.v7.app.AppCompatActivity;

public class StudentLoginActivity extends AppCompatActivity {
}
