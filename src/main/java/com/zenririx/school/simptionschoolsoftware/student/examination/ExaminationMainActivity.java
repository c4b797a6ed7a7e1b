package com.zenririx.school.simptionschoolsoftware.student.examination;

import android.support.v7.app.AppCompatActivity;

public class ExaminationMainActivity extends AppCompatActivity {
}
