/*
 * Shows the logged-in student's complaints in a list. onCreateView reads the server host and
 * database name from the school-app session and the roll number from the student session named by
 * the stored "sessionname", builds a request URL from them and queues a Volley request. The
 * reply's "complaint" array becomes FacultyComplaintModel objects appended to arrayList.
 * CustomAdapter renders that list as date and complaint rows, and a failed request shows a toast
 * instead.
 */
package com.zenririx.school.simptionschoolsoftware.student.facultyinformation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.student.slider.ResizableCustomView3;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyComplaint extends Fragment {
    View rootView;
    SharedPreferences sharedPreferences;
    Session session;
    String s_roll2, url;
    ListView listview;
    CustomAdapter customAdapter;
    ArrayList<FacultyComplaintModel> arrayList;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    String getsessionname, getservername, getdbname;
        /**
         * Line count handed to ResizableCustomView3 for complaints longer than 30 characters.
         */
        private static final int MAX_LINES = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_faculty_complaint, container, false);

        listview = rootView.findViewById(R.id.listview);

        // The school-app session supplies "servername" and "dbname", which become the URL host and
        // the userdatabasename parameter.
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getActivity());
        HashMap<String, String> user = session1.getallschoolappdetail();
        getservername = user.get("servername");
        getdbname=  user.get("dbname");
        getsessionname= user.get("allsessionname");

       
        arrayList=new ArrayList<>();

        sharedPreferences = Sharedpreference.with(getActivity()).getSharedPreferences();
        // The student session is opened under the name saved as "sessionname", or an empty string
        // when none is stored. Its "key_roll" value becomes student_roll_no in the URL.
        session = new Session(getActivity(), sharedPreferences.getString("sessionname",""));
        HashMap<String, String> hashMap3 = session.getstudentData();
        s_roll2  = hashMap3.get("key_roll");
        // Both parameters travel in the query string, since the request below is a POST with a
        // null JSON body.
        url = "https://" + getservername + getString(R.string.base_url) + getString(R.string.studentcompalnt)+"getComplaint.php?userdatabasename="+getdbname+"&&student_roll_no="+s_roll2;
        Log.e("url===>>>", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley may deliver the reply after the fragment has been detached. getActivity()
                // then returns null, and continuing would give the adapter and its inflater a null
                // context.
                if (getActivity() == null) return;
                Log.e("response===>>>", response.toString());
                try {
                    JSONArray jsonArray = response.getJSONArray("complaint");
                    // Each entry must carry all five keys, because getString throws JSONException
                    // on a missing key. That ends the loop but keeps the rows added so far: if the
                    // third entry lacks "reply", the first two stay shown.
                    for(int i =0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        FacultyComplaintModel facultyComplaintModel = new FacultyComplaintModel();
                        facultyComplaintModel.setS_no(jsonObject.getString("s_no"));
                        facultyComplaintModel.setComplaint_date(jsonObject.getString("complaint_date"));
                        facultyComplaintModel.setComplaint(jsonObject.getString("complaint"));
                        facultyComplaintModel.setReply(jsonObject.getString("reply"));
                        facultyComplaintModel.setStudent_roll_no(jsonObject.getString("student_roll_no"));
                        arrayList.add(facultyComplaintModel);
                        // A new adapter over the same arrayList is set after every entry, so the
                        // list shows every row parsed so far. With an empty array no adapter is
                        // set and the list stays blank.
                        customAdapter = new CustomAdapter(getActivity(), arrayList);
                        listview.setAdapter(customAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
        return rootView;
    }

    /**
     * Binds the fragment's complaint list to rows. It keeps the list reference it is given, so it
     * sees entries later added to that list.
     */
    class CustomAdapter extends BaseAdapter{
        Context context;
        ArrayList<FacultyComplaintModel>arrayList;
        LayoutInflater layoutInflater;


        public CustomAdapter(Context context, ArrayList<FacultyComplaintModel> arrayList){
            this.context = context;
            this.arrayList = arrayList;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count comes straight from the list, while getItem and getItemId both return
            // the position itself.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View view = layoutInflater.inflate(R.layout.faculty_complaint_layout, null, false);
            TextView date= view.findViewById(R.id.date);
            TextView complaint= view.findViewById(R.id.complaint);
            complaint.setText(""+arrayList.get(position).getComplaint());
            date.setText(arrayList.get(position).getComplaint_date());

            // Long complaints are collapsed to a few lines with a "Continue..." link
            if (arrayList.get(position).getComplaint().length()>30)
            {   ResizableCustomView3 resizableCustomView2=new ResizableCustomView3();
            resizableCustomView2.doResizeTextView(complaint, MAX_LINES, "Continue...", true, getActivity(),"");
            }
            else {
                complaint.setText(""+arrayList.get(position).getComplaint());
            }

            return view;
        }
        
    }
}
