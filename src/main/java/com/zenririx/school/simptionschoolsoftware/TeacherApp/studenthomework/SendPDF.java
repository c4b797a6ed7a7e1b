package com.zenririx.school.simptionschoolsoftware.TeacherApp.studenthomework;

import android.support.v7.app.AppCompatActivity;

public class SendPDF extends AppCompatActivity {
}
