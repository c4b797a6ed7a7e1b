/*
 * Shows the students of one session, class and section with their three photos, and lets the
 * teacher open the camera screen for any one of them. onCreate reads the domain, the database name
 * and the three selection values from the launching intent, then showStudents posts them to the
 * server and fills arrayList from the JSON reply. CustomAdapter turns each entry into a row,
 * decoding the Base64 photos into bitmaps, and its buttons start TakePhoto with the selection, the
 * roll number and which photo to take. The selection and database name sit in static fields, so
 * the adapter and the request both read the values the latest onCreate stored.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.RegistrationActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Student_Data_Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickStudentPhotoActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares them; each onCreate overwrites them, and the adapter's
     * click handlers and the request's parameters read whatever was stored last.
     */
    static String userdatabasename, session1, section, classname1, urlname;
    String domain;
    SharedPreferences sharedPreferences;
    Session session;
    ArrayList<Student_Data_Model> arrayList;
    ListView listView;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_click_student_photo);

        session = new Session(this);
        arrayList = new ArrayList<>();

        listView = findViewById(R.id.listview);

        sharedPreferences = Sharedpreference.with(ClickStudentPhotoActivity.this).getSharedPreferences();

        // An unset domain reads as an empty string, which leaves the host part of the request URL
        // as just ".com".
        domain = sharedPreferences.getString("domain", "");

        HashMap<String, String> user = session.getData();
        urlname = user.get("urlname");

        HashMap<String, String> userrights = session.getDatabaseName();
        userdatabasename = userrights.get("userrightsdbname");

        intent = getIntent();

        // These come from Register_Photo's show button. A missing extra is null, and showStudents
        // then throws at its first use of it; its empty catch swallows that, so no request is sent
        // and no message is shown.
        session1 = intent.getStringExtra("session1");
        section = intent.getStringExtra("section");
        classname1 = intent.getStringExtra("classname1");

        showStudents(session1, section, classname1);

    }

    /**
     * Sends the request only when all three values are non-empty; otherwise a toast names the
     * first empty one, checked in the order session, class, section. Example: session "S1", class
     * "" and section "A" give only "Please Select Class".
     */
    private void showStudents(final String session1, final String section, final String classname1) {
        try {
            Log.e("session1=>>", session1);
            Log.e("section=>>", section);
            Log.e("classname1=>>", classname1);
            if (!session1.equalsIgnoreCase("") && !section.equalsIgnoreCase("") && !classname1.equalsIgnoreCase("")) {

                String url = "https://"+domain+".com/"+getString(R.string.teacherbaseurl)+"/"+getString(R.string.teacherstudentRegister)+"register_photo.php";
                Log.e("url==>>",url);
                Log.e("oldurl: ", "https://school.example/apiblob/Adminapp/studentRegister/register_photo.php");
                Log.e("new Url: ", "school_software/newfolderwiseapi/teacherapp/studentRegister");

                // Shown before the request is queued and cancelled in both the success and the
                // error listener, so it stays up until the server answers or Volley gives up.
                final ProgressDialog progressDialog = new ProgressDialog(ClickStudentPhotoActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("onResponse: ", response.toString());

                        try {
                            JSONObject jsnobject = new JSONObject(response);

                            // Rows are read only when status is the string "1". Any other status
                            // leaves the list empty but still closes the dialog below.
                            if (jsnobject.getString("status").equalsIgnoreCase("1")) {
                                JSONArray jsonArray2 = jsnobject.getJSONArray("data");
                                for (int j = 0; j < jsonArray2.length(); j++) {

                                    JSONObject jsb = jsonArray2.getJSONObject(j);

                                    Student_Data_Model student_data_model = new Student_Data_Model();

                                    // getString throws JSONException when a key is missing, which
                                    // jumps to the catch. Students already added stay in the list
                                    // and on screen, and the rest are skipped.
                                    student_data_model.setStu_roll_no(jsb.getString("student_roll_no"));
                                    student_data_model.setStu_name(jsb.getString("student_name"));
                                    student_data_model.setStu_photo(jsb.getString("student_photo"));
                                    student_data_model.setStu_parent_photo(jsb.getString("student_parents_photo"));
                                    student_data_model.setStu_guardian_photo(jsb.getString("student_guardian_photo"));

                                    arrayList.add(student_data_model);
                                    // A new adapter over the same list is set on each pass, so the
                                    // ListView shows whatever has been parsed so far, even when a
                                    // later entry fails.
                                    CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), arrayList);
                                    listView.setAdapter(customAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a parsed reply and a JSON failure, so the dialog closes
                        // either way.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only closes the dialog. The list stays empty
                        // and the user gets no message.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley sends this map as the form-encoded POST body.
                        Map<String, String> param = new HashMap<>();
                        param.put("student_class", classname1);
                        param.put("student_section", section);
                        param.put("session_value", session1);
                        Log.e("classname1=>", classname1);
                        Log.e("session1=>", session1);
                        Log.e("userdatabasename=>", userdatabasename);
                        param.put("userdatabasename", userdatabasename);
                        return param;
                    }
                };
                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
            } else if (session1.equalsIgnoreCase("")) {
                Toast.makeText(ClickStudentPhotoActivity.this.getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();
            } else if (classname1.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
            } else if (section.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please Select Section", Toast.LENGTH_SHORT).show();
            } else if (session1.equalsIgnoreCase("") && classname1.equalsIgnoreCase("") && section.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Please Select Section", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Holds a reference to the activity's list, not a copy, so getCount and getView see every
     * student added to it.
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
        public Object getItem(int i) {
            // Returns the position itself, not the student; code that needs the model has to index
            // arrayList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, so each row is
            // rebuilt and its three photos decoded again whenever it scrolls into view.
            view = layoutInflater.inflate(R.layout.teacher_photo_layout, null, false);

            final ImageView img, img1, img2;
            TextView  stu_name, stu_roll_no;
            Button stu_photo, parent_photo, guardian_photo;

            img = view.findViewById(R.id.student_image);
            img1 = view.findViewById(R.id.parent_image);
            img2 = view.findViewById(R.id.guardian_image);
            stu_name = view.findViewById(R.id.lstu_name);
            stu_roll_no = view.findViewById(R.id.stu_roll_no);
            stu_photo = view.findViewById(R.id.student_photo);
            parent_photo = view.findViewById(R.id.parent_photo);
            guardian_photo = view.findViewById(R.id.guardian_photo);

            stu_name.setText(arrayList.get(position).getStu_name());
            Log.e("getStu_name", arrayList.get(position).getStu_name());
            stu_roll_no.setText(arrayList.get(position).getStu_roll_no());
            // The photo strings hold Base64 image bytes. BitmapFactory returns null when the bytes
            // are not a decodable image, which leaves that ImageView blank.
            byte[] img_decode = Base64.decode(arrayList.get(position).getStu_photo(), Base64.DEFAULT);
            Bitmap decode = BitmapFactory.decodeByteArray(img_decode, 0, img_decode.length);
            img.setImageBitmap(decode);

            byte[] img_decode1 = Base64.decode(arrayList.get(position).getStu_parent_photo(), Base64.DEFAULT);
            Bitmap decode1 = BitmapFactory.decodeByteArray(img_decode1, 0, img_decode1.length);
            img1.setImageBitmap(decode1);

            byte[] img_decode2 = Base64.decode(arrayList.get(position).getStu_guardian_photo(), Base64.DEFAULT);
            Bitmap decode2 = BitmapFactory.decodeByteArray(img_decode2, 0, img_decode2.length);
            img2.setImageBitmap(decode2);


            // The three buttons differ only in phototype: "student", "parent" or "guardian". The
            // selection values are the activity's static fields, and position is final, so each
            // listener keeps the row it was built for.
            stu_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("session1=>>", session1);
                    Log.e("section=>>", section);
                    Log.e("classname1=>>", classname1);
                    Intent intent=new Intent(getApplicationContext(), TakePhoto.class);
                    intent.putExtra("session1",session1);
                    intent.putExtra("section",section);
                    intent.putExtra("classname1",classname1);
                    intent.putExtra("student_roll",arrayList.get(position).getStu_roll_no());
                    intent.putExtra("phototype","student");
                    startActivity(intent);
                }
            });
            parent_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getApplicationContext(), TakePhoto.class);
                    intent.putExtra("session1",session1);
                    intent.putExtra("section",section);
                    intent.putExtra("classname1",classname1);
                    intent.putExtra("student_roll",arrayList.get(position).getStu_roll_no());
                    intent.putExtra("phototype","parent");
                    startActivity(intent);
                }
            });

            guardian_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getApplicationContext(), TakePhoto.class);
                    intent.putExtra("session1",session1);
                    intent.putExtra("section",section);
                    intent.putExtra("classname1",classname1);
                    intent.putExtra("student_roll",arrayList.get(position).getStu_roll_no());
                    intent.putExtra("phototype","guardian");
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * super.onBackPressed already finishes this activity. The explicit start then brings up
     * RegistrationActivity, so back lands there rather than on the screen that launched this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
        finish();
    }
}
