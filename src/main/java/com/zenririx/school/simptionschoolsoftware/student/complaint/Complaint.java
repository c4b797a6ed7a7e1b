package com.zenririx.school.simptionschoolsoftware.student.complaint;

import android.support.v7.app.AppCompatActivity;

public class Complaint extends AppCompatActivity {
}
