/*
 * Lists the subject-wise marks of one exam for the logged-in student. onCreate sets up a toolbar
 * and takes the exam type name, exam code and term from the intent that ShowFinalMarks built. It
 * reads the server and database settings from the TeacherApp Session and the roll and class from
 * the student Session, then calls getdataMarks. That method posts these values to
 * school_info_get_monthly_exam_marks.php and turns each row of the reply's data array into a
 * MarksModel in dataarrayList. Studentadapter1 shows that list in the usersList ListView as
 * subject and mark pairs.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class UnitMarks extends AppCompatActivity {
    /**
     * These fields are static, so all UnitMarks instances share them; onCreate resets examcode,
     * examtypename, class1 and roll on each launch.
     */
    static String examcode,examtypename,class1,class_stream,roll;
    ListView lv;
    ArrayList<MarksModel> dataarrayList;
    ArrayList<MarktypeSubjecModel> markdetails;
    HashMap<String,ArrayList<MarktypeSubjecModel>> marklischild;
    ExpandableListView expListView;
    String[] subject = new String[1000];
    String[] mark = new String[1000];
    ArrayList<String> marksubject;
    ExpandableListAdapter listAdapter;
    com.zenririx.school.simptionschoolsoftware.student.session.Session session;
    SharedPreferences sharedPreferences;
    String getservername,getdbname,getsessionname;
    TextView examnametype;
    /**
     * Taken from the term extra and sent unchanged as exam_term; it is null if the launch intent
     * has no such extra.
     */
    String term;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_marks);
        Toolbar toolbar = findViewById(R.id.toolbar);    //finding the "Toolbar" its id in our layout resource file
        toolbar.setTitle("Marks Details");         //setting the title
        setSupportActionBar(toolbar);                          //setting toolbar as a toolbar of our activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow just finishes and returns to the screen below; the hardware back
        // button is handled separately in onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {      //registering the click listener to navigation icon
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv=findViewById(R.id.usersList);
        examnametype=findViewById(R.id.examnametype);
        dataarrayList=new ArrayList<>();
        marksubject=new ArrayList<>();
        markdetails=new ArrayList<>();
        marklischild=new HashMap<>();
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(UnitMarks.this);
        HashMap<String, String> allSchoolData = session1.getallschoolappdetail();
        getservername = allSchoolData.get("servername");
        getdbname=allSchoolData.get("dbname");
        getsessionname=allSchoolData.get("allsessionname");
        sharedPreferences= Sharedpreference.with(UnitMarks.this).getSharedPreferences();
        // The student Session is keyed by the saved sessionname, or empty if none is saved; it
        // supplies roll and class.
        session = new com.zenririx.school.simptionschoolsoftware.student.session.Session(UnitMarks.this, sharedPreferences.getString("sessionname",""));
        HashMap<String, String> datam = session.getstudentData();
        roll = datam.get("key_roll");

        class1 = datam.get("key_class");
        Intent intent = getIntent();
        examtypename = intent.getStringExtra("getexamtype");
        examcode=intent.getStringExtra("examcode");
        term=intent.getStringExtra("term");
       // The header shows the exam type name passed as getexamtype.
       examnametype.setText(examtypename);

        // Called last, because getParams reads roll, class1, examcode, term and the server fields
        // when Volley builds the request body.
        getdataMarks();
    }
    public void getdataMarks(){
        String url="https://"+getservername+getString(R.string.base_url)+getString(R.string.studentexamination)+"school_info_get_monthly_exam_marks.php";
        final ProgressDialog progressDialog=new ProgressDialog(UnitMarks.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String status = jsonobject.getString("status");
                    System.out.println("status" + status);
                    // Status "1" fills the list; "0" shows Not Exist, any other value shows Not
                    // some, and in both cases the list is unchanged.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MarksModel obj = new MarksModel();
                            // Every row must have Subject Name and marks. A missing key throws
                            // JSONException, which skips the remaining rows but keeps and shows
                            // those already added.
                            obj.setSubject_name(jsonObject.getString("Subject Name"));
                            obj.setSubject_mark(jsonObject.getString("marks"));
                            dataarrayList.add(obj);
                            // A new adapter over the same backing list is attached on each pass,
                            // so after the loop every row is shown.
                            Studentadapter1 customAdapter=new Studentadapter1(getApplicationContext(),dataarrayList);
                            lv.setAdapter(customAdapter);
                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(UnitMarks.this, "Not Exist", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(UnitMarks.this, "Not some", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed outside the try so the dialog closes even if the reply fails to parse.
                if (progressDialog.isShowing()){
                    progressDialog.cancel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures only close the dialog; no message is shown.
                if (progressDialog.isShowing()){
                    progressDialog.cancel();
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> datamap =new HashMap<String, String>();
                Log.e("roll_no==>",roll);
                Log.e("class1==>",class1);
                datamap.put("class_name",class1);
                // The stream is always sent as an empty string, as in ShowFinalMarks.
                datamap.put("student_class_stream","");
                datamap.put("userdatabasename",getdbname);
                datamap.put("student_roll_no",roll);
                datamap.put("session1",getsessionname);
                datamap.put("exam_code",examcode);
                datamap.put("exam_term",term);
                return datamap;
            }
        };

        RequestQueue requestQueue= Volley.newRequestQueue(UnitMarks.this);
        requestQueue.add(stringRequest);


    }
    /**
     * Binds dataarrayList to unittextmark rows; getItem returns the position, not the MarksModel.
     */
    class Studentadapter1 extends BaseAdapter{
        Context context;
        List<MarksModel> arrayList;
        HashMap<String,ArrayList<MarktypeSubjecModel>> marksmap;
        LayoutInflater inflater;
        List<MarksModel> markslist;
        public Studentadapter1(Context applicationContext, List<MarksModel> dataarrayList) {
            this.context=applicationContext;
            this.arrayList=dataarrayList;
            this.marksmap=marklischild;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and fills it with the subject name and mark of the item
            // at position i.
            view = inflater.inflate(R.layout.unittextmark, null, false);
            TextView subjectname = view.findViewById(R.id.subjectname);
            TextView subjectmark = view.findViewById(R.id.subjectmark);
            subjectname.setText(arrayList.get(i).getSubject_name());
            subjectmark.setText(arrayList.get(i).getSubject_mark());

            return view;
        }
    }
    @Override
    public void onBackPressed() {
        // Unlike the toolbar arrow, this starts ExaminationMainActivity without calling finish, so
        // this screen stays on the back stack beneath it.
        Intent intent=new Intent(getApplicationContext(),ExaminationMainActivity.class);
        startActivity(intent);
    }
}
