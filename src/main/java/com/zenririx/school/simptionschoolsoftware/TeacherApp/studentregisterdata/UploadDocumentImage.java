package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata;

import android.support.v7.app.AppCompatActivity;

public class UploadDocumentImage extends AppCompatActivity {
}
