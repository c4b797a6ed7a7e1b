package com.zenririx.school.simptionschoolsoftware.student.home;

import android.support.v7.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
}
