/*
 * Fetches one teacher's timetable from the school's teacher server and lists it. onCreate reads
 * the teacher name from the Intent, the domain from the shared preferences and the user-rights
 * database name from Session. It posts both names to the timetable endpoint and turns each
 * returned entry into a three-line row for a SimpleAdapter.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The timetable of the teacher named in the extra "sbc": one row per period. */
public class TeacherTimeTable extends AppCompatActivity {

    Toolbar toolbar;
    ListView listview;
    ArrayList<HashMap<String, String>> arrayList;
    Session session;
    SharedPreferences sharedPreferences;
    String domain, userdatabasename, teachername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_time_table);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Time Table");
        setSupportActionBar(toolbar);

        // getStringExtra gives null when the launcher did not put "sbc"; the value is read only in
        // getParams, when the request body is built.
        teachername = getIntent().getStringExtra("sbc");
        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        // "domain" defaults to "", which leaves ".com" alone as the host.
        domain = sharedPreferences.getString("domain", "");
        session = new Session(this);
        userdatabasename = session.getDatabaseName().get("userrightsdbname");
        arrayList = new ArrayList<>();
        listview = findViewById(R.id.listview);

        // The code appends ".com/" itself, so domain must hold only the host name before that
        // suffix.
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/timetable/get_timetable.php";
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
                    // Only a status of "1" fills the list; any other status shows the toast and
                    // leaves the list empty.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A missing key in any entry throws JSONException, which ends the loop
                            // before setAdapter, so no rows are shown at all, not even those
                            // parsed before it.
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("day", object.getString("day"));
                            // Two spaces separate the parts; for example, period "3", time "09:00"
                            // and subject "Maths" for class "5" section "A" give "Period 3  09:00"
                            // and "Maths  5 A".
                            map.put("period", "Period " + object.getString("period") + "  " + object.getString("time"));
                            map.put("subject", object.getString("subject") + "  " + object.getString("class") + " " + object.getString("section"));
                            arrayList.add(map);
                        }
                        listview.setAdapter(new SimpleAdapter(TeacherTimeTable.this, arrayList, R.layout.teacher_timetable_row,
                                new String[]{"day", "period", "subject"}, new int[]{R.id.day, R.id.period, R.id.subject}));
                    } else {
                        Toast.makeText(TeacherTimeTable.this, "No data available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed after the try block, so it also closes when the body fails
                // to parse.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; no message is shown and the list stays
                // empty.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these when it builds the POST body; userdatabasename is the value
                // createLoginSession stored as databasename.
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                map.put("teacher_name", teachername);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
