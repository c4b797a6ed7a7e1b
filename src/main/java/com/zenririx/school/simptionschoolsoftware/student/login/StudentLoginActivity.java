/*
 * Signs a student in against the school's server. onCreate reads the server and database names
 * from the school details in the TeacherApp session and wires the button. A tap runs checkText,
 * which calls loginData only when both fields hold text. loginData posts the roll, password and
 * database name with Volley. On status "1" each returned record is written into the per-roll
 * Session store, that store's name is committed under "sessionname", and HomeActivity starts; any
 * other status shows a toast.
 */
package com.zenririx.school.simptionschoolsoftware.student.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student login: roll number and password. On success the student is kept in a store named
 * "student_" + roll, that name under "sessionname", and HomeActivity opens.
 */
public class StudentLoginActivity extends AppCompatActivity {

    EditText edt_rollno, edt_password;
    Button login;
    /**
     * Both are read once in onCreate and must be set before the first tap: loginData builds the
     * URL from the server name and sends the database name as a form field.
     */
    String getservername, getdbname;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_login);

        HashMap<String, String> map = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(this).getallschoolappdetail();
        getservername = map.get("servername");
        getdbname = map.get("dbname");
        sharedPreferences = Sharedpreference.with(this).getSharedPreferences();

        edt_rollno = findViewById(R.id.edt_rollno);
        edt_password = findViewById(R.id.edt_password);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkText();
            }
        });
    }

    private void checkText() {
        // Only an empty string counts as missing, so a field of spaces is sent as it is. When both
        // fields are empty only the roll field gets the error, because it is tested first.
        if (!edt_rollno.getText().toString().equalsIgnoreCase("") && !edt_password.getText().toString().equalsIgnoreCase("")) {
            loginData(edt_rollno.getText().toString(), edt_password.getText().toString());
        } else if (edt_rollno.getText().toString().equalsIgnoreCase(""))
            edt_rollno.setError("Please Fill Input Details");
        else
            edt_password.setError("Please Fill Input Details");
    }

    private void loginData(final String roll, final String password) {
        String url = "https://" + getservername + getString(R.string.base_url) + "studentapi/studentlogin/student_login.php";
        Log.e("loginData: ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response=>>", response);
                            // getString turns a numeric 1 into "1", so a number also passes. A
                            // missing status key throws JSONException and ends in the catch below,
                            // with nothing shown.
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Every entry writes the same eight keys into the same store,
                                    // so when several entries come back the last one's values
                                    // remain. With an empty array nothing is written, but the
                                    // login still goes through.
                                    new Session(StudentLoginActivity.this, "student_" + roll).createStudentSession(
                                            object.getString("student_roll_no"), object.getString("student_name"),
                                            object.getString("student_class"), object.getString("student_section"),
                                            object.getString("session_value"), object.getString("student_photo"),
                                            object.getString("student_father_name"), object.getString("student_father_contact_number"));
                                }
                                // commit writes before HomeActivity starts, so the next screen
                                // already finds the store name.
                                sharedPreferences.edit().putString("sessionname", "student_" + roll).commit();

                                Toast.makeText(getApplicationContext(), "Login Successfully", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(StudentLoginActivity.this, HomeActivity.class));
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Enter Valid Email Or Password", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("student_roll_no", roll);
                params.put("password", password);
                params.put("userdatabasename", getdbname);
                return params;
            }
        };

        // A new queue is built for each attempt. Replies are delivered on the main thread, where
        // the toasts and startActivity run.
        RequestQueue requestQueue = Volley.newRequestQueue(StudentLoginActivity.this);
        requestQueue.add(stringRequest);
    }
}
