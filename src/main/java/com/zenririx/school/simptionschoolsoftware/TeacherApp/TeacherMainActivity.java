/*
 * Logs a teacher in through two chained POST requests and then opens the main teacher screen.
 * onCreate reads the school details already stored in Session (server name, database name, logo,
 * school name and code), shows the logo and name, and saves the server name under "domain" in
 * shared preferences. Tapping login runs checkText, which calls loginData. On status "1",
 * loginData stores the school record in the session and calls userrightPannel. userrightPannel
 * then sends the typed credentials with the returned database name, stores the panel rights and
 * user data, and starts TeacherMainActivity2. Many fields are static, so values set by one
 * response callback stay visible to later callbacks and to later instances of this activity.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.AppType;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMainActivity extends AppCompatActivity {

    /**
     * Static: filled by onCreate and the response callbacks, and kept for the life of the process,
     * not of one activity instance.
     */
    static String schoolurlname, getsessionname, getdbname,sender_id,getservername,school_code,databasename;
    static String userpanel_student, userpanel_fees, userpanel_leave, userpanel_attendance, userpanel_examination, userpanel_homework,userpannel_complaint,default_session,usersection,userClass,userEmail,username;
    String default_session_value,section,classfetech,name1, email1, pic1,schoolcodetxt;
    EditText schoolcode,edt_email, edt_password;
    TextView select_link,teacherschoolname;
    static String schoollogo,schoolname,userdatabasename;
    ArrayList<String> arrayList;
    String urlname1,domain;
    static String userclass;
    /**
     * Both wrap this activity's context: session1 is read in onCreate, session is written by the
     * login callbacks.
     */
    Session session,session1;
    CircleImageView logo;
    AlertDialog alertDialog;
    Button login;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);

        logo = findViewById(R.id.circleImageViewPhoto);
        session1 = new Session(TeacherMainActivity.this);
        HashMap<String, String> map = session1.getallschoolappdetail();
        getservername = map.get("servername");

        teacherschoolname = findViewById(R.id.teacherschoolname);

        getdbname = map.get("dbname");
        getsessionname = map.get("allsessionname");
        school_code = map.get("schoolcode");
        schoollogo = map.get("alllogo");
        schoolname = map.get("allschoolname");

        // The stored logo is Base64 image text; it is decoded into a Bitmap for the round logo
        // view.
        byte[] decodedString = Base64.decode(schoollogo, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        logo.setImageBitmap(decodedByte);
        sharedPreferences =  Sharedpreference.with(this).getSharedPreferences();
        arrayList = new ArrayList<>();
        arrayList.add("simptionschoolsoftware");
        arrayList.add("simptionschool");
        teacherschoolname.setText(schoolname);
        session = new Session(this);

        schoolcode = findViewById(R.id.txtschoolcode);
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        login = findViewById(R.id.login);
        select_link = findViewById(R.id.select_link);
        // commit() writes synchronously, so "domain" is saved before any login request is sent.
        sharedPreferences.edit().putString("domain",getservername).commit();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkText();
            }
        });
    }

    /**
     * Sends a login only when both fields are non-empty; otherwise the email field is checked
     * first. For example, an empty email with password "x" puts the error on the email field only.
     */
    private void checkText() {
        if (!edt_email.getText().toString().equalsIgnoreCase("") && !edt_password.getText().toString().equalsIgnoreCase("")) {

            // The values are passed as final parameters before the fields are cleared, so clearing
            // does not affect the request. The fields are emptied as soon as the request is
            // queued, before any response arrives.
            loginData(edt_email.getText().toString(), edt_password.getText().toString());
            edt_email.setText("");
            edt_password.setText("");

        } else if (edt_email.getText().toString().equalsIgnoreCase(""))
            edt_email.setError("Please Fill Input Details");
        else if (edt_password.getText().toString().equalsIgnoreCase(""))
            edt_password.setError("Please Fill Input Details");
        else if (edt_email.getText().toString().equalsIgnoreCase("") && edt_password.getText().toString().equalsIgnoreCase("")) {
            edt_email.setError("Please Fill Input Details");
            edt_password.setError("Please Fill Input Details");
        }
    }

    private void loginData(final String email, final String password) {
        String url = "https://" + getservername + ".com/"+getString(R.string.teacherbaseurl)+"/schooldetailslogin.php";
        Log.e("loginData: ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response=>>", response.toString());
                            String status = jsonObject.getString("status");

                            // Status "1" means the school code matched; any other status shows the
                            // invalid-credentials toast and stops the chain.
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each record overwrites the same fields, so the last record wins.
                                // An empty array leaves the values from an earlier login, or null,
                                // in place.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    email1 = object.getString("email_id");
                                    name1 = object.getString("school_name");
                                    pic1 = object.getString("school_info_logo");
                                    school_code = object.getString("school_code");
                                    databasename=object.getString("school_database");
                                    schoolurlname=object.getString("school_domain_url");
                                    sender_id = object.getString("sender_id");
                                    Log.e("sender_id=>>",sender_id);

                                }
                                // The school record is saved before the second request, so the
                                // session already holds it when the user-rights call returns.
                                session.createLoginSession(email1, name1, pic1, databasename, schoolurlname,getservername, school_code,sender_id);

                                // Chains the second request, passing the typed credentials and the
                                // database name returned by this response.
                                userrightPannel(email,password,databasename);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Enter Valid Email Or Password", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key only prints a stack trace; the user
                            // sees no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the school code goes in this first request; the email and password are kept
                // for userrightPannel.
                params.put("school_code", school_code);
                return params;
            }
        };

        // A new Volley queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(TeacherMainActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Second step of login: posts the teacher credentials against the school database. Only status
     * "1" stores rights and opens TeacherMainActivity2.
     */
    public void userrightPannel(final String userrightemail, final String userrightpass, final String userdatabasename) {
        String loginurl = "https://" + getservername + ".com/"+ getString(R.string.teacherbaseurl)+"/userrightlogin.php";
        Log.e("userrightPannel: ",loginurl);
        StringRequest request = new StringRequest(Request.Method.POST, loginurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("resonseuserright", response.toString());
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("1"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // default_session and default_session_value come from the same key:
                            // the first is stored in the session, the second is sent as an intent
                            // extra.
                            default_session = object.getString("default_session_value");
                            // Each panel_* value is a per-teacher rights flag that pannelName
                            // stores in the session. As above, the last record in the array wins.
                            userpanel_student = object.getString("panel_student");
                            userpanel_fees = object.getString("panel_fees");
                            userpanel_homework = object.getString("panel_homework");
                            userpanel_attendance = object.getString("panel_attendance");
                            userpanel_leave = object.getString("panel_leave");
                            userpanel_examination = object.getString("panel_examination");
                            userpannel_complaint = object.getString("panel_complaint");
                            default_session_value = object.getString("default_session_value");

                            userClass = object.getString("class");
                            userEmail = object.getString("user_email");
                            username = object.getString("user_name");
                            Log.e("ttusername=>>",username);
                            Log.e("ttuser_email=>>",userEmail);
                            usersection = object.getString("section");
                            Log.e("panel_student==>", userpanel_student);
                        }

                        // The password is stored along with the rights, class, section, email and
                        // name.
                        session.pannelName(default_session, userpanel_student,
                                userpanel_fees, userpanel_leave, userpanel_attendance,
                                userpanel_examination, userpanel_homework,userpannel_complaint, userClass,usersection,userEmail,username,userrightpass);

                        Toast.makeText(getApplicationContext(), "Login Successfully", Toast.LENGTH_SHORT).show();
                        // "loginstatus" matches the extra the splash screen sets when the session
                        // is already logged in. "session" carries the default session value.
                        Intent inext = new Intent(TeacherMainActivity.this, TeacherMainActivity2.class);
                        inext.putExtra("loginstatus", "true");
                        inext.putExtra("session", default_session_value);
                        startActivity(inext);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Email Or Password", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // As in loginData, a parse failure is only printed, so a bad response leaves
                    // the user on this screen with no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls getParams when it builds the form body, so the final parameters
            // captured above are what get sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("userrightemail",userrightemail);
                Log.e("userdatabasename",userdatabasename);
                // The form keys "admin_name", "password1" and "userdatabasename" are the names
                // this endpoint reads.
                params.put("admin_name", userrightemail);
                params.put("password1", userrightpass);
                params.put("userdatabasename", userdatabasename);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(TeacherMainActivity.this);
        requestQueue.add(request);
    }
    /**
     * Back opens AppType without calling super, so this activity is not finished and stays on the
     * back stack under AppType.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TeacherMainActivity.this,AppType.class);
        startActivity(intent);

    }
}
