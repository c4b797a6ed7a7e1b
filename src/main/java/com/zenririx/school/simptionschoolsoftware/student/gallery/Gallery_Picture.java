package com.zenririx.school.simptionschoolsoftware.student.gallery;

import android.support.v7.app.AppCompatActivity;

public class Gallery_Picture extends AppCompatActivity {
}
