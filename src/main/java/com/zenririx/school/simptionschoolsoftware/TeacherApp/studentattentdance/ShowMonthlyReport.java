/*
 * Fetches one student's attendance, month by month, from the school's server and lists it.
 * onCreate reads the domain from shared preferences, the database name from the session and the
 * roll number from the intent, then calls getReport. getReport POSTs the database name and roll
 * number. The response listener turns each entry of the data array into one text line and sets the
 * list adapter, and both listeners close the progress dialog.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One student's attendance per month (present and absent days); extras roll_number and student_name. */
public class ShowMonthlyReport extends AppCompatActivity {

    ListView listView;
    /**
     * Holds one display line per month; the adapter is set only after every line has been added.
     */
    ArrayList<String> months;
    String domain, userdatabasename, roll_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_monthly_report);
        domain = Sharedpreference.with(getApplicationContext()).getSharedPreferences().getString("domain", "");
        userdatabasename = new Session(this).getDatabaseName().get("userrightsdbname");
        roll_number = getIntent().getStringExtra("roll_number");
        ((TextView) findViewById(R.id.student_name)).setText(getIntent().getStringExtra("student_name"));
        listView = findViewById(R.id.listview);
        months = new ArrayList<>();
        getReport();
    }

    private void getReport() {
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/" + getString(R.string.teacherstudentattendance) + "monthly_report.php";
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
                    // status is compared as text, so only "1" in any case lists data and any other
                    // value shows the toast. A reply without status throws JSONException and goes
                    // to the catch.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString also turns numbers into text, so the entry
                            // {"month":"April","present":20,"absent":2} becomes "April   Present:
                            // 20   Absent: 2".
                            months.add(object.getString("month") + "   Present: " + object.getString("present")
                                    + "   Absent: " + object.getString("absent"));
                        }
                        // The adapter shows everything in months, so a second call to getReport
                        // would add new lines after the earlier ones.
                        listView.setAdapter(new ArrayAdapter<>(ShowMonthlyReport.this, android.R.layout.simple_list_item_1, months));
                    } else {
                        Toast.makeText(ShowMonthlyReport.this, "No data available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog closes on success, on a non-"1" status
                // and on a reply that cannot be parsed.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only close the dialog; no message is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                map.put("student_roll_no", roll_number);
                return map;
            }
        };
        // Each call creates its own request queue.
        Volley.newRequestQueue(this).add(request);
    }
}
