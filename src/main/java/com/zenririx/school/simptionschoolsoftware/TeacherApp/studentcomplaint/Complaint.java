package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentcomplaint;

import android.support.v7.app.AppCompatActivity;

public class Complaint extends AppCompatActivity {
}
