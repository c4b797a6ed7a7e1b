/*
 * Lists the exam types available to the logged-in student and opens a marks screen for the one
 * tapped. onCreate reads the server, database and session names from the TeacherApp Session, and
 * the roll and class from the student Session. Then getdataMarks posts them to
 * get_monthly_exam_type.php. Each row of the reply's data array becomes an ExamCodeModel in
 * dataarrayList, which CustomAdapter shows in the examlist ListView. A tap starts TestMarksheet or
 * UnitMarks, chosen by the testmarksheet extra this activity was launched with, and passes the
 * row's exam code and name as extras.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFinalMarks extends AppCompatActivity {
    com.zenririx.school.simptionschoolsoftware.student.session.Session session;
    SharedPreferences sharedPreferences;
    String getservername,getdbname,getsessionname;
    /**
     * These fields are static, so every instance of this activity shares them; onCreate overwrites
     * roll, class1 and sessionvalue from the stored student data on each launch.
     */
    static String sessionvalue,class1,roll,  class_stream;
    ListView lv;
    /**
     * Only getdataMarks' response handler fills this list, and CustomAdapter receives it by
     * reference, so the adapter shows the same list.
     */
    ArrayList<ExamCodeModel> dataarrayList;
    ArrayList<MarktypeSubjecModel> markdetails;
    HashMap<String,ArrayList<MarktypeSubjecModel>> marklischild;
    ExpandableListView expListView;
    String[] subject = new String[1000];
    String[] mark = new String[1000];
    String term="";
    ArrayList<String> marksubject;
    ExpandableListAdapter listAdapter;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_final_marks);
        lv=findViewById(R.id.examlist);
        // The TeacherApp Session holds school-wide settings: servername becomes the host of the
        // request URL, and dbname and allsessionname are sent as the userdatabasename and session1
        // parameters.
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getApplicationContext());
        HashMap<String, String> allSchoolData = session1.getallschoolappdetail();
        getservername = allSchoolData.get("servername");
        getdbname=allSchoolData.get("dbname");
        getsessionname=allSchoolData.get("allsessionname");
        dataarrayList=new ArrayList<>();
        marksubject=new ArrayList<>();
        markdetails=new ArrayList<>();
        marklischild=new HashMap<>();
        sharedPreferences= Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        // The student Session is keyed by the sessionname saved in shared preferences, or an empty
        // string when none is saved; its data supplies roll, session and class.
        session = new Session(getApplicationContext(), sharedPreferences.getString("sessionname",""));
        final HashMap<String, String> datam = session.getstudentData();
        getIntent();
        roll = datam.get("key_roll");
        sessionvalue = datam.get("key_session");
        class1 = datam.get("key_class");

        // Runs last, after roll, class1 and the server fields are set, because getParams reads
        // them when Volley builds the request body.
        getdataMarks();
    }
    public void getdataMarks(){
        String url="https://"+getservername+getString(R.string.base_url)+getString(R.string.studentexamination)+"get_monthly_exam_type.php";
        // The dialog is shown before the request is queued and is closed in both the success and
        // the error listener.
        final ProgressDialog progressDialog=new ProgressDialog(ShowFinalMarks.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Log.e("responseURL===>>>",url);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    Log.e("response=>>",response.toString());
                    String status = jsonobject.getString("status");
                    System.out.println("status" + status);
                    // Only status "1" reads the data array; "0" and any other value just show a
                    // toast and leave the list as it was.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ExamCodeModel obj = new ExamCodeModel();
                            markdetails.clear();
                            obj.setExamtypename(jsonObject.getString("Exam Type"));
                            obj.setExamecode(jsonObject.getString("Exam code"));
                            // Rows are appended to dataarrayList, which is emptied only by
                            // creating it afresh in onCreate.
                            dataarrayList.add(obj);
                            // A new adapter is attached on each pass, so once the loop ends the
                            // ListView shows every parsed exam type; an empty data array leaves no
                            // adapter set.
                            CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(),dataarrayList);
                            lv.setAdapter(customAdapter);
                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Not Exist", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "Not some", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch so the dialog closes even when the reply is not valid
                // JSON or lacks a field.
                if (progressDialog.isShowing()){
                    progressDialog.cancel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the dialog; no message is shown and the list
                // stays empty.
                if (progressDialog.isShowing()){
                    progressDialog.cancel();
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> data =new HashMap<String, String>();
                Log.e("roll_no==>",roll);
                Log.e("class1==>",class1);
                Log.e("class1bgb==>",getString(R.string.databsaename));
                data.put("class_name",class1);
                // The stream is always sent as an empty string from this screen.
                data.put("student_class_stream","");
                data.put("student_roll_no",roll);
                data.put("userdatabasename",getdbname);
                data.put("session1",getsessionname);
                return data;
            }
        };

        RequestQueue requestQueue=Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);


    }
    /**
     * Binds dataarrayList to exam_type rows; getItem returns the position rather than the
     * ExamCodeModel, so callers read the model from arrayList.
     */
    class CustomAdapter extends BaseAdapter{
        Context context;
        List<ExamCodeModel> arrayList;
        LayoutInflater inflater;
        String phoneno;
        public CustomAdapter(Context applicationContext, ArrayList<ExamCodeModel> dataarrayList) {
            this.context=applicationContext;
            this.arrayList=dataarrayList;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh exam_type row and does not reuse the view argument.
            view= inflater.inflate(R.layout.exam_type,null,false);
            final TextView exametype=view.findViewById(R.id.exametyipe);
            CardView clickmark =view.findViewById(R.id.clickmark);
            exametype.setText(arrayList.get(position).getExamtypename());
            // The listener is set on the exam type TextView, not on the card, so only taps on the
            // text open the marks screen.
            exametype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ExaminationMainActivity's test marksheet button opens TestMarksheet instead.
                    Intent intent=new Intent(context,getIntent().getBooleanExtra("testmarksheet",false)?TestMarksheet.class:UnitMarks.class);
                    // NEW_TASK is needed because the start goes through the application context
                    // passed into the adapter, not through an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("getexamtype", arrayList.get(position).getExamtypename());
                    intent.putExtra("examcode",arrayList.get(position).getExamecode());
                    // term starts as "" and is never reassigned in this class, so UnitMarks and
                    // TestMarksheet always receive an empty term from here.
                    intent.putExtra("term",term);
                    // The exam code is sent twice: as examcode, which UnitMarks reads, and as
                    // type, which TestMarksheet reads. Likewise examname repeats getexamtype for
                    // TestMarksheet.
                    intent.putExtra("type",arrayList.get(position).getExamecode());
                    intent.putExtra("examname",arrayList.get(position).getExamtypename());
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() removes this screen first, then ExaminationMainActivity is started as a new
        // entry rather than returned to.
        finish();
        Intent intent=new Intent(getApplicationContext(),ExaminationMainActivity.class);
        startActivity(intent);
    }
}
