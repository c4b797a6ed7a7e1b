/*
 * Opens ShowFinalMarks from either of two buttons.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenririx.school.simptionschoolsoftware.R;

/**
 * The examination home: the exam marks (ShowFinalMarks -> UnitMarks) and the test marksheet
 * (ShowFinalMarks with "testmarksheet" -> TestMarksheet).
 */
public class ExaminationMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_main);
        findViewById(R.id.final_marks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExaminationMainActivity.this, ShowFinalMarks.class));
            }
        });
        findViewById(R.id.test_marksheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExaminationMainActivity.this, ShowFinalMarks.class);
                // This boolean extra is the only difference between the two intents; the
                // final-marks button sends none.
                intent.putExtra("testmarksheet", true);
                startActivity(intent);
            }
        });
    }
}
