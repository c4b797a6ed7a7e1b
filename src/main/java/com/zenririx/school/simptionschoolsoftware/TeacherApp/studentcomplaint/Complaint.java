/*
 * Sends a teacher's complaint about a student to the server. onCreate loads the domain from shared
 * preferences and the database and faculty names from the session. The send button checks both
 * inputs and then calls sendComplaint, which POSTs the roll number, the text, the faculty name and
 * the database name. An "ok" result clears the form, any other result shows a failure toast, and
 * both listeners close the progress dialog.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentcomplaint;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher writes a complaint about a student (roll number and text); the student sees it
 * among the faculty complaints.
 */
public class Complaint extends AppCompatActivity {

    Toolbar toolbar;
    EditText student_roll_no, complaint;
    Button send;
    Session session;
    SharedPreferences sharedPreferences;
    String domain, userdatabasename, facultyname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_complaint);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Student Complaint");
        setSupportActionBar(toolbar);

        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");
        session = new Session(this);
        userdatabasename = session.getDatabaseName().get("userrightsdbname");
        // Read once when the screen is created; a faculty name that changes in the session later
        // is not seen here.
        facultyname = session.getData().get("Facultyname");

        student_roll_no = findViewById(R.id.student_roll_no);
        complaint = findViewById(R.id.complaint);
        send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first empty field, so only one error
                // shows at a time. Text made only of spaces is not empty and passes.
                if (student_roll_no.getText().toString().equalsIgnoreCase(""))
                    student_roll_no.setError("Please Fill Input Details");
                else if (complaint.getText().toString().equalsIgnoreCase(""))
                    complaint.setError("Please Fill Input Details");
                else
                    sendComplaint(student_roll_no.getText().toString(), complaint.getText().toString());
            }
        });
    }

    /**
     * The values are captured when send is tapped, so editing the fields while the request is
     * pending does not change what is sent.
     */
    private void sendComplaint(final String rollno, final String text) {
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/studentcomplaint/post_complaint.php";
        Log.e("url===>>>", url);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response===>>>", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "result" of "ok", in any case, counts as success. A reply without
                    // result throws JSONException, which is only logged and leaves the form as it
                    // was.
                    if (jsonObject.getString("result").equalsIgnoreCase("ok")) {
                        Toast.makeText(Complaint.this, "Complaint Sent Successfully", Toast.LENGTH_SHORT).show();
                        // Clearing both inputs means a second tap fails the empty check instead of
                        // sending the same complaint again.
                        student_roll_no.setText("");
                        complaint.setText("");
                    } else {
                        Toast.makeText(Complaint.this, "Complaint Not Sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes on success, on failure and on a
                // reply that cannot be parsed.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors show no toast, and the form keeps its text so send can be
                // pressed again.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These four fields make up the POST body that Volley encodes as form data.
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                map.put("student_roll_no", rollno);
                map.put("complaint", text);
                map.put("faculty_name", facultyname);
                return map;
            }
        };
        // A new queue is created for each send.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
