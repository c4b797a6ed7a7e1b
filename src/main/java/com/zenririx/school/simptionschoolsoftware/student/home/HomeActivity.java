/*
 * Student home screen that opens the fee, examination, gallery, faculty and complaint screens from
 * five cards. It uses two sessions. The TeacherApp session supplies the school details that choose
 * the fee screen. The student session, opened under the stored sessionname, supplies the student
 * data passed to the old fee screen. Both are read at click time, so the fee card follows whatever
 * values are stored then.
 */
package com.zenririx.school.simptionschoolsoftware.student.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.complaint.Complaint;
import com.zenririx.school.simptionschoolsoftware.student.examination.ExaminationMainActivity;
import com.zenririx.school.simptionschoolsoftware.student.facultyinformation.FacultyInformation;
import com.zenririx.school.simptionschoolsoftware.student.fees.IntallMent_Fee.InstallMent_fee;
import com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee.FeesMonthly;
import com.zenririx.school.simptionschoolsoftware.student.fees.OldFees.ShowOldFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee.Yearly_fee;
import com.zenririx.school.simptionschoolsoftware.student.gallery.Gallery;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.HashMap;

/**
 * The student home. Fees opens the screen for the school's stored fees category and type: the old
 * fee list for category "old", else the installment, monthly or yearly summary.
 */
public class HomeActivity extends AppCompatActivity {

    CardView fees, examination, gallery, faculty, complaint;
    SharedPreferences sharedPreferences;
    Session session;
    /**
     * Separate from session: this one holds school-wide details such as fees_category, fees_type
     * and schoolcode.
     */
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getApplicationContext());
        sharedPreferences = Sharedpreference.with(this).getSharedPreferences();
        // sessionname from shared preferences selects the student session; an absent key gives the
        // empty string.
        session = new Session(this, sharedPreferences.getString("sessionname", ""));

        fees = findViewById(R.id.fees);
        examination = findViewById(R.id.examination);
        gallery = findViewById(R.id.gallery);
        faculty = findViewById(R.id.faculty);
        complaint = findViewById(R.id.complaint);

        fees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click rather than in onCreate, so changed school settings take
                // effect without recreating the activity.
                HashMap<String, String> school = session1.getallschoolappdetail();
                HashMap<String, String> student = session.getstudentData();
                // Read before the category test but used only when the category is not old.
                // Matches ignore case, so Monthly opens FeesMonthly, and a type matching none of
                // the three does nothing.
                String feestype = school.get("fees_type");
                // fees_category must be stored: a missing key gives null, and calling
                // equalsIgnoreCase on it throws. Category is checked first, so category old opens
                // the old list whatever fees_type says.
                if (school.get("fees_category").equalsIgnoreCase("old")) {
                    Intent intent = new Intent(HomeActivity.this, ShowOldFeeDetail.class);
                    // Student keys key_roll, key_name, key_class and key_session go out as rollno,
                    // sname, class and session; schoolcode comes from the school details.
                    intent.putExtra("rollno", student.get("key_roll"));
                    intent.putExtra("schoolcode", school.get("schoolcode"));
                    intent.putExtra("sname", student.get("key_name"));
                    intent.putExtra("class", student.get("key_class"));
                    intent.putExtra("session", student.get("key_session"));
                    startActivity(intent);
                } else if (feestype.equalsIgnoreCase("installment"))
                    startActivity(new Intent(HomeActivity.this, InstallMent_fee.class));
                else if (feestype.equalsIgnoreCase("monthly"))
                    startActivity(new Intent(HomeActivity.this, FeesMonthly.class));
                else if (feestype.equalsIgnoreCase("yearly"))
                    startActivity(new Intent(HomeActivity.this, Yearly_fee.class));
            }
        });
        // The other four cards start their screens with no extras.
        examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ExaminationMainActivity.class));
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Gallery.class));
            }
        });
        faculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, FacultyInformation.class));
            }
        });
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Complaint.class));
            }
        });
    }
}
