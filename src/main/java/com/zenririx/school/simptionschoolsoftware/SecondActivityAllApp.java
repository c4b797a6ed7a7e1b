/*
 * Shows one school's name and logo fetched from a server, lets the user tick which of four app
 * types to use, and then opens AppType. onCreate stores fixed school details in a Session, hides
 * the submit button and starts getschoolinfo. The response listener fills the header, saves fee
 * and session data, and only then reveals submit. Each of the four checkbox listeners owns one
 * slot of apptypelist. The submit handler turns the whole list into text and stores it in the
 * session before starting the next screen.
 */
package com.zenririx.school.simptionschoolsoftware;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivityAllApp extends AppCompatActivity {

    ImageView AllAppschoollogo;
    TextView AllschoolName;
    /**
     * Each box maps to one fixed slot in apptypelist: driver 0, student 1, teacher 2, admin 3.
     */
    CheckBox drivercheak, teachercheak, Studentcheak, admincheak;
    Button submit;

    /**
     * Both are Session objects; session1 is built on the activity and session on the application
     * context, and school details are written through each of them.
     */
    Session session,session1;//for get dbname for allapp
    TextView sname, sid, smainschool, scode, schoolindex;
    String databasename;
    String getdbname ,getservername,getschoolcode,getschoolname,getsenderid,getnewsession;


    /**
     * Always exactly four entries, where "1" marks an unticked box and any other value names the
     * ticked app type; the listeners only replace entries, so the size never changes.
     */
    ArrayList<String> apptypelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_all_app);



        // Seeding with "1" gives the listeners a slot to replace, since set(index, ...) on an
        // empty list would throw IndexOutOfBoundsException.
        apptypelist = new ArrayList<>();
        apptypelist.add("1");
        apptypelist.add("1");
        apptypelist.add("1");
        apptypelist.add("1");



        session1 = new Session(this);
        AllAppschoollogo = findViewById(R.id.Allappschoollogo);
        AllschoolName = findViewById(R.id.Allschoolname);

        submit = findViewById(R.id.sendbtn);

        teachercheak = findViewById(R.id.Teachercheak);
        admincheak = findViewById(R.id.Admincheak);
        Studentcheak = findViewById(R.id.Studentcheak);
        drivercheak = findViewById(R.id.Drivercheak);


        session = new Session(getApplicationContext());

        // Writes fixed school name, code, database and server values into the session before the
        // fetch starts.
        session1.AllAppcreateLoginSession("GREENFIELD ACADEMY", "GFA", "GFA101", "demo_greenfieldacademy", "schoolportal");
        session.getallschoolappdetail();
        // Submit stays hidden until the school info response has been parsed, so the user cannot
        // continue before the header and session data are filled.
        submit.setVisibility(View.GONE);

        getschoolinfo();


        drivercheak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    apptypelist.set(0,"deriverapp");
                }else{
                    // Unticking restores "1", so ticking and unticking a box returns its slot to
                    // the starting value.
                    apptypelist.set(0,"1");
                }
            }
        });
        Studentcheak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    apptypelist.set(1,"studentapp");
                }else{
                    apptypelist.set(1,"1");
                }
            }
        });
        teachercheak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    apptypelist.set(2,"teacherapp");
                }else{
                    apptypelist.set(2,"1");
                }
            }
        });
        admincheak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    apptypelist.set(3,"admin_app");
                }else{
                    apptypelist.set(3,"1");
                }
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SecondActivityAllApp.this, AppType.class);


                // Wrapping the list in a one-element array makes Arrays.toString add an outer pair
                // of brackets: with only the student box ticked, the stored text is "[[1,
                // studentapp, 1, 1]]".
                final String singleString = Arrays.toString(new ArrayList[]{apptypelist});
                // The selection is saved before startActivity so the next screen can read it from
                // the session.
                session.catsession(singleString);

               startActivity(i);



            }
        });


    }

    /**
     * Posts a fixed database name to the school info endpoint and, on success, fills the school
     * name and logo and saves the session data; every listener path closes the progress dialog.
     */
    private void getschoolinfo() {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait");
        loading.show();

        String URL_MSG = "https://school-portal.example/school_software/newfolderwiseapi/mainschooldata/getschoolinfo.php";

        Log.e("getschoolinfo: ", URL_MSG);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_MSG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    Log.e("onResponseeee: ", response);
                    // The status is compared as text, so only "1" counts as success; any other
                    // value just closes the dialog.
                    if (obj.getString("status").equalsIgnoreCase("1")) {

                        JSONArray dataArray = obj.getJSONArray("data");

                        // With several entries, each one overwrites the name, logo and saved
                        // session values, so the last entry wins.
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject dataobj = dataArray.getJSONObject(i);

                            AllschoolName.setText(dataobj.getString("school_info_school_name"));
                            // Arguments go in the order fee type, fee category, default session,
                            // logo and school name; the logo is stored as the raw Base64 text.
                            session.ALLAppschoolnamesession(dataobj.getString("fees_type"), dataobj.getString("fees_category"),
                                    dataobj.getString("defalut_session_value"), dataobj.getString("school_info_logo"),
                                    dataobj.getString("school_info_school_name"));



                            Log.e("demomm=>",dataobj.getString("school_info_school_name"));
                            Log.e("demomm=>",dataobj.getString("defalut_session_value"));
                            Log.e("demomm=>",dataobj.getString("school_info_logo"));

                            // The logo arrives as Base64 text.
                            // decodeByteArray returns null for bytes that are not an image, and
                            // setting a null bitmap clears the view.
                            byte[] imageBytes = Base64.decode(dataobj.getString("school_info_logo"), Base64.DEFAULT);
                            Bitmap logoimage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                            AllAppschoollogo.setImageBitmap(logoimage);

                            loading.cancel();

                            // This runs only inside the loop, so submit appears only if the data
                            // array has at least one entry.
                            submit.setVisibility(View.VISIBLE);


                        }
                    } else {
                        loading.cancel();


                    }

                } catch (JSONException e) {
                    // A missing key or a non-JSON body ends here and shows the same connection
                    // message as a network failure.
                    e.printStackTrace();
                    loading.cancel();
                    Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.cancel();
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley sends these as form-encoded parameters in the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters


                params.put("userdatabasename", "demo_greenfieldacademy");


                //returning parameters
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new Volley queue is created on each call; the request runs in the background and the
        // listeners run on the main thread.
        requestQueue.add(stringRequest);

    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the same task, so back
        // leaves the flow instead of returning to an earlier screen; it needs API 16, hence the
        // annotation.
        finishAffinity();
    }
}
