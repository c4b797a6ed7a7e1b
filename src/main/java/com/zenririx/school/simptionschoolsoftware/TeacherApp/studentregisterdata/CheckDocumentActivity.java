/*
 * Lists the students of one session, class and section with the upload state of each of their
 * documents, and lets a teacher open an uploaded document or start an upload. onCreate reads the
 * domain from shared preferences, the database name from Session and the three selectors from the
 * launching Intent, then calls showStudents. showStudents POSTs the selectors to a per-domain
 * endpoint with Volley and fills arrayList from the reply. CustomAdapter renders that same list.
 * Each row either offers a document to view in ImageShow or offers an upload through
 * UploadDocumentImage, which is given the selectors, a document_type and the roll number.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Student_Data_Model;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval.ImageShow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDocumentActivity extends AppCompatActivity {

    TextView select_session, select_class, select_section;
    CardView session_cardview, class_cardview, section_cardview;
    Button show;
    Session session;
    Intent intent;

    String domain;

    static String usersection;
    static String userclass_name;
    /**
     * Static and set once in onCreate from the session's "userrightsdbname" entry. The request's
     * getParams reads it when the POST body is built, so it must be set before showStudents runs.
     */
    static String userdatabasename;
    AlertDialog alertDialog;

    SharedPreferences sharedPreferences;

    ArrayList<String> session_name;
    ArrayList<String> getsectionname, sectionname, current_section1;
    int sectionNumber;
    String urlname;

    ListView listView;

    /**
     * The one list that both the response listener appends to and every CustomAdapter built here
     * wraps, so rows parsed so far are what the ListView shows.
     */
    ArrayList<Student_Data_Model> arrayList;

    ArrayList<String> classname;

    /**
     * Replaced in onCreate by the launching Intent's extras. The upload click listeners in
     * CustomAdapter read these activity fields, not showStudents' parameters of the same names,
     * and forward them to UploadDocumentImage.
     */
    String classname1 = "";
    String section = "";

    String session1 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_check_document);

        session = new Session(CheckDocumentActivity.this);
        arrayList = new ArrayList<>();

        listView = findViewById(R.id.listview);

        sharedPreferences = Sharedpreference.with(CheckDocumentActivity.this).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");

        HashMap<String, String> user = session.getData();
        urlname = user.get("urlname");

        HashMap<String, String> database = session.getDatabaseName();
        userdatabasename = database.get("userrightsdbname");

        intent = getIntent();

        // The same three extra keys are passed on unchanged to UploadDocumentImage by each upload
        // button, so both screens agree on the selection.
        session1 = intent.getStringExtra("session1");
        section = intent.getStringExtra("section");
        classname1 = intent.getStringExtra("classname1");

        Log.e("student_class",classname1);
        Log.e("student_section",section);
        Log.e("session_value",session1);
        Log.e("userdatabasename",userdatabasename);

        // Loading starts right away from onCreate. No selector UI on this screen is wired up, so
        // the values come only from the Intent.
        showStudents( session1,section ,classname1);

    }

    /**
     * Sends one POST with the three selectors plus the database name, then appends one
     * Student_Data_Model per entry of the reply's "data" array to arrayList. It attaches the list
     * to the ListView and shows a toast instead when a selector is empty. Any exception thrown
     * inside is caught and dropped without a message.
     */
    private void showStudents( final String session1, final String section,
                               final String classname1) {

        Log.e("student_class1",classname1);
        Log.e("student_section1",section);
        Log.e("session_value1",session1);

        try {
            // A request is sent only when all three selectors are non-empty. Otherwise the else-if
            // chain below shows a single toast.
            if (!session1.equalsIgnoreCase("") &&
                    !section.equalsIgnoreCase("") &&
                    !classname1.equalsIgnoreCase("")) {
                String url = "https://" + domain + ".com/apiblob/Adminapp/studentRegister/register_document_uploads.php";

                Log.e("url=>>", url.toString());
                // Shown before the request is queued and cancelled in both the success and the
                // error listener, so it closes whichever way the request ends.
                final ProgressDialog progressDialog = new ProgressDialog(CheckDocumentActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("responseokjhdhjkh==>", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only a status of "1" fills the list. For any other status the list
                            // stays as it was, the dialog still closes, and no message is shown.
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every listed key must be present in each entry. getString
                                    // throws JSONException for a missing key, which ends the loop,
                                    // so entries after a bad one are skipped while earlier ones
                                    // stay in the list.
                                    JSONObject category_data = jsonArray.getJSONObject(i);
                                    Student_Data_Model student_data_model = new Student_Data_Model();

                                    student_data_model.setStu_roll_no(category_data.getString("student_roll_no"));
                                    student_data_model.setStu_name(category_data.getString("student_name"));
                                    student_data_model.setStu_photo(category_data.getString("student_photo"));
                                    student_data_model.setStudent_last_passed_marksheet(category_data.getString("student_last_passed_marksheet"));
                                    student_data_model.setStudent_tc(category_data.getString("student_tc"));
                                    student_data_model.setStudent_income_certificate(category_data.getString("student_income_certificate"));
                                    student_data_model.setStudent_caste_certificate(category_data.getString("student_caste_certificate"));
                                    student_data_model.setStudent_dob_certificate(category_data.getString("student_dob_certificate"));

                                    // The Aadhaar card value is read from
                                    // "student_adhar_card_image" but stored through
                                    // setAdhardcard_img. It is handed to ImageShow as an
                                    // "imageurl" like the other documents.
                                    student_data_model.setAdhardcard_img(category_data.getString("student_adhar_card_image"));

                                    arrayList.add(student_data_model);

                                    // A new adapter is set after each entry is added. With three
                                    // entries the ListView is rebound three times, and after the
                                    // loop it shows all three.
                                    CustomAdapter customAdapter = new CustomAdapter
                                            (getApplicationContext(), arrayList);
                                    listView.setAdapter(customAdapter);

                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the parse, whether or not it threw, so a malformed reply
                        // still clears the dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // On a network or HTTP error the dialog is closed and nothing else
                        // happens. The list keeps whatever it held before.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("student_class", classname1);
                        map.put("student_section", section);
                        map.put("session_value", session1);
                        map.put("userdatabasename", userdatabasename);

                        return map;
                    }
                };

                // Each call builds its own request queue from the application context rather than
                // sharing one across calls.
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);

            } else if (session1.equalsIgnoreCase("")) {
                // Checks run in the order session, class, section, so only the first empty one
                // gets a toast. For example, with session filled and class and section both empty,
                // only "Please Select Class" appears.
                Toast.makeText(getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();

            } else if (classname1.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();

            } else if (section.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please Select Section", Toast.LENGTH_SHORT).show();

            } else if (session1.equalsIgnoreCase("")
                    && classname1.equalsIgnoreCase("")
                    && section.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Please Select Section", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){}
    }

    /**
     * Row adapter over the list it is given. Its arrayList field shadows the activity's field but
     * refers to the same list object passed in from the response listener.
     */
    class CustomAdapter extends BaseAdapter {
        Context context;
        ArrayList<Student_Data_Model> arrayList;
        LayoutInflater layoutInflater;


        public CustomAdapter(Context context, ArrayList<Student_Data_Model> arrayList) {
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
            // Returns the position as a boxed Integer, not the Student_Data_Model at that
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored. The visibility
            // swaps below only ever hide "upload" and show "show", so starting from the layout's
            // defaults keeps one student's state from carrying into another's row.
            convertView = layoutInflater.inflate(R.layout.teacher_documents_layout, null, false);


            TextView last_passed_certificate_upload = convertView.findViewById(R.id.last_passed_certificate_upload);
            TextView transfer_certificate_upload = convertView.findViewById(R.id.transfer_certificate_upload);
            TextView income_certificate_upload = convertView.findViewById(R.id.income_certificate_upload);
            TextView caste_of_certificate_upload = convertView.findViewById(R.id.caste_of_certificate_upload);
            TextView dob_certificate_upload = convertView.findViewById(R.id.dob_certificate_upload);
            TextView stu_name = convertView.findViewById(R.id.stu_name);
            TextView stu_roll = convertView.findViewById(R.id.stu_roll);


            CircleImageView stu_image = convertView.findViewById(R.id.stu_image);

            TextView last_passed_certificate_show = convertView.findViewById(R.id.last_passed_certificate_show);
            TextView transfer_certificate_show = convertView.findViewById(R.id.transfer_certificate_show);
            TextView income_certificate_show = convertView.findViewById(R.id.income_certificate_show);
            TextView caste_of_certificate_show = convertView.findViewById(R.id.caste_of_certificate_show);
            TextView dob_certificate_show = convertView.findViewById(R.id.dob_certificate_show);


            TextView AdharCardimg = convertView.findViewById(R.id.AdharCardimg);
            TextView AdharCardimgshow = convertView.findViewById(R.id.AdharCardimg_show);

            // The photo arrives as Base64 text and is decoded to a bitmap in place.
            // decodeByteArray returns null for bytes it cannot read, which leaves the image view
            // blank.
            byte[] imageAsBytes = Base64.decode(arrayList.get(position).getStu_photo(), Base64.DEFAULT);
            stu_image.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));

            // A non-empty value means the document exists, so the upload label is hidden and the
            // view label is shown. The same test is repeated below for each of the five other
            // documents.
            if (!arrayList.get(position).getAdhardcard_img().equalsIgnoreCase("")) {
                AdharCardimg.setVisibility(View.GONE);
                AdharCardimgshow.setVisibility(View.VISIBLE);
            }

            // Each view listener reads the list at click time through the captured position and
            // passes the stored value as "imageurl". startActivity here is the activity's own, so
            // no new-task flag is needed even though the Intent was built with the adapter's
            // context.
            AdharCardimgshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageShow.class);
                    intent.putExtra("imageurl", arrayList.get(position).getAdhardcard_img());
                    startActivity(intent);
                }
            });

            stu_name.setText(arrayList.get(position).getStu_name());
            stu_roll.setText(arrayList.get(position).getStu_roll_no());

            Log.e("tc=>>", arrayList.get(position).getStudent_tc());

            // Last passed marksheet works like the Aadhaar card: the view label appears only when
            // the stored value is non-empty.
            if (!arrayList.get(position).getStudent_last_passed_marksheet().equalsIgnoreCase("")) {
                last_passed_certificate_upload.setVisibility(View.GONE);
                last_passed_certificate_show.setVisibility(View.VISIBLE);
            }

            last_passed_certificate_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("arrayList =>>", arrayList.get(position).getStu_photo());

                    Intent intent = new Intent(context, ImageShow.class);
                    intent.putExtra("imageurl", arrayList.get(position).getStudent_last_passed_marksheet());
                    startActivity(intent);
                }
            });


            if (!arrayList.get(position).getStudent_tc().equalsIgnoreCase("")) {
                transfer_certificate_upload.setVisibility(View.GONE);
                transfer_certificate_show.setVisibility(View.VISIBLE);
            }

            transfer_certificate_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("arrayList =>>", arrayList.get(position).getStudent_tc());

                    Intent intent = new Intent(context, ImageShow.class);
                    intent.putExtra("imageurl", arrayList.get(position).getStudent_tc());
                    startActivity(intent);
                }
            });


            if (!arrayList.get(position).getStudent_income_certificate().equalsIgnoreCase("")) {
                income_certificate_upload.setVisibility(View.GONE);
                income_certificate_show.setVisibility(View.VISIBLE);
            }

            income_certificate_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("income_certif  =>>", arrayList.get(position).getStudent_income_certificate());

                    Intent intent = new Intent(context, ImageShow.class);
                    intent.putExtra("imageurl", arrayList.get(position).getStudent_income_certificate());
                    startActivity(intent);
                }
            });


            if (!arrayList.get(position).getStudent_caste_certificate().equalsIgnoreCase("")) {
                caste_of_certificate_upload.setVisibility(View.GONE);
                caste_of_certificate_show.setVisibility(View.VISIBLE);
            }

            caste_of_certificate_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ImageShow.class);
                    intent.putExtra("imageurl", arrayList.get(position).getStudent_caste_certificate());
                    startActivity(intent);
                }
            });


            if (!arrayList.get(position).getStudent_dob_certificate().equalsIgnoreCase("")) {
                dob_certificate_upload.setVisibility(View.GONE);
                dob_certificate_show.setVisibility(View.VISIBLE);

            }

            dob_certificate_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(context, ImageShow.class);
                    intent.putExtra("imageurl", arrayList.get(position).getStudent_dob_certificate());
                    startActivity(intent);
                }
            });


            // Upload listeners are attached whether or not the upload label is visible. A hidden
            // label cannot be tapped, so in practice upload is offered only for documents with an
            // empty value. Each listener passes a distinct document_type so UploadDocumentImage
            // knows which field to fill.
            last_passed_certificate_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent1 = new Intent(getApplicationContext(), UploadDocumentImage.class);
                    intent1.putExtra("session1", session1);
                    intent1.putExtra("section", section);
                    intent1.putExtra("classname1", classname1);
                    intent1.putExtra("document_type", "last_passed_marksheet");
                    intent1.putExtra("stu_roll_no", arrayList.get(position).getStu_roll_no());
                    startActivity(intent1);
                }
            });

            // Same as the marksheet upload, with document_type "transfer_certificate".
            transfer_certificate_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent1 = new Intent(getApplicationContext(), UploadDocumentImage.class);
                    intent1.putExtra("session1", session1);
                    intent1.putExtra("section", section);
                    intent1.putExtra("classname1", classname1);
                    intent1.putExtra("document_type", "transfer_certificate");
                    intent1.putExtra("stu_roll_no", arrayList.get(position).getStu_roll_no());
                    startActivity(intent1);
                }
            });

            // Same pattern, with document_type "income_certificate".
            income_certificate_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent1 = new Intent(getApplicationContext(), UploadDocumentImage.class);
                    intent1.putExtra("session1", session1);
                    intent1.putExtra("section", section);
                    intent1.putExtra("classname1", classname1);
                    intent1.putExtra("document_type", "income_certificate");
                    intent1.putExtra("stu_roll_no", arrayList.get(position).getStu_roll_no());
                    startActivity(intent1);
                }
            });

            // Same pattern, with document_type "caste_certificate".
            caste_of_certificate_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent1 = new Intent(getApplicationContext(), UploadDocumentImage.class);
                    intent1.putExtra("session1", session1);
                    intent1.putExtra("section", section);
                    intent1.putExtra("classname1", classname1);
                    intent1.putExtra("document_type", "caste_certificate");
                    intent1.putExtra("stu_roll_no", arrayList.get(position).getStu_roll_no());
                    startActivity(intent1);
                }
            });

            // Date of birth upload, with document_type "dob_certificate". The Aadhaar card row has
            // a view listener but no upload listener.
            dob_certificate_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), UploadDocumentImage.class);
                    intent.putExtra("session1", session1);
                    intent.putExtra("section", section);
                    intent.putExtra("classname1", classname1);
                    intent.putExtra("document_type", "dob_certificate");
                    intent.putExtra("stu_roll_no", arrayList.get(position).getStu_roll_no());
                    startActivity(intent);

                }
            });

            // The freshly inflated row is returned with all its listeners bound to this position.
            return convertView;
        }
    }
}
