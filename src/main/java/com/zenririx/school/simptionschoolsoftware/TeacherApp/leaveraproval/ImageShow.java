package com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval;

import android.support.v7.app.AppCompatActivity;

public class ImageShow extends AppCompatActivity {
}
