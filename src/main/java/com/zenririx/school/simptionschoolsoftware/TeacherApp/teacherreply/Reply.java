/*
 * Loads the complaints stored under the teacher's database from the server into a list, and lets
 * the teacher answer one from a dialog. onCreate reads the domain from shared preferences and the
 * user-rights database name from the session, sets up the row click and then calls getComplaints,
 * which posts the database name and fills arrayList with one map per complaint. Tapping a row
 * opens a dialog whose Send button calls sendReply with that row's map. On success the same map
 * receives the reply and the adapter redraws, so the list updates without reloading. Both requests
 * build their URL from the same domain and base path.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.teacherreply;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the students' complaints; tapping one asks for the teacher's reply and sends it. The
 * student then finds the reply among the teacher replies.
 */
public class Reply extends AppCompatActivity {

    Toolbar toolbar;
    ListView listview;
    /**
     * Backing rows shared by the adapter and the click handler: one map per complaint, indexed by
     * list position.
     */
    ArrayList<HashMap<String, String>> arrayList;
    SimpleAdapter customAdapter;
    Session session;
    SharedPreferences sharedPreferences;
    /**
     * domain is the host part put before .com in every URL; userdatabasename is posted with every
     * request.
     */
    String domain, userdatabasename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_reply);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Complaint Reply");
        setSupportActionBar(toolbar);

        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");
        session = new Session(this);
        userdatabasename = session.getDatabaseName().get("userrightsdbname");
        arrayList = new ArrayList<>();
        listview = findViewById(R.id.listview);
        // Rows exist only after getComplaints has set the adapter, so customAdapter is non-null by
        // the time a click can reach sendReply.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final EditText reply = new EditText(Reply.this);
                reply.setHint("Reply");
                AlertDialog.Builder alert = new AlertDialog.Builder(Reply.this);
                // The complaint text becomes the dialog title, so the teacher sees what they are
                // answering.
                alert.setTitle(arrayList.get(position).get("student_complaint"));
                alert.setView(reply);
                alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog either way, so an empty reply only
                        // shows a toast and the teacher has to tap the row again. Only an exactly
                        // empty string is caught, so a reply of spaces is still sent.
                        if (reply.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(Reply.this, "Please Fill Input Details", Toast.LENGTH_SHORT).show();
                        } else {
                            // Passes the row's own map, not a copy, so sendReply can write the
                            // reply straight into the list data.
                            sendReply(arrayList.get(position), reply.getText().toString());
                        }
                    }
                });
                alert.setNegativeButton("Cancel", null);
                alert.create().show();
            }
        });
        // Runs once per onCreate; getComplaints appends to arrayList without clearing it.
        getComplaints();
    }

    private void getComplaints() {
        // The host is the stored domain with .com appended, followed by the teacherbaseurl string
        // resource and the script path.
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/teacherreply/get_student_complaints.php";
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
                    // status is compared as text, so only "1" (in any case) counts as data
                    // present; anything else shows the toast.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Every key must exist in every element: getString throws on a missing
                        // key, which jumps to the catch below with no adapter set, while maps
                        // already added stay in arrayList.
                        String[] keys = {"s_no", "student_roll_no", "student_name", "student_complaint",
                                "student_complaint_date", "student_complaint_teacher_reply"};
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            for (String key : keys) {
                                map.put(key, object.getString(key));
                            }
                            // Label for the first row field, built after the loop above has filled
                            // the map; a student_name of X with roll 12 gives "X (12)".
                            map.put("student", map.get("student_name") + " (" + map.get("student_roll_no") + ")");
                            arrayList.add(map);
                        }
                        // The four keys bind in order to the row's name, date, complaint and reply
                        // views.
                        customAdapter = new SimpleAdapter(Reply.this, arrayList, R.layout.teacher_reply_row,
                                new String[]{"student", "student_complaint_date", "student_complaint", "student_complaint_teacher_reply"},
                                new int[]{R.id.student_name, R.id.date, R.id.complaint, R.id.reply});
                        listview.setAdapter(customAdapter);
                    } else {
                        Toast.makeText(Reply.this, "No data available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded,
                // failed or the status was not 1.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and the list stays empty with no
                // message.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                return map;
            }
        };
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    private void sendReply(final HashMap<String, String> complaint, final String reply) {
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/teacherreply/send_reply.php";
        Log.e("url===>>>", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response===>>>", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is a result of ok in any case. Any other result, or a response
                    // without result (which throws and is caught below), leaves the row unchanged.
                    if (jsonObject.getString("result").equalsIgnoreCase("ok")) {
                        Toast.makeText(Reply.this, "Reply Sent Successfully", Toast.LENGTH_SHORT).show();
                        // Writes into the map the adapter shows, so notifyDataSetChanged redraws
                        // the row with the new reply.
                        complaint.put("student_complaint_teacher_reply", reply);
                        customAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Reply.this, "Reply Not Sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed send gives no feedback and leaves the row unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                // s_no tells the server which complaint the reply belongs to.
                map.put("s_no", complaint.get("s_no"));
                map.put("reply", reply);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
