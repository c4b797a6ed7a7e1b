/*
 * Shows one staff member's full details. onCreate takes the employee id and database name from the
 * launching intent, shows a progress dialog and POSTs both as form parameters to a fixed endpoint.
 * When the reply's "status" is "1", each entry in its "emps" array fills the photo and six text
 * fields, with placeholder text for any empty value.
 */
package com.zenririx.school.simptionschoolsoftware.student.facultyinformation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.zenririx.school.simptionschoolsoftware.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyInformationDetail extends AppCompatActivity {
    ImageView profileimage;
    TextView name,mobilenumber,qualification,designation,teachclass,subject;
    String newImage;
    String databasename;
    String emp_id,emp_image;
    ArrayList<Contact6> menuModels;
    /**
     * A fixed endpoint; unlike the list screen's URL, it is not built from the session's server
     * name.
     */
    String geturl = "https://api.example/school_software/newfolderwiseapi/studentapi/facultyinfo/get_staffs_information.php";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_information_detail);
        menuModels=new ArrayList<>();
       profileimage=findViewById(R.id.profileimage);
       name=findViewById(R.id.name);
        mobilenumber=findViewById(R.id.mobilenumber);
        qualification=findViewById(R.id.qualification);
        designation=findViewById(R.id.designation);
        teachclass=findViewById(R.id.teachclass);
        subject=findViewById(R.id.subject);



        Intent intent=getIntent();
        // Both extras are put by FacultyInformation's row click listener, and emp_id arrives as a
        // string.
        emp_id=intent.getStringExtra("emp_id");

        databasename=intent.getStringExtra("getdbname");


        Contact6 contact=new Contact6();


        // The dialog is shown before the request and cancelled at the end of onResponse,
        // including after a JSONException, or on an error.
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("please wait");
        progressDialog.show();
        // A StringRequest is used, so the raw reply is parsed into a JSONObject here.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, geturl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse: ",  response.toString());

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The status check ignores case. Any other status leaves the fields blank, and
                    // a missing "status" throws JSONException; both still reach the dialog cancel
                    // below.
                    if(jsonObject.getString("status").equalsIgnoreCase("1"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("emps");
                        // Every entry writes to the same views, so with several entries the last
                        // one is what stays on screen.
                        for ( int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject rspns=jsonArray.getJSONObject(i);
                            String emp_name=rspns.getString("emp_name");

                            String emp_mobileno=rspns.getString("emp_mobile");
                            String emp_qualification=rspns.getString("emp_qualification");
                            String emp_teacher_subject=rspns.getString("emp_subject_preferred");
                            String emp_teacher_class=rspns.getString("emp_class_preferred");
                            String emp_designation=rspns.getString("emp_designation");

                            Log.e("test",emp_name+" "+emp_mobileno+" "+emp_qualification+" "+emp_teacher_subject+" "+emp_teacher_class+" "+emp_designation);
                            // The photo comes with the staff member's details
                            emp_image=rspns.getString("emp_photo");
                            // A decode exception is only logged and leaves the image view as it
                            // was. Bytes that are not an image make decodeByteArray return null,
                            // which clears the view instead.
                            try {
                                byte[] decodedString = Base64.decode(emp_image, Base64.DEFAULT);
                                Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                profileimage.setImageBitmap(image);
                                Log.e("cheak Image: ", emp_image);
                            } catch (Exception e) {
                                Log.e("Exception: ", e.getMessage());
                                e.printStackTrace();
                            }
                           // Each of the six fields below follows the same rule: an empty string
                           // is replaced by a readable "not set" text, and any other value is
                           // shown as received.
                           if(emp_qualification.equals(""))
                           {
                               qualification.setText("qualification not set");
                           }
                           else
                           {
                               qualification.setText(emp_qualification);
                           }
                            if(emp_name.equals(""))
                            {
                                name.setText("name not set");
                            }
                            else {
                                name.setText(emp_name);
                            }
                            if(emp_mobileno.equals("")){
                                mobilenumber.setText("mobile no is not set");
                            }
                            else {
                                mobilenumber.setText(emp_mobileno);
                            }

                            if(emp_designation.equals("")){
                                designation.setText("designation not set");
                            }
                            else {
                                designation.setText(emp_designation);
                            }

                            if(emp_teacher_class.equals("")){
                                teachclass.setText("teacher class not set");
                            }
                            else {
                                teachclass.setText(emp_teacher_class);
                            }

                            if(emp_teacher_subject.equals("")){

                                subject.setText("teacher subject not set");
                            }
                            else {

                                subject.setText(emp_teacher_subject);

                            }


                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                progressDialog.cancel();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userdatabasename",databasename);
                hashMap.put("emp_id",emp_id);

                return hashMap;
            }
        };

        // The queue is created with the application context rather than the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}
