/*
 * Loads the student leave applications assigned to the signed-in faculty member, lists them, and
 * lets the teacher view each application's image, edit its dates and send an approved or
 * not-approved decision. onCreate reads the domain, database name and faculty details from shared
 * preferences and the session, then getLeaveName posts them to the server and fills a shared list
 * of LeaveStudentModel rows. CustomAdapter builds one row view per entry and wires its own image,
 * date and decision listeners. Each decision recomputes the total days from the row's date texts
 * and posts the row's fields to the approval script. Both a successful decision and the back
 * button start TeacherMainActivity2.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherMainActivity2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the request plumbing; the inner adapter reaches its fields (domain, session,
 * static names) directly, so those must be set in onCreate before any row is clicked.
 */
public class LeaveApproval extends AppCompatActivity{

    TextView approved_by;
    /**
     * Static, so the value is shared by every instance of this activity; it is read later inside
     * Volley getParams overrides, at the moment each request is sent.
     */
    static String userdatabasename;
    ArrayList<String> facultyArrayList;
    /**
     * Rows parsed from the server; the adapter keeps this same list instance, not a copy.
     */
    ArrayList<LeaveStudentModel> arrayList;
    /**
     * Set from the session in onCreate; facultyemail filters the leave query and facultyname is
     * sent as approved_by on every decision.
     */
    static String facultyname, facultyemail;
    Toolbar toolbar;
    ListView listview;
    String msg = "";
    String urlname;
    Session session;
    SharedPreferences sharedPreferences;
    String domain;
    /**
     * Shared scratch values reused by both decision buttons of every row; each click overwrites
     * them before use.
     */
    Date date3,date4;
    /**
     * Single-digit month and day are accepted, so it parses the unpadded "year-month-day" text the
     * date pickers write, with a fixed time appended before parsing.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d hh:mm:ss");
    int mYear2, mMonth2, mDay2,mYear3,mMonth3,mDay5;
    DatePickerDialog datePickerDialog;
    String getcurrentDate;
    AlertDialog alertDialog;
    String approved_faculty,mDay3,mDay4;
    long elapsedDays1;
    int day2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_leave_approval);
        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");
        arrayList = new ArrayList<>();
        facultyArrayList = new ArrayList<>();
        //get current date
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted once at creation as yyyy-MM-dd and sent as last_updated_date with each
        // decision, so a decision made after midnight still carries the day the screen was opened.
        getcurrentDate = df.format(c.getTime());
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Leave Approval");

        session = new Session(this);
        HashMap<String, String> user = session.getData();
        urlname = user.get("urlname");
        // userrightsdbname selects the server-side database and is posted with every request
        // below.
        HashMap<String, String> user2 = session.getDatabaseName();
        userdatabasename = user2.get("userrightsdbname");
        listview = findViewById(R.id.listview);

        // Starts the asynchronous load; the list stays empty until the response arrives.
        getLeaveName();
        HashMap<String, String> user3 = session.getData();
        facultyemail = user3.get("Facultymail");

        facultyname = user3.get("Facultyname");
        Log.e("facultyname=>>", facultyname);



    }

    private void getLeaveName() {
        // Built from the domain plus two string resources; for a domain of "abc" the host is
        // abc.com, and the resources supply the path before the script name.
        final String url = "https://"+domain+".com/"+getString(R.string.teacherbaseurl)+"/"+getString(R.string.teacherleaveApproval)+"get_leave_student_name.php";
        Log.e("url===>>>",url);
        // Shown until the response or error arrives; both listeners cancel it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();// string request params...
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    // Only a "result" of ok (any case) carries the leave_student array; anything
                    // else counts as no data.
                    if (result.equalsIgnoreCase("ok")) {
                        JSONArray arrayName = jsonObject.getJSONArray("leave_student");
                        for (int i = 0; i < arrayName.length(); i++) {
                            JSONObject object = arrayName.getJSONObject(i);
                            LeaveStudentModel model=new LeaveStudentModel();
                            model.setS_no(object.getString("s_no"));
                            model.setStu_name(object.getString("student_name"));
                            model.setApplaction_status(object.getString("update_status"));
                            model.setStu_class(object.getString("student_class"));
                            model.setStu_roll_no(object.getString("student_roll_no"));
                            model.setFrom_date(object.getString("leave_from_date"));
                            model.setTo_date(object.getString("leave_to_date"));
                            model.setTotal_days(object.getString("leave_total_day"));
                            arrayList.add(model);
                            // A new adapter over the shared list is set on each pass, so after the
                            // last entry the list shows every row; an empty array sets no adapter
                            // and the list stays blank.
                            CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), arrayList);
                            listview.setAdapter(customAdapter);
                        }
                    }else
                    {
                        // Cancelled here before the toast so the dialog is gone before
                        // TeacherMainActivity2 starts; this activity itself is not finished.
                        progressDialog.cancel();
                        Toast.makeText(LeaveApproval.this, "No data available", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LeaveApproval.this, TeacherMainActivity2.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Guard needed because the non-ok branch may already have cancelled the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only dismiss the dialog; no message is shown and the list stays
                // empty.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read at send time, so the static fields must hold the session values by then.
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                map.put("faculty_email", facultyemail);
                return map;
            }

        };
        // A fresh queue is created per request rather than shared across the activity.
        Volley.newRequestQueue(this).add(request);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then TeacherMainActivity2 is started on top.
        super.onBackPressed();
        Intent intent = new Intent(this, TeacherMainActivity2.class);
        startActivity(intent);
    }

    /**
     * Inner class, so its listeners use the activity's domain, session, static names and shared
     * date fields directly.
     */
    class CustomAdapter extends BaseAdapter {

        Context context;
        ArrayList<LeaveStudentModel> arrayList;
        LayoutInflater layoutInflater;

        public CustomAdapter(Context context, ArrayList<LeaveStudentModel> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model; callers must index arrayList to
            // get row data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each row's
            // listeners capture that row's own views and final position.
            final View row = layoutInflater.inflate(R.layout.teacher_leave_layout, null, false);
            // circleImageView and image come from the same view id and refer to the same widget.
            final CircleImageView circleImageView = row.findViewById(R.id.leave_app_image);
            final TextView  status=row.findViewById(R.id.leavestatus);

            final ImageView image = row.findViewById(R.id.leave_app_image);
            TextView stu_name = row.findViewById(R.id.stu_name);
            TextView stu_roll_no = row.findViewById(R.id.stu_roll_no);
            final TextView stu_from_date = row.findViewById(R.id.from_date);
            final TextView stu_to_date = row.findViewById(R.id.to_date);
            final TextView stu_total_days = row.findViewById(R.id.total_days);
            final Button approved = row.findViewById(R.id.approved);
            Button not_approved = row.findViewById(R.id.not_approved);
            LinearLayout fromlayout = row.findViewById(R.id.from_date_layout);
            LinearLayout tolayout = row.findViewById(R.id.to_date_layout);


            stu_name.setText(arrayList.get(position).getStu_name());
            stu_roll_no.setText(arrayList.get(position).getStu_roll_no());
            stu_from_date.setText(arrayList.get(position).getFrom_date());
            stu_to_date.setText(arrayList.get(position).getTo_date());
            stu_total_days.setText(arrayList.get(position).getTotal_days());
            // Shows the update_status text received from the server; it is not changed locally
            // after a decision.
            status.setText(arrayList.get(position).getApplaction_status());

           // Tapping the applicant image fetches the stored application image for this row by its
           // s_no.
           circleImageView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   String url = "https://"+domain+".com/"+getString(R.string.teacherbaseurl)+"/"+getString(R.string.teacherleaveApproval)+"get_image_blob.php";
                   final ProgressDialog progressDialog = new ProgressDialog(LeaveApproval.this);
                   progressDialog.setMessage("Please wait...");
                   progressDialog.show();

                   // string request params...
                   StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                       @Override
                       public void onResponse(String response) {
                           try {
                               JSONObject jsonObject = new JSONObject(response);
                               String result = jsonObject.getString("result");
                               // A non-ok result does nothing beyond cancelling the dialog below.
                               if (result.equalsIgnoreCase("ok")) {
                                   JSONArray arrayName = jsonObject.getJSONArray("leave_student");
                                   // Each entry in the array opens its own dialog, so several
                                   // entries produce stacked dialogs.
                                   for (int i = 0; i < arrayName.length(); i++) {
                                       JSONObject object = arrayName.getJSONObject(i);


                                       String  msg = object.getString("application_blob_image");

                                       AlertDialog.Builder alert = new AlertDialog.Builder(LeaveApproval.this);
                                       LayoutInflater inflater = getLayoutInflater();
                                       final View dialogLayout = inflater.inflate(R.layout.teacher_activity_image_show, null);
                                       PhotoView photoview = dialogLayout.findViewById(R.id.showiamge);
                                       // The field is Base64 text; decoding gives the raw image
                                       // bytes, which BitmapFactory turns into a bitmap for the
                                       // zoomable PhotoView.
                                       byte[] imageBytes = Base64.decode(msg, Base64.DEFAULT);
                                       Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                       photoview.setImageBitmap(decodedImage);
                                       alert.setView(dialogLayout);
                                       alert.create().show();


                                   }

                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }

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
                           Map<String, String> map = new HashMap<>();
                           map.put("userdatabasename", userdatabasename);
                           // position is the final parameter captured from getView, so the request
                           // always targets the row that was tapped.
                           map.put("s_no", arrayList.get(position).getS_no());
                           return map;
                       }

                   };
                   Volley.newRequestQueue(LeaveApproval.this).add(request);
               }
           });
            fromlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date, not on the date already shown in the row.
                    final Calendar c = Calendar.getInstance();
                    mYear2 = c.get(Calendar.YEAR); // current year
                    mMonth2 = c.get(Calendar.MONTH); // current month
                    mDay2 = c.get(Calendar.DAY_OF_MONTH); // current day


                    datePickerDialog = new DatePickerDialog(LeaveApproval.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year2, int monthOfYear, int dayOfMonth) {
                            // The picker's month is zero-based, hence the +1; choosing the third
                            // month and day 7 writes year-3-7, the unpadded form simpleDateFormat
                            // expects.
                            stu_from_date.setText(year2 + "-"
                                    + (monthOfYear + 1) + "-" + dayOfMonth);
                            day2 = dayOfMonth;
                            mDay3 = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year2;

                        }
                    }, mYear2, mMonth2, mDay2);
                    // Total days is reset to 0 in the model and the view as soon as the from-date
                    // picker opens, even if the picker is then cancelled; a decision click
                    // recomputes it from both dates.
                    arrayList.get(position).setTotal_days("0");
                    stu_total_days.setText("0");
                    datePickerDialog.show();
                }
            });
            tolayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar c = Calendar.getInstance();
                    mYear3 = c.get(Calendar.YEAR); // current year
                    mMonth3 = c.get(Calendar.MONTH); // current month
                    mDay5 = c.get(Calendar.DAY_OF_MONTH); // current day


                    datePickerDialog = new DatePickerDialog(LeaveApproval.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year3, int monthOfYear2, int dayOfMonth2) {
                            // Same unpadded year-month-day text as the from date, so both parse
                            // with one pattern; opening this picker leaves the total days as it
                            // is.
                            stu_to_date.setText(year3 + "-"
                                    + (monthOfYear2 + 1) + "-" + dayOfMonth2);
                            day2 = dayOfMonth2;
                            mDay4 = dayOfMonth2 + "/" + (monthOfYear2 + 1) + "/" + year3;
                        }
                    }, mYear3, mMonth3, mDay5);
                    datePickerDialog.show();
                }
            });
            not_approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        //Parse the row's own dates, as picked or as received
                        date3 = simpleDateFormat.parse(stu_from_date.getText() + " 12:00:00");
                        date4 = simpleDateFormat.parse(stu_to_date.getText() + " 12:00:00");
                        long difference = date4.getTime() - date3.getTime();
                        // Integer division by 86,400,000 ms truncates to whole days, and adding
                        // one makes the count inclusive: from day 1 to day 5 of one month gives 4
                        // days between, so 5 total; a to date two days before the from date gives
                        // -2 + 1 = -1.
                        long daysBetween = (difference / (1000 * 60 * 60 * 24));
                        elapsedDays1 = daysBetween + 1;
                        stu_total_days.setText(String.valueOf(elapsedDays1));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String url = "https://"+domain+".com/"+getString(R.string.teacherbaseurl)+"/"+getString(R.string.teacherleaveApproval)+"leave_approval.php";
                    msg = approved.getText().toString();

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The raw response is logged before parsing.
                            Log.e("response====>>>",response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String result = obj.getString("result");
                                // Only an ok result moves the teacher back to
                                // TeacherMainActivity2; any other result only shows a toast and
                                // keeps this screen.
                                if (result.equalsIgnoreCase("ok")) {

                                    Toast.makeText(getApplicationContext(), "Your Approval Has-been Send.",Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(LeaveApproval.this, TeacherMainActivity2.class);
                                    startActivity(intent);


                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Something wrong.",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley error, including timeouts and server errors, shows this
                            // toast and starts a new LeaveApproval on top of the current one,
                            // which reloads the list.
                            Toast.makeText(getApplicationContext(), "Please Select Approved By Field.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LeaveApproval.this, LeaveApproval.class);
                            startActivity(intent);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Runs when Volley sends the request, so from, to and total days are
                            // read from the row's text views as they are at that moment.
                            Map<String, String> params = new HashMap<>();
                            params.put("student_roll_no",arrayList.get(position).getStu_roll_no());
                            params.put("approved_by",facultyname);

                            // The only field that differs from the approve request apart from
                            // logging; the server receives the text Not approved.
                            params.put("update_status",  "Not approved");

                            params.put("from_date",stu_from_date.getText().toString());
                            params.put("to_date",stu_to_date.getText().toString());
                            params.put("total_days",stu_total_days.getText().toString());
                            params.put("s_no",arrayList.get(position).getS_no());
                            Log.e("s_no",arrayList.get(position).getS_no());
                            params.put("stu_class",arrayList.get(position).getStu_class());
                            // The session value comes from the session's getpennel map under the
                            // defualt_session key.
                            params.put("session_value", session.getpennel().get("defualt_session"));
                            params.put("last_updated_date", getcurrentDate);
                            params.put("userdatabasename", userdatabasename);

                            return params;

                        }

                    };
                    //creating request queue
                    RequestQueue requestQueue = Volley.newRequestQueue(context);

                    //adding the string request to request queue
                    requestQueue.add(stringRequest);
                }
            });

            // Same flow as the not-approved button: recompute total days, post the row, and return
            // to TeacherMainActivity2 on an ok result.
            approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        //Parse the row's own dates, as picked or as received
                        date3 = simpleDateFormat.parse(stu_from_date.getText() + " 12:00:00");
                        date4 = simpleDateFormat.parse(stu_to_date.getText() + " 12:00:00");
                        long difference = date4.getTime() - date3.getTime();
                        long daysBetween = (difference / (1000 * 60 * 60 * 24));
                        elapsedDays1 = daysBetween + 1;
                        stu_total_days.setText(String.valueOf(elapsedDays1));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String url = "https://"+domain+".com/"+getString(R.string.teacherbaseurl)+"/"+getString(R.string.teacherleaveApproval)+"leave_approval.php";

                    // The button's current label is stored in the shared msg field before the
                    // request is built.
                    msg = approved.getText().toString();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("response====>>>",response);

                            try {
                                JSONObject obj = new JSONObject(response);
                                String result = obj.getString("result");
                                if (result.equalsIgnoreCase("ok")) {
                                    Toast.makeText(getApplicationContext(), "Your Approval Has-been Send.", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(LeaveApproval.this, TeacherMainActivity2.class);
                                    startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Something wrong.", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), "Please Select Approved By Field.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LeaveApproval.this, LeaveApproval.class);
                            startActivity(intent);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("student_roll_no", arrayList.get(position).getStu_roll_no());
                            // Each parameter is logged as it is added; the total_days entry is
                            // logged under the to_date tag with the to date value.
                            Log.e("student_roll_no", arrayList.get(position).getStu_roll_no());
                            params.put("approved_by", facultyname);
                            Log.e("approved_by", facultyname);
                            // Lowercase approved is sent here, while the other button sends Not
                            // approved; the server receives these exact strings.
                            params.put("update_status",  "approved");
                            params.put("from_date", stu_from_date.getText().toString());
                            Log.e("from_date", stu_from_date.getText().toString());
                            params.put("to_date", stu_to_date.getText().toString());
                            Log.e("to_date", stu_to_date.getText().toString());
                            params.put("total_days", stu_total_days.getText().toString());
                            Log.e("to_date", stu_to_date.getText().toString());
                            params.put("s_no", arrayList.get(position).getS_no());
                            Log.e("s_no", arrayList.get(position).getS_no());
                            params.put("stu_class", arrayList.get(position).getStu_class());
                            Log.e("stu_class", arrayList.get(position).getStu_class());
                            params.put("session_value", session.getpennel().get("defualt_session"));
                            // Carries the date captured in onCreate, not the time of the click.
                            params.put("last_updated_date", getcurrentDate);
                            Log.e("getcurrentDate", getcurrentDate);
                            params.put("userdatabasename", userdatabasename);
                            Log.e("userdatabasename", userdatabasename);

                            return params;

                        }

                    };
                    //creating request queue
                    RequestQueue requestQueue = Volley.newRequestQueue(context);

                    //adding the string request to request queue
                    requestQueue.add(stringRequest);

                }
            });
            // The freshly inflated row is returned with every listener bound to this position.
            return row;
        }
    }
}
