/*
 * Shows the teacher replies to the logged-in student's complaints, combining a local store with a
 * server fetch. onCreate takes the server and database names from the school-app session and the
 * roll number from the student session, then opens SDatabase with that roll. It queues a POST to
 * the reply endpoint and then lists every reply already stored locally. When the response arrives
 * with status "1", each data entry becomes a ReplayModel, any reply whose s_no is not yet stored
 * is saved, and the list switches to the server entries. CustomAdapter inflates one reply_layout
 * row per model.
 */
package com.zenririx.school.simptionschoolsoftware.student.complaint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.session.SDatabase;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.student.slider.ResizableCustomView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherReply extends AppCompatActivity {
    Session session;
    SharedPreferences sharedPreferences;
    /**
     * Number of lines kept visible when a long reply goes through ResizableCustomView2.
     */
    private static final int MAX_LINES = 3;
    String rollno1;
    ListView replies;

    SDatabase db;
    ArrayList<ReplayModel> arrayList;
    String getservername,getsessionname,getdbname;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_reply);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Reply");
        setSupportActionBar(toolbar);

        // Together with the navigation listener below, the up arrow simply finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(this);
        HashMap<String, String> user2 = session1.getallschoolappdetail();
        getservername = user2.get("servername");
        getdbname = user2.get("dbname");
        getsessionname = user2.get("allsessionname");

        sharedPreferences = Sharedpreference.with(this).getSharedPreferences();
        session = new Session(this,sharedPreferences.getString("sessionname",""));
        HashMap<String, String> user1 = session.getstudentData();
         rollno1 = user1.get("key_roll");

        Log.e("roll_no===>>>",rollno1);
        // The local reply store is opened with the student's roll number, the same value sent to
        // the server.
        db = new SDatabase(TeacherReply.this, rollno1);
        arrayList = new ArrayList<>();
        replies = findViewById(R.id.replies);

        String baseURL = "https://"+ getservername + getString(R.string.base_url) + getString(R.string.studentcompalnt);

        String url = baseURL + getString(R.string.complaint_reply);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response===>>>",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // status is compared as the string "1". Any other value leaves the
                            // locally stored replies on screen.
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ReplayModel replayModel = new ReplayModel();
                                    replayModel.setComplaint_reply(jsonObject1.getString("student_complaint_teacher_reply"));
                                    replayModel.setS_no(jsonObject1.getString("s_no"));
                                    arrayList.add(replayModel);
                                    String replyid = jsonObject1.getString("s_no");
                                    String teacherreply = jsonObject1.getString("student_complaint_teacher_reply");

                                    // store replies not yet saved locally
                                    if (!db.getIdReply(new ReplayModel(replyid))) {
                                        db.addReplies(new ReplayModel(replyid, teacherreply));
                                    }
                                    // After each entry the adapter is rebuilt over arrayList, so
                                    // once the loop ends the list shows every server entry
                                    // received.
                                    CustomAdapter adapter = new CustomAdapter(getApplicationContext(), arrayList);
                                    replies.setAdapter(adapter);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // On a network or server error nothing changes, and the locally stored replies
                    // stay visible.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The server selects replies by database name and roll number.
                Map<String, String> params = new HashMap<>();
                params.put("userdatabasename", getdbname);
                params.put("roll_number", rollno1);
                return params;
            }



        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        // Volley delivers its response on the main thread after onCreate returns, so these stored
        // replies appear first and the server list replaces them later.
        ArrayList<ReplayModel> allReplies = db.getAllReplies();
        CustomAdapter adapter = new CustomAdapter(getApplicationContext(), allReplies);
        adapter.notifyDataSetChanged();
        replies.setAdapter(adapter);
    }
    class CustomAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<ReplayModel> arrayList;
        public CustomAdapter(Context applicationContext, ArrayList<ReplayModel> arrayList) {
            this.context = applicationContext;
            this.arrayList = arrayList;
            inflater = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the model.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view passed in is not reused.
            view = inflater.inflate(R.layout.reply_layout, null, false);
            TextView textview =view.findViewById(R.id.textview);
            // Replies longer than 60 characters, say one of 61, go through doResizeTextView with
            // MAX_LINES and the "Continue..." label, while a reply of exactly 60 takes the plain
            // branch. The text is set again after either branch.
            if (arrayList.get(position).getComplaint_reply().length()>60) {
                new ResizableCustomView2().doResizeTextView(textview, MAX_LINES, "Continue...", true, context, "");
            } else {
                 textview.setText("" + arrayList.get(position).getComplaint_reply());
            }
            textview.setText(arrayList.get(position).getComplaint_reply());
            return view;
        }
    }
}
