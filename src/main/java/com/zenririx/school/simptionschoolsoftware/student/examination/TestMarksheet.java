/*
 * Shows one exam's marksheet for the logged-in student. The header holds the student's name,
 * father's name, roll, class, section, photo and the exam name, with a RecyclerView of subject
 * marks below. Everything runs in onCreate. The exam code and name come from the launch intent's
 * type and examname extras, the school settings from the TeacherApp Session and the student
 * details from the student Session. It then posts class, roll, database, session and exam code to
 * get_monthly_test_marks.php and fills arrayList from the reply's data array; MarksheetAdapter
 * shows that list.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.AllFeeDetailModel;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestMarksheet extends AppCompatActivity {
    /**
     * Type holds the exam code and Examname the exam's display name, both taken from the extras
     * that ShowFinalMarks puts under type and examname.
     */
    String Type,Examname;
    TextView name,fname,rollno,class2,section2, examtype,totalfee,totalpaid,totalbal;
    ImageView imageview;
    com.zenririx.school.simptionschoolsoftware.student.session.Session session;
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    String s_img2,databasename;
    ArrayList<String> selection_list = new ArrayList<>();
    String s_name2,s_roll2,f_name2,class1,section;

    /**
     * Mark rows reuse AllFeeDetailModel; the response handler sets out which field carries what.
     */
    ArrayList<AllFeeDetailModel>arrayList;
    String getservername,getdbname,getsessionname;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_marksheet);
        // getExtras() is dereferenced directly, so this screen must be started with extras
        // present, as ShowFinalMarks does.
        Type=getIntent().getExtras().getString("type");
        Examname=getIntent().getExtras().getString("examname");
        name=findViewById(R.id.name);
        fname=findViewById(R.id.fname);
        rollno=findViewById(R.id.rollno);
        class2=findViewById(R.id.class1);
        section2=findViewById(R.id.section);
        imageview=findViewById(R.id.imageview);
        examtype=findViewById(R.id.examtype);
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(TestMarksheet.this));
        session2 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getApplicationContext());
        HashMap<String, String> allSchoolData = session2.getallschoolappdetail();
        // databasename and getdbname both read dbname; the request parameters use databasename.
        databasename=allSchoolData.get("dbname");
        getservername = allSchoolData.get("servername");
        getdbname=allSchoolData.get("dbname");
        getsessionname=allSchoolData.get("allsessionname");
       
        sharedPreferences= Sharedpreference.with(TestMarksheet.this).getSharedPreferences();
        // The student Session is keyed by the sessionname saved in shared preferences, or empty if
        // none is saved.
        session = new com.zenririx.school.simptionschoolsoftware.student.session.Session(TestMarksheet.this, sharedPreferences.getString("sessionname",""));
        final String baseurl = getString(R.string.doc_url)+"student/";
        final HashMap<String, String> userdata = session.getstudentData();

        s_name2 = userdata.get("key_name");
        s_roll2 = userdata.get("key_roll");
        f_name2 = userdata.get("key_fname");
        section= userdata.get("key_section");
        class1 = userdata.get("key_class");
        s_img2=userdata.get("key_image");
        name.setText(s_name2);
        fname.setText(f_name2);
        rollno.setText(s_roll2);
        class2.setText(class1);
        section2.setText(section);
        examtype.setText(Examname);
        Log.e("image",s_img2);
        // key_image holds the photo as Base64 text. Base64.decode throws IllegalArgumentException
        // on malformed input, and decodeByteArray returns null for bytes that are not an image,
        // which leaves the ImageView empty.
        byte[] decodedString = Base64.decode(s_img2, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageview.setImageBitmap(decodedByte);

        final ProgressDialog progressDialog = new ProgressDialog(TestMarksheet.this);
        progressDialog.setMessage("please Wait");
        progressDialog.show();
        arrayList=new ArrayList<>();
        // The host is the server name plus .com, and the API path is written out here rather than
        // taken from string resources as in ShowFinalMarks and UnitMarks.
        String baseserver="https://"+getservername+".com/school_software/newfolderwiseapi/studentapi/";
        String url3=baseserver+"studentexamination/"+"get_monthly_test_marks.php\n";
        Log.e("url: ",url3);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url3, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Responce:=>> ",response.toString());
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String status = jsonobject.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AllFeeDetailModel obj = new AllFeeDetailModel();
                            // The mark goes into the fees-head field and the subject name into the
                            // total-fees field, so whatever reads these models, such as
                            // MarksheetAdapter, must read them that way round.
                            obj.setSchool_fees_head(jsonObject.getString("marks"));
                            obj.setSchool_total_fees(jsonObject.getString("Subject Name"));
                            arrayList.add(obj);
                            // A new adapter is set on each pass, so after the loop the list shows
                            // all rows; an empty data array leaves no adapter set.
                            MarksheetAdapter recyecleadapter = new MarksheetAdapter(TestMarksheet.this, arrayList);
                            recyclerView.setAdapter(recyecleadapter);

                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(TestMarksheet.this, "Not Exist", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so the dialog also closes when parsing fails.
                progressDialog.cancel();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // Unlike the other marks screens, a failed request here tells the user to check
                // the connection.
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> datamap = new HashMap<String, String>();

                datamap.put("class_name", class1);
                datamap.put("userdatabasename", databasename);
                datamap.put("student_roll_no", s_roll2);
                datamap.put("session1",getsessionname);
                datamap.put("exam_code", Type);
                return datamap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(TestMarksheet.this);
        requestQueue.add(stringRequest);
    }
}
