/*
 * Home screen for a signed-in teacher: it reads school, faculty and panel-rights data from
 * Session, shows feature tiles and opens each feature activity, passing the "session" extra from
 * the launch intent as "newsession". onCreate starts three separate Volley requests: a version
 * check that may show UpdateCheck, a user-rights login whose reply goes back through
 * session.pannelName, and, when the "loginstatus" extra is "true", a login-status report. Tile
 * visibility uses the panel values the Session holds while onCreate runs, because Volley delivers
 * replies on the main thread only after onCreate returns. The drawer's logout item reports the
 * logout time and leaves for SecondActivityAllApp.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenririx.school.simptionschoolsoftware.AppType;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.SecondActivityAllApp;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Remainder.RemenderHomeActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval.LeaveApproval;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance.AttendanceReport;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentcomplaint.Complaint;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studenthomework.SendPDF;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.teacherreply.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMainActivity2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Holds the installed versionName parsed as a float, set only inside the checkForUpdate
     * response.
     */
    private float newVersion;
    AlertDialog alertDialog;

    SharedPreferences sharedPreferences;
    String Login_time;

    Toolbar toolbar;
    TextView select_link;
    LinearLayout register_data, leave_approval, submit_fee, homework, student_complaint, attendance, examination,teacher_timetable,TeacherReply,teacher_Remender;
    CardView registerdata2, leaveapproval2, reminder2, teacherreply2, homework2, studentcomplaint, studentexamination, studentfees, studentleave, studentregister, studentrattendance, studenthomework, complaint2, attendance2;

    Session session;
    String urlname, urlname1;
    String school_name, username, picname, name1, section, pic1;
    String domain;
    /**
     * These static fields belong to the class, not to one screen, so values written by one
     * instance (for example by the user-rights reply) are seen by any later instance in the same
     * process until overwritten.
     */
    static String databasename;
    static String schoolurlname;
    static String studentfeepen;
    static String studentpane;
    static String userpanel_leave;
    static String userpanel_attendance;
    static String userpanel_examination;
    static String userpanel_homework;
    static String userpanel_complaint;
    static String userpanel_fees;
    static String userpanel_student;
    String lags, facultyemail, facultyname, classfetech, email1;
    static String school_code;
    static String faculty_name;
    Button login;
    static String userEmail;
    static String facultypass;
    static String userClass;
    static String usersection;
    static String default_session;
    static String userdatabasename;
    String schoolcodetxt;
    Intent launchIntent;
    ArrayList<String> arrayList;
    Session session1;
    String getsessionname;
    //All app fetch url/////
    String getservername;
    String getdbname;
    String newsessionname;
    static String CurrentVersion;
    TextView teachername;
    String ver;

    static String userclass;
    static String userpannel_complaint;
    //Get current date
    String formattedDate;
    /**
     * ANDROID_ID of the device, sent as "device_id" in both the login-status and the logout
     * reports so the server can pair the two.
     */
    String deviceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_main2);

        TeacherReply = findViewById(R.id.complaint_reply);
        // Read before any request is built, because both getParams bodies later put this value
        // into their maps.
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        teacher_timetable = findViewById(R.id.teacher_timetable);

        // The server name and database name stored for all apps are read here, before
        // checkForUpdate and userrightPannel run; the URLs built later in this class put
        // getservername in their host.
        session1 = new Session(TeacherMainActivity2.this);
        HashMap<String, String> allSchoolData = session1.getallschoolappdetail();
        getservername = allSchoolData.get("servername");
        getdbname = allSchoolData.get("dbname");
        getsessionname = allSchoolData.get("allsessionname");


        registerdata2 = findViewById(R.id.register_data2);
        leaveapproval2 = findViewById(R.id.leave_approval2);
        homework2 = findViewById(R.id.homework2);
        complaint2 = findViewById(R.id.student_complaint2);
        attendance2 = findViewById(R.id.attendance2);
        teacherreply2 = findViewById(R.id.complaint_reply2);
        reminder2 = findViewById(R.id.teacher_Remender2);

        teachername = findViewById(R.id.teachernamelogin);
        launchIntent = getIntent();
        lags = launchIntent.getStringExtra("loginstatus");
        // The helper's SharedPreferences are kept in a field, but no code in this class reads
        // them.
        sharedPreferences = Sharedpreference.with(TeacherMainActivity2.this).getSharedPreferences();
        try {
            // CurrentVersion must be set before checkForUpdate's reply arrives, since that reply
            // parses it as a float; when the package lookup fails it keeps whatever value an
            // earlier instance left in the static field.
            CurrentVersion = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            Log.e("Verison",CurrentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Called before the Session fields below are read; its request needs only resource
        // strings, so the order does not affect it.
        checkForUpdate();
        // Must run before the click listeners are attached further down, because it assigns the
        // LinearLayout fields those listeners use.
        define();

        session = new Session(this);
        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        HashMap<String, String> studentdata = session.getData();
        school_name = studentdata.get("name");
        urlname = studentdata.get("urlname");
        picname = studentdata.get("pic");
        username = studentdata.get("name");
        domain = studentdata.get("userrightdomainname");
        facultyemail = studentdata.get("Facultymail");
        facultypass = studentdata.get("Facultypass");
        facultyname = studentdata.get("Facultyname");

        HashMap<String, String> dbname = session.getDatabaseName();
        userdatabasename = dbname.get("userrightsdbname");
        // Needs facultyemail, facultypass and userdatabasename, which are assigned just above;
        // getParams reads them later, when Volley builds the request body.
        userrightPannel();

        newsessionname = launchIntent.getStringExtra("session");
        toolbar.setTitle(school_name);

        // Values stored in the Session before this point; the reply to the request just queued
        // cannot change them before checkPennelRights runs below.
        HashMap<String, String> panel = session.getpennel();
        studentpane = panel.get("studentpen");
        studentfeepen = panel.get("studentfeepen");
        userpanel_leave = panel.get("studentleavepen");
        userpanel_attendance = panel.get("studentattendancepen");
        userpanel_examination = panel.get("studentexaminationpen");
        userpanel_homework = panel.get("studenthomeworkpen");
        userpanel_complaint = panel.get("studentcomplaint");

        //CheckPannelRight
        checkPennelRights();

        try {
            // When the launch intent has no "loginstatus" extra, lags is null and this call throws
            // NullPointerException, which the catch below absorbs, so neither branch runs and no
            // status report is sent.
            if (lags.equalsIgnoreCase(null)){
                Log.e("lagstatus","false");
            }
            // Only a "loginstatus" extra equal to "true", in any letter case, records a login time
            // and reports it to the server; any other value is only logged.
            if (lags.equalsIgnoreCase("true")){
                Calendar c = Calendar.getInstance();
                // Pattern hh with aa gives a 12-hour clock with an AM/PM marker, so 14:05:09 is
                // formatted as 02:05:09 PM after the date part.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                formattedDate = df.format(c.getTime());
                session.setlogintime(formattedDate);
                Log.e("lagstatusvolly",lags);
                // The URL is the server name, then the base_url and studentappstatus string
                // resources, then the script name; there is no separator between them unless the
                // resources contain one.
                String geturl = "https://" + getservername + getString(R.string.base_url) + getString(R.string.studentappstatus);
                String getteacherurl = geturl + "teacherapp_status.php";
                Log.e("appstatuslogin.php", getteacherurl);
                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getteacherurl,
                        new Response.Listener<String>() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void onResponse(String response1) {
                                Log.e("appstatus_response", response1.toString());
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error1) {

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it builds the request body, so it reads
                        // getdbname, facultyname and facultyemail as they are at that moment,
                        // which can be after userrightPannel's reply has replaced facultyname.
                        Map<String, String> map = new HashMap<String, String>();
                        Log.e("getParams: ", getdbname);
                        Log.e("getParams: ", deviceId);
                        Log.e("getParams: ", facultyname);
                        map.put("userdatabasename", getdbname);
                        map.put("device_id", deviceId);
                        map.put("teacher_name", facultyname);
                        map.put("login_time", String.valueOf(formattedDate));
                        // Logout time is sent empty because this request marks a login; the logout
                        // item sends the real time later.
                        map.put("log_out_time","");
                        map.put("email",facultyemail);

                        return map;
                    }
                };
                RequestQueue requestQueue1 = Volley.newRequestQueue(this);
                requestQueue1.add(stringRequest1);
            }else{
                Log.e("lagstatus",lags);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // The toggle ties the drawer to the toolbar's navigation button, and syncState sets the
        // icon to the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.teachdrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view1);
        View header = navigationView.getHeaderView(0);
        TextView schoolnav = header.findViewById(R.id.schoolname1);
        TextView usernamenav = header.findViewById(R.id.username1);
        TextView useremail = header.findViewById(R.id.useremail1);
        ImageView logoimagenav = header.findViewById(R.id.logoimage1);
        teacher_Remender = findViewById(R.id.teacher_Remender);

        schoolnav.setText(username);
        usernamenav.setText(facultyname);
        useremail.setText(facultyemail);
        teachername.setText(facultyname);
        // The logo URL is https, then urlname, a dot, domain, ".com", then the school_info
        // documents path and the picture name from the Session.
        Log.e("urlname==>>", "https://" + urlname + "." + domain + ".com/documents/school_info/" + picname);

        // With disk caching off and memory cache skipped, Glide fetches the logo from the network
        // every time the screen is created.
        Glide.with(getApplicationContext()).load("https://" + urlname + "." + domain + ".com/documents/school_info/" + picname)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(logoimagenav);

        navigationView.setNavigationItemSelectedListener(this);
        // Read after the login branch above may have called session.setlogintime; the value is
        // sent as "login_time" when the teacher logs out.
        HashMap<String, String> logintime = session.getTeacherlogintime();
        Login_time = logintime.get("teachlogintime");
        //Complaint Reply
        TeacherReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the other tile handlers, this forwards newsessionname, taken from the
                // launch intent's "session" extra, under the key "newsession"; it is null when the
                // intent has no such extra.
                Intent intent_complain_reply = new Intent(TeacherMainActivity2.this,Reply.class);
                intent_complain_reply.putExtra("newsession",newsessionname);
                startActivity(intent_complain_reply);


            }
        });
        // register_data is found in define(); attaching the listener before define() ran would
        // throw a NullPointerException here.
        register_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_registerdata = new Intent(TeacherMainActivity2.this,RegistrationActivity.class);
                intent_registerdata.putExtra("newsession",newsessionname);
                startActivity(intent_registerdata);


            }
        });
        leave_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_leave_approval = new Intent(TeacherMainActivity2.this,LeaveApproval.class);
                intent_leave_approval.putExtra("newsession",newsessionname);
                startActivity(intent_leave_approval);

            }
        });


        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_homework = new Intent(TeacherMainActivity2.this,SendPDF.class);
                intent_homework.putExtra("newsession",newsessionname);
                startActivity(intent_homework);
            }
        });


        student_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent_student_complaint = new Intent(TeacherMainActivity2.this,Complaint.class);

                intent_student_complaint.putExtra("newsession",newsessionname);
                startActivity(intent_student_complaint);

            }
        });


        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_attendance = new Intent(TeacherMainActivity2.this,AttendanceReport.class);
                intent_attendance.putExtra("newsession",newsessionname);
                startActivity(intent_attendance);
            }
        });

        //Teacher Remender
        teacher_Remender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_remender_home_activity = new Intent(TeacherMainActivity2.this, RemenderHomeActivity.class);
                startActivity(intent_remender_home_activity);
            }
        });

        //time table
        teacher_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // facultyname is read at click time, so if the user-rights reply has arrived by
                // then the extra carries the user_name from that reply, not the Session value.
                Intent td = new Intent(getApplicationContext(), TeacherTimeTable.class);
                td.putExtra("sbc", String.valueOf(facultyname));
                startActivity(td);
            }
        });

    }

    /**
     * Posts the faculty email, password and user-rights database name to the user-rights login
     * script and shows a progress dialog until a reply or error arrives. The reply updates the
     * static panel fields and saves them through session.pannelName, for use the next time the
     * Session panel is read.
     */
    public void userrightPannel() {
        String url = "https://" + getservername + ".com/" + getString(R.string.teacherbaseurl)+"/userrightlogin.php";
        final ProgressDialog progressDialog = new ProgressDialog(TeacherMainActivity2.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The listener runs on the main thread after onCreate returns, so it cannot change the
        // tile visibility already set in this creation of the screen.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("resonseuserright",response.toString());
                    // Only status "1" is treated as success; any other status shows the
                    // invalid-credentials toast and leaves the stored panel values unchanged.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each row overwrites the same fields, so with several rows the last one
                        // wins; with an empty array the fields keep their earlier values and
                        // pannelName still saves them.
                        for (int i =0; i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            default_session = jsonObject1.getString("default_session_value");
                            userpanel_student = jsonObject1.getString("panel_student");
                            userpanel_fees = jsonObject1.getString("panel_fees");
                            userpanel_homework = jsonObject1.getString("panel_homework");
                            userpanel_attendance = jsonObject1.getString("panel_attendance");
                            userpanel_leave = jsonObject1.getString("panel_leave");
                            userpanel_examination = jsonObject1.getString("panel_examination");
                            userpannel_complaint = jsonObject1.getString("panel_complaint");
                            userClass = jsonObject1.getString("class");
                            userEmail = jsonObject1.getString("user_email");
                            username = jsonObject1.getString("user_name");
                            facultyname = jsonObject1.getString("user_name");
                            usersection = jsonObject1.getString("section");
                        }
                        // facultypass is passed back as it was read from the Session, since the
                        // reply has no password field.
                        session.pannelName(default_session,userpanel_student,userpanel_fees,userpanel_leave,userpanel_attendance,userpanel_examination,userpanel_homework,
                                userpannel_complaint,userClass,usersection,userEmail,username,facultypass);
                    }else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Email Or Password", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes even when the reply is not valid
                // JSON.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The password is sent in the POST body as "password1", next to the email as
                // "admin_name".
                Map<String, String> params = new HashMap<String, String>();
                Log.e("userrightemail", facultyemail);
                Log.e("userdatabasename", userdatabasename);
                params.put("admin_name", facultyemail);
                params.put("password1", facultypass);
                params.put("userdatabasename", userdatabasename);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);

    }
    //Version Code
    private void checkForUpdate() {
        // The version URL is the vsersionurl and version string resources joined with nothing
        // between them.
        String url = getString(R.string.vsersionurl)+ getString(R.string.version);
        Log.e("url=====>>>>",url);

        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ver = response.getString("version");
                            Log.e("ver======>>>>>>",ver);
                            // Both strings must parse as plain decimals; "2.1" and "2.10" give the
                            // same float, so they count as equal.
                            newVersion = Float.parseFloat(CurrentVersion);
                            Log.e("activityversion", String.valueOf(newVersion));
                            float ver1 = Float.parseFloat(ver);
                            // Only an exact float match skips the dialog; any other value, older
                            // or newer, shows UpdateCheck. For example, a server "2.1" against an
                            // installed "2.0" gives 2.1f != 2.0f, so the dialog appears.
                            if(ver1 == newVersion ){

                            }else if(ver1 == newVersion){

                            }else {
                                new UpdateCheck(TeacherMainActivity2.this).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", error.toString());
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);


    }

    /**
     * Shows a tile only when its panel value equals "yes", ignoring case; any other value, such as
     * "no" or "", removes the tile with GONE, so it takes no space in the layout.
     */
    public void checkPennelRights(){
        if (studentpane.equalsIgnoreCase("yes")){
            registerdata2.setVisibility(View.VISIBLE);
        }else{
            registerdata2.setVisibility(View.GONE);
        }
        if (userpanel_leave.equalsIgnoreCase("yes")){
            leaveapproval2.setVisibility(View.VISIBLE);
        }else{
            leaveapproval2.setVisibility(View.GONE);
        }
        if (userpanel_homework.equalsIgnoreCase("yes")){
            homework2.setVisibility(View.VISIBLE);
        }else{
            homework2.setVisibility(View.GONE);
        }
        if (userpanel_complaint.equalsIgnoreCase("yes")){
            complaint2.setVisibility(View.VISIBLE);
        }
        else{
            complaint2.setVisibility(View.GONE);
        }
        if (userpanel_attendance.equalsIgnoreCase("yes")){
            attendance2.setVisibility(View.VISIBLE);
        }else{
            attendance2.setVisibility(View.GONE);
        }
    }

    /**
     * These are the clickable inner layouts; the CardView wrappers whose visibility
     * checkPennelRights sets are found separately in onCreate.
     */
    private void define() {
        register_data = findViewById(R.id.register_data);
        leave_approval = findViewById(R.id.leave_approval);
        homework = findViewById(R.id.homework);
        student_complaint = findViewById(R.id.student_complaint);
        attendance = findViewById(R.id.attendance);
        submit_fee = findViewById(R.id.submit_fee);
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        // Logout is the only item acted on; every other item is still reported as handled by the
        // return below.
        if (id == R.id.logout) {
            // New time in the same 12-hour pattern as the login time, so the server gets matching
            // formats for login_time and log_out_time.
            formattedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa").format(Calendar.getInstance().getTime());

            String geturl = "https://" + getservername + getString(R.string.base_url) + getString(R.string.studentappstatus);
            String getteacherurl = geturl + "teacher_logout.php";
            Log.e("getteacherurl", getteacherurl);
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getteacherurl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response1) {
                            Log.e("onResponse: ", response1.toString());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error1) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    Log.e("userdatabsename: ", userdatabasename);
                    // Here the user-rights database name is sent, while the login report sends
                    // getdbname from the all-apps data.
                    map.put("userdatabasename", userdatabasename);
                    map.put("device_id", deviceId);
                    // Login_time was read once in onCreate, so it is the Session value from that
                    // moment, not a login that happened later.
                    map.put("login_time", Login_time);
                    Log.e("getParamsLoginTime:", Login_time);
                    map.put("log_out_time", formattedDate);

                    return map;
                }
            };
            RequestQueue requestQueue1 = Volley.newRequestQueue(getApplicationContext());
            requestQueue1.add(stringRequest1);

            // The request is only queued at this point, so the Session is changed before the
            // server has replied to the logout report.
            session.logoutstudent();
            Toast.makeText(getApplicationContext(), "Logout Successfully", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(TeacherMainActivity2.this, SecondActivityAllApp.class);
            startActivity(intent);
        }

        // Returning true marks any selected item as handled and selected in the drawer, including
        // items with no action here.
        return true;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished and stays in the
        // back stack under AppType.
        Intent intent = new Intent(TeacherMainActivity2.this, AppType.class);
        startActivity(intent);
    }
}
