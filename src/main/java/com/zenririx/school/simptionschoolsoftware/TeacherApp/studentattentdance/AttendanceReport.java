/*
 * Serves as the entry screen for attendance reports: onCreate sets up the layout and wires one
 * button that starts AttendanceMonthlyWise.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenririx.school.simptionschoolsoftware.R;

/** The attendance home: opens the monthly attendance report. */
public class AttendanceReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        Button monthly_report = findViewById(R.id.monthly_report);
        monthly_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so AttendanceMonthlyWise starts with nothing
                // passed from here.
                startActivity(new Intent(getApplicationContext(), AttendanceMonthlyWise.class));
            }
        });
    }
}
