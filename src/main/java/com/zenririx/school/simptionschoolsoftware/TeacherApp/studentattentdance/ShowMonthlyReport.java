package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance;

import android.support.v7.app.AppCompatActivity;

public class ShowMonthlyReport extends AppCompatActivity {
}
