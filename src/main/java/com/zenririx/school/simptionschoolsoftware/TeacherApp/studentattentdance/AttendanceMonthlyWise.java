/*
 * Lets a teacher choose a class and section, plus a stream and group for 11th and 12th, then loads
 * that class's students and lists them so each one's monthly attendance report can be opened.
 * onCreate reads the allowed classes and sections from the session store, starts the stream
 * download and installs touch listeners that open picker dialogs. Each picker writes its choice
 * into shared fields (classname1, section, stream1, group1), and showStudents later sends these as
 * POST parameters. Picking a class narrows the section list through splitSection, and picking a
 * stream asks getGroup to refill the group list. Volley delivers each network response on the main
 * thread, where it updates the lists the pickers and the student list read.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Student_Data_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in package-level fields that the picker listeners, the Volley callbacks and
 * showStudents all read and write, so a value chosen in one dialog is what a later request sends.
 */
public class AttendanceMonthlyWise extends AppCompatActivity {
    TextView select_class, select_section, select_session,select_group,select_stream,submit;
    AlertDialog alertDialog;
    CharSequence[] charSequence1;
    CardView class_cardview, section_cardview, session_cardview,group_cardview,stream_cardview;
    ArrayList<String> classname;
    /**
     * Empty until a section is picked; a new class choice resets it to "", so showStudents refuses
     * to load until a section of the current class is picked again.
     */
    String section = "";
    Toolbar toolbar;
    LinearLayout checkboxoption,group_layout;
    CheckBox selectall;
    Button show;
    /**
     * getsectionname holds the sections of the class picked last, rebuilt by splitSection and read
     * by the section picker.
     */
    ArrayList<String> getsectionname, getFathernumber;
    ArrayList<Student_Data_Model> arrayList;
    /**
     * Passed as the initial checked state of every student loaded by showStudents.
     */
    boolean flag = false;
    int sectionNumber;
    /**
     * classname1 is the picked class name, with "" meaning no class chosen yet.
     */
    String classname1 = "", senderid;
    ArrayList<String> current_section1;
    Session session;
    SharedPreferences sharedPreferences;
    String domain, school_code, urlname, getnewsession, schoolname,school_name, userclass_name, usersection;
    /**
     * Sent as the userdatabasename parameter of the stream, group and student requests.
     */
    static String userdatabasename;
    /**
     * Gains one entry per loaded student, each with attendance "P", and is serialised into
     * newArray after each addition.
     */
    ArrayList<AttendanceModel> attendanceModels;
    ListView listView;
    /**
     * stream is filled once by getnewstream, and group is filled by getGroup for the stream picked
     * last.
     */
    ArrayList<String>session_name,stream,group;
    /**
     * One entry per allowed class, in the same order as classname, each listing that class's
     * sections joined by "_".
     */
    ArrayList<String> sectionname;
    /**
     * month, year and date hold today's month as two digits, year as four digits and day of month
     * as two digits, in the default locale.
     */
    String month, year,date,newArray,session1;
    ArrayList<String>select_attendance1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_monthly_wise);
        month = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
        year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // The domain falls back to "" when none is stored.
        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");
        getsectionname = new ArrayList<>();
        classname = new ArrayList<>();
        getFathernumber = new ArrayList<>();

        session = new Session(getApplicationContext());
        HashMap<String, String> user = session.getData();
        urlname = user.get("urlname");
        schoolname = user.get("name");
        school_code = user.get("schoolcode");
        Log.e("school_code", school_code);
        sectionname = new ArrayList<>();
        class_cardview = findViewById(R.id.class_cardview);
        section_cardview = findViewById(R.id.section_cardview);
        session_cardview = findViewById(R.id.session_cardview);
        select_class = findViewById(R.id.select_class);
        select_section = findViewById(R.id.select_section);
        select_session = findViewById(R.id.select_session);
        checkboxoption = findViewById(R.id.checkboxoption);
        selectall = findViewById(R.id.selectall);
        show = findViewById(R.id.show);
        listView = findViewById(R.id.listviewmonthly);
        toolbar = findViewById(R.id.toolbar);
        // No listener is installed on select_session in this class, so this default is the only
        // session the request can carry.
        HashMap<String, String> udata = session.getpennel();
        getnewsession = udata.get("defualt_session");
        HashMap<String, String> user11 = session.getDatabaseName();
        userdatabasename = user11.get("userrightsdbname");
        senderid = user11.get("senderid");
        userclass_name = user11.get("Userrightclass");
        usersection = user11.get("userrightsection");
        // Pattern.quote makes the delimiter literal, because | and ? are regex metacharacters and
        // would otherwise be read as alternation and a quantifier. For example "10TH|?|11TH"
        // splits into "10TH" and "11TH".
        String delims = Pattern.quote("|?|");
        String sa[] = usersection.split(delims);
        String sa1[] = userclass_name.split(delims);
        current_section1 = new ArrayList<>();
        session_name = new ArrayList<>();
        arrayList = new ArrayList<>();
        select_attendance1 = new ArrayList<>();

        attendanceModels = new ArrayList<>();

        select_session.setText(getnewsession);
        // Classes and sections are copied in the same order, so index i in classname and in
        // sectionname refers to the same class; splitSection relies on that alignment.
        for (int m = 0; m < sa1.length; m++) {
            classname.add(sa1[m]);
        }
        for (int m = 0; m < sa.length; m++) {
            sectionname.add(sa[m]);
        }

        toolbar.setTitle("Monthly Attendance Report");
        group_layout=findViewById(R.id.group_layout);
        group_cardview=findViewById(R.id.group_cardview);
        stream_cardview=findViewById(R.id.stream_cardview);
        select_group=findViewById(R.id.selectgroup);
        select_stream=findViewById(R.id.selectstream);
        group=new ArrayList<>();
        stream=new ArrayList<>();

        // The stream download starts at creation so the stream list is normally filled before the
        // user opens the stream picker.
        getnewstream();
        // These click listeners only reinstall the same touch listeners that the calls at the end
        // of onCreate already set.
        select_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchGroup();
            }
        });

        select_stream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchStream();
            }
        });
        select_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchClassData();
            }
        });

        select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSectionData();
            }
        });

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudents();
            }
        });
        // These four calls install the touch listeners that open the group, stream, class and
        // section pickers.
        fetchGroup();
        fetchStream();
        fetchClassData();
        fetchSectionData();
    }


    /**
     * Both stay "" unless a stream or group is picked, and are sent as they are with the student
     * request, so other classes send empty values.
     */
    String group1="",stream1="";
    private void fetchClassData() {
        // Installed from onCreate, so each ACTION_DOWN on the view, the first tap included, opens
        // the class picker. Because onTouch returns true, every touch is consumed and the click
        // listener does not fire on a tap.
        select_class.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, not only ACTION_DOWN.
                current_section1.clear();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The dialog items are taken from classname at touch time, so the index which
                    // matches a position in classname and in sectionname.
                    final CharSequence[] charSequence = classname.toArray(new CharSequence[classname.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceMonthlyWise.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.teacher_selectclass, null);
                    builder.setCustomTitle(view);
                    builder.setItems(charSequence, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing a class clears the section label and value, so a section of
                            // a previously picked class cannot be sent with the new class.
                            select_class.setText(String.valueOf(charSequence[which]));
                            classname1 = String.valueOf(charSequence[which]);
                            select_section.setText("");
                            section = "";
                            Log.e("value=>>", String.valueOf(which));
                            Log.e("value=>>", classname1);
                            // Group and stream selection only applies to 11th and 12th classes
                            if(classname1.equalsIgnoreCase("11TH")||classname1.equalsIgnoreCase("12TH"))
                            {
                                group_layout.setVisibility(View.VISIBLE);
                            }else{
                                group_layout.setVisibility(View.GONE);
                            }
                            // The dialog index is passed as text and parsed back in splitSection;
                            // picking the second class passes "1" and reads sectionname.get(1).
                            splitSection(String.valueOf(which));

                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }
                return true;
            }
        });
    }

    private void fetchGroup() {
        // Same pattern as the class picker: touches open the group dialog.
        select_group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The items are copied from group at touch time, so the dialog is empty if
                    // getGroup's response has not yet arrived.
                    final CharSequence[] charSequence = group.toArray(new CharSequence[group.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceMonthlyWise.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.teacher_select_group, null);
                    builder.setCustomTitle(view);
                    builder.setItems(charSequence, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            select_group.setText(String.valueOf(charSequence[which]));
                            // Stored for showStudents, which sends it as the group parameter.
                            group1 = String.valueOf(charSequence[which]);

                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }
                return true;
            }
        });
    }

    private void fetchStream()
    {
        // Same pattern as the class picker: touches open the stream dialog.
        select_stream.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // group is emptied on each touch event of the stream picker, before a stream is
                // chosen, so getGroup's later appends start from an empty list.
                group.clear();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final CharSequence[] charSequence = stream.toArray(new CharSequence[stream.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceMonthlyWise.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.teacher_select_stream, null);
                    builder.setCustomTitle(view);
                    builder.setItems(charSequence, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            select_stream.setText(String.valueOf(charSequence[which]));
                            stream1 = String.valueOf(charSequence[which]);
                            // getGroup runs asynchronously, so the group picker only shows the new
                            // stream's groups after its response is handled.
                            getGroup( String.valueOf(charSequence[which]));

                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }
                return true;
            }
        });

    }



    // The sections of a class are stored at the class's index, separated by "_"
    public void splitSection(String no) {
        // no must be a decimal index below sectionname.size(). For example, with sectionname
        // holding "A_B" and "C", splitSection("0") leaves getsectionname holding A and B.
        String sectionNo = sectionname.get(Integer.parseInt(no));
        // Cleared first so sections of the class picked earlier do not remain in the picker.
        getsectionname.clear();
        String[] sct = sectionNo.split("_");
        for (int i = 0; i < sct.length; i++) {
            getsectionname.add(sct[i]);
        }
    }

    private void fetchSectionData() {
        select_section.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // This local array shadows the charSequence1 field and holds whatever
                    // splitSection last produced, which is empty before any class is picked.
                    final CharSequence[] charSequence1 = getsectionname.toArray(new CharSequence[getsectionname.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceMonthlyWise.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.teacher_select_section, null);
                    builder.setCustomTitle(view);
                    builder.setItems(charSequence1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            select_section.setText(charSequence1[which]);
                            // Stored for showStudents; it stays set until a new class is picked.
                            section = String.valueOf(charSequence1[which]);

                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();

                }
                return true;
            }
        });
    }

    /**
     * Runs once from onCreate. stream fills asynchronously, so the stream picker is empty until
     * this response arrives. A network error leaves the list empty with a toast, and blank stream
     * names are skipped.
     */
    public void getnewstream() {
        // The host is built from the stored domain.
        final String getstream = "https://" + domain + ".com/school_software/newfolderwiseapi/teacherapp/studentRegister/getstream.php";
        Log.e("url==>>", getstream);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getstream, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status is compared as text; only "1" adds streams. A missing status or data
                    // key throws JSONException, which is printed, and the list is left as it was.
                    String getstatus = jsonObject.getString("status");
                    if (getstatus.equalsIgnoreCase("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject way = data.getJSONObject(i);
                            Log.e("ChechData: ", way.getString("stream_name"));
                            if (!(way.getString("stream_name").equalsIgnoreCase(""))) {
                                stream.add(way.getString("stream_name"));
                            }

                        }
                    }
                } catch (JSONException e) {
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
                // The request body carries only the database name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userdatabasename", userdatabasename);
                return params;
            }
        };
        // Each call creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Appends the groups of g_stream to group, skipping blank names. A network error shows a toast.
     * Clearing stale groups depends on fetchStream's touch handler.
     */
    private void getGroup(final String g_stream) {
        // Same host pattern as getnewstream, with the chosen stream sent as stream_name.
        final String getGroup = "https://" + domain + ".com/school_software/newfolderwiseapi/teacherapp/studentRegister/getGroup.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponseGroup: ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String getstatus = jsonObject.getString("status");
                    // Only status "1" adds groups; any other status leaves group as the stream
                    // picker left it.
                    if (getstatus.equalsIgnoreCase("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject way = data.getJSONObject(i);
                            if (!(way.getString("group_name").equalsIgnoreCase(""))) {
                                group.add(way.getString("group_name"));
                            }
                        }
                    }
                } catch (JSONException e) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("userdatabasename", userdatabasename);
                // g_stream is the exact text of the picked stream entry.
                params.put("stream_name", g_stream);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    private void showStudents() {
        // The adapter holds this same list, so clearing it here drops the rows shown by any
        // earlier load.
        arrayList.clear();
        try {
            // Until a class and section have been picked, classname1 and section are "", so the
            // first missing one is asked for.
            if (getnewsession.equalsIgnoreCase("") || section.equalsIgnoreCase("") || classname1.equalsIgnoreCase("")) {
                // The checks run in the order session, class, section, so only the first missing
                // field gets a toast.
                if (getnewsession.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();
                } else if (classname1.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                } else if (section.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Section", Toast.LENGTH_SHORT).show();
                } else if (getnewsession.equalsIgnoreCase("") && classname1.equalsIgnoreCase("") && section.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), "Please Select Section", Toast.LENGTH_SHORT).show();
                }

            } else {
                // The path joins two string resources with the file name, under the same
                // domain-based host.
                final String TagUpload = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/" + getString(R.string.teacherstudentattendance) + "register_photo.php";
                Log.e("ghfghf=>>", TagUpload);
                // The progress dialog stays up until either the response or the error callback
                // cancels it.
                final ProgressDialog progressDialog = new ProgressDialog(AttendanceMonthlyWise.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, TagUpload, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("resss=>>", response);
                        // The pickers are hidden and the list shown as soon as any response
                        // arrives, before its status is checked, so even a failed status leaves
                        // the picker cards hidden.
                        listView.setVisibility(View.VISIBLE);
                        checkboxoption.setVisibility(View.GONE);
                        class_cardview.setVisibility(View.GONE);
                        section_cardview.setVisibility(View.GONE);
                        session_cardview.setVisibility(View.GONE);
                        show.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("status");
                            if (success.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // Every student starts marked "P", with the checked state
                                    // taken from flag.
                                    Student_Data_Model user = new Student_Data_Model();
                                    user.setStu_roll_no(jsonObject1.getString("student_roll_no"));
                                    user.setStu_name(jsonObject1.getString("student_name"));
                                    user.setStu_photo(jsonObject1.getString("student_photo"));
                                    user.setStu_parent_photo(jsonObject1.getString("student_parents_photo"));
                                    user.setStu_guardian_photo(jsonObject1.getString("student_guardian_photo"));
                                    user.setStu_father_name(jsonObject1.getString("student_father_name"));
                                    user.setRf_id_no(jsonObject1.getString("student_rf_id_number"));
                                    user.setStu_contact_number(jsonObject1.getString("student_contact_number"));
                                    user.setStudent_father_contact_number(jsonObject1.getString("student_father_contact_number"));
                                    user.setChecked(flag);
                                    user.setSetattendance("P");
                                    // The group row is hidden only when the response holds at
                                    // least one student.
                                    group_layout.setVisibility(View.GONE);
                                    arrayList.add(user);

                                    // A new adapter is set over the shared arrayList for each row,
                                    // so after the loop the list shows every student added.
                                    CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), arrayList);
                                    listView.setAdapter(customAdapter);

                                    // Receives "P", the roll number, the name and the RF id
                                    // number, along with two empty strings.
                                    AttendanceModel attendanceModel = new AttendanceModel("P", jsonObject1.getString("student_roll_no")
                                            , "", jsonObject1.getString("student_name"),
                                            jsonObject1.getString("student_rf_id_number"), "");
                                    attendanceModels.add(attendanceModel);

                                    Gson gson = new Gson();
                                    // newArray is rewritten after each row; after the loop it
                                    // holds the JSON of every entry in attendanceModels.
                                    newArray = gson.toJson(attendanceModels);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog is closed after parsing, whether or not parsing succeeded.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog is closed; no message is shown and
                        // the pickers stay visible.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // classname1, section and getnewsession are non-empty here because of the
                        // earlier checks; group1 and stream1 may still be "".
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("student_class", classname1);
                        params.put("student_section", section);
                        params.put("session_value", getnewsession);
                        params.put("userdatabasename", userdatabasename);
                        params.put("group", group1);
                        params.put("stream", stream1);
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Starts AttendanceReport without calling super, so the back key does not finish this
        // activity by itself.
        startActivity(new Intent(getApplicationContext(), AttendanceReport.class));
    }

    /**
     * Builds one row per student with a button that opens that student's monthly report.
     */
    class CustomAdapter extends BaseAdapter {
        Context context;
        ArrayList<Student_Data_Model> arrayList;
        LayoutInflater layoutInflater;


        public CustomAdapter(Context applicationContext, ArrayList<Student_Data_Model> arrayList) {
            this.context = applicationContext;
            // The constructor keeps the list reference passed in, so the activity's arrayList and
            // this adapter share one list.
            this.arrayList = arrayList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the student model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; the convertView passed in is not reused.
            convertView = layoutInflater.inflate(R.layout.getmonthly_student_list, null, false);
            ImageView getStudent_profile = convertView.findViewById(R.id.student_image);
            Button show = convertView.findViewById(R.id.showattendance);
            TextView getStudent_name = convertView.findViewById(R.id.stu_name);
            TextView getStudent_rollnumber = convertView.findViewById(R.id.stu_roll_no);
            TextView getStudent_fathername = convertView.findViewById(R.id.stu_father_name);

            // The photo field is decoded as Base64 image data. Text that is not valid Base64 makes
            // decode throw IllegalArgumentException, and bytes that are not an image make
            // decodeByteArray return null, which leaves the image view empty.
            byte[] decodedString1 = Base64.decode(arrayList.get(position).getStu_photo(), Base64.DEFAULT);
            Bitmap decodedByte1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
            getStudent_profile.setImageBitmap(decodedByte1);
            getStudent_name.setText(arrayList.get(position).getStu_name());
            getStudent_fathername.setText(arrayList.get(position).getStu_father_name());
            getStudent_rollnumber.setText(arrayList.get(position).getStu_roll_no());


            // The listener captures position, so the button opens ShowMonthlyReport with the roll
            // number and name of the student in this row.
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getApplicationContext(), ShowMonthlyReport.class);
                    intent.putExtra("roll_number",String.valueOf(arrayList.get(position).getStu_roll_no()));
                    intent.putExtra("student_name",String.valueOf(arrayList.get(position).getStu_name()));

                    startActivity(intent);
                }
            });


            return convertView;
        }
    }
}
