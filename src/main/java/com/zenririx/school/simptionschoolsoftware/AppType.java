/*
 * Reads the app categories stored by Session.catsession and hides each launch button whose
 * category name is missing. The buttons that stay visible open the teacher launcher or the student
 * login screen.
 */
package com.zenririx.school.simptionschoolsoftware;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherLauncherActivity;
import com.zenririx.school.simptionschoolsoftware.student.login.StudentLoginActivity;

/**
 * Shows a button for each app type picked at the school start that this app holds (teacher,
 * student); the picks are the text stored by catsession, e.g. "[[1, studentapp, teacherapp, 1]]".
 */
public class AppType extends AppCompatActivity {

    Button teacherapp, studentapp;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_type);

        session = new Session(this);
        // getcatsession returns "" when catsession was never called, and then both buttons end up
        // hidden.
        String appcat = session.getcatsession().get("appcat");
        Log.e("appcat=>>", appcat);

        teacherapp = findViewById(R.id.teacherapp);
        studentapp = findViewById(R.id.studentapp);
        // contains is a plain substring test, so "[[1, studentapp, 1]]" hides only the teacher
        // button.
        if (!appcat.contains("teacherapp"))
            teacherapp.setVisibility(View.GONE);
        if (!appcat.contains("studentapp"))
            studentapp.setVisibility(View.GONE);

        teacherapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This chooser is not finished, so pressing Back on the opened screen returns
                // here.
                startActivity(new Intent(AppType.this, TeacherLauncherActivity.class));
            }
        });
        studentapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppType.this, StudentLoginActivity.class));
            }
        });
    }
}
