/*
 * Hosts the student complaint screens in one frame and swaps fragments in it from two buttons.
 */
package com.zenririx.school.simptionschoolsoftware.student.complaint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.facultyinformation.FacultyComplaint;

/**
 * The student's complaints: two buttons swap the frame between posting a complaint
 * (PostComplaintStudent, shown first) and the complaints teachers wrote (FacultyComplaint).
 */
public class Complaint extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_complaint);
        // Runs on every onCreate, so after a configuration change the frame is reset to a fresh
        // post-complaint fragment.
        show(new PostComplaintStudent());
        findViewById(R.id.post_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new PostComplaintStudent());
            }
        });
        findViewById(R.id.faculty_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new FacultyComplaint());
            }
        });
    }

    private void show(Fragment fragment) {
        // replace leaves exactly one fragment in complaint_frame. With no back stack entry, back
        // leaves the activity rather than undoing a switch, and each tap builds a new fragment
        // instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.complaint_frame, fragment).commit();
    }
}
