/*
 * Shows the logged-in student's profile and a fee summary, then refreshes that summary from the
 * server. Connection values come from the teacher-app Session, and student details come from a
 * student Session chosen by the stored session name. The last saved fee values from
 * session.getFees are put on screen at once. The queued GET then delivers a "fees" array: the
 * first entry's totals and date replace the display, the paid_total of every entry is summed, and
 * setFees stores all of it for the next launch. The detail button passes the student's identifiers
 * to GetAllFeeInstallMent, and Back returns to HomeActivity.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.fees.FeeDatabase;
import com.zenririx.school.simptionschoolsoftware.student.fees.GetAllFeeInstallMent;
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesMonthly extends AppCompatActivity {
    TextView stu_name, stu_class, stu_section, stu_roll;
    ImageView stu_img;
    TextView last_fee_date;
    String fee_date;
    Button detail;
    TextView grand_total, paid_total, balance_total;
    Session session;
    SharedPreferences sharedPreferences;
    /**
     * These hold the first fee entry's raw strings as fields because the anonymous response
     * listener assigns them.
     */
    String grand_total1, paid_amount1, balance_amount1;
    View view1;
    FeeDatabase fd;
    TextView total_paid;
    /**
     * Starts at 0.0 and is added to only inside the response listener. The same Double is shown in
     * total_paid and passed to setFees.
     */
    Double total_paid_balance = 0.0;
    String getservername, getdbname, getsessionname;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    String last_date;
    String getschoolcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_monthly);
        // School-level values (server, database, session name, school code) come from the
        // teacher-app Session, a different class from the student Session used below.
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getApplicationContext());
        HashMap<String, String> allSchoolData = session1.getallschoolappdetail();
        getservername = allSchoolData.get("servername");
        getdbname = allSchoolData.get("dbname");
        getsessionname = allSchoolData.get("allsessionname");
        getschoolcode = allSchoolData.get("schoolcode");

        stu_img = findViewById(R.id.stu_image1);
        stu_name = findViewById(R.id.stu_name1);
        stu_class = findViewById(R.id.stu_class1);
        stu_section = findViewById(R.id.stu_section1);
        stu_roll = findViewById(R.id.stu_roll1);
        grand_total = findViewById(R.id.grand_total);
        paid_total = findViewById(R.id.paid_total);
        balance_total = findViewById(R.id.balance_amount);
        last_fee_date = findViewById(R.id.last_fee_date);
        total_paid = findViewById(R.id.total_paid_amount);
        detail = findViewById(R.id.detail);
        fd = new FeeDatabase(getApplicationContext());
        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        // The stored session name selects which student Session is opened; if the key is absent
        // the empty string is used.
        String session_name = sharedPreferences.getString("sessionname", "");
        session = new Session(getApplicationContext(), session_name);
        HashMap<String, String> user = session.getstudentData();
        final String s_roll2 = user.get("key_roll");
        final String s_name2 = user.get("key_name");

        final String sessionvalue = user.get("key_session");
        final String section = user.get("key_section");
        final String class3 = user.get("key_class");
        final String stuimg = user.get("key_image");

        final String image_url = getString(R.string.doc_url) + "student/";

        // key_image is treated as Base64-encoded image bytes. If decoding throws, including for a
        // null value, the exception is only printed and the ImageView keeps its layout content.
        try {
            byte[] decodedString = Base64.decode(stuimg, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            stu_img.setImageBitmap(decodedByte);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Concatenating with "" makes a missing value appear as the text "null". stu_roll gets the
        // raw value with no prefix.
        stu_name.setText("" + s_name2);
        stu_class.setText("" + class3);
        stu_section.setText("" + section);
        stu_roll.setText(s_roll2);


        // Parts are joined by plain concatenation with no URL encoding, so the values are sent
        // exactly as stored.
        final String url = "https://" + getservername + getString(R.string.base_url) + getString(R.string.fees_installmentwise) + "getfessdetails.php?student_roll_no=";

        // For roll "12" this ends in "getfessdetails.php?student_roll_no=12&session_value="
        // followed by the school session name, then "&userdatabasename=" and the database name.
        String onurl = url + s_roll2 + "&session_value=" + getsessionname + "&userdatabasename=" + getdbname;
        Log.e("onurllll: ", onurl);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, onurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("FeeResponse: ", response.toString());
                try {
                    // Only index 0 supplies the headline totals and the date. An empty array or a
                    // missing key throws JSONException, which is caught below, so the cached
                    // values stay on screen.
                    JSONArray feearray = response.getJSONArray("fees");
                    JSONObject jsonObject = feearray.getJSONObject(0);
                    grand_total1 = jsonObject.getString("grand_total");
                    paid_amount1 = jsonObject.getString("paid_total");
                    balance_amount1 = jsonObject.getString("balance_total");
                    fee_date = jsonObject.getString("fee_submission_date");
                    grand_total.setText(grand_total1);
                    paid_total.setText(paid_amount1);
                    balance_total.setText(balance_amount1);
                    last_fee_date.setText(fee_date);

                    // Sum the paid amounts of all fee entries
                    for (int i = 0; i < feearray.length(); i++) {
                        try {
                            JSONObject jsonObject1 = feearray.getJSONObject(i);
                            String total_paid_amount = jsonObject1.getString("paid_total");

                            // Empty paid_total strings are skipped so they never reach
                            // parseDouble, and non-numeric ones are skipped with a message. For
                            // example, "500", "" and "250" add up to 750.0.
                            if (!total_paid_amount.equalsIgnoreCase("") ) {

                                Double total_paid_amount1 = Double.parseDouble(total_paid_amount);
                                total_paid_balance = total_paid_balance + total_paid_amount1;
                            }
                        } catch (NullPointerException | NumberFormatException p) {
                            Toast.makeText(getApplicationContext(), "Exception " + p, Toast.LENGTH_SHORT).show();

                        }
                    }

                    // The Double is shown through its own text form, so a sum of 750 appears as
                    // "750.0".
                    total_paid.setText("" + total_paid_balance);
                    // These re-read the same first entry, so what setFees saves matches what was
                    // just displayed, together with the summed total and the date.
                    String grandtotal = jsonObject.getString("grand_total");
                    String paidtotal = jsonObject.getString("paid_total");
                    String balancetotal = jsonObject.getString("balance_total");
                    session.setFees(grandtotal, paidtotal, balancetotal, total_paid_balance, fee_date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // A new RequestQueue is created on each onCreate rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjectRequest);

        // Show the stored fee values until the response arrives
        HashMap<String, String> fees = session.getFees();
        String grandtotal1 = fees.get("key_grandtotal");
        String paidtotal1 = fees.get("key_paidtotal");
        String balancetotal1 = fees.get("key_balancetotal");
        String total_paid1 = fees.get("key_totalbalance");
        String date1 = fees.get("key_feedate");

        grand_total.setText(grandtotal1);
        paid_total.setText(paidtotal1);
        balance_total.setText(balancetotal1);
        total_paid.setText(total_paid1);
        last_fee_date.setText(date1);


        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GetAllFeeInstallMent reads only "rollno" and "schoolcode". "session" carries the
                // student's key_session, not the school session name.
                Intent intent = new Intent(getApplicationContext(), GetAllFeeInstallMent.class);
                Log.e("ChechData: ", s_roll2 + "    " + getschoolcode);
                intent.putExtra("rollno", s_roll2);
                intent.putExtra("schoolcode", getschoolcode);
                intent.putExtra("sname", s_name2);
                intent.putExtra("class", class3);
                intent.putExtra("session", sessionvalue);
                startActivity(intent);

            }
        });

    }


    /**
     * This always opens HomeActivity instead of calling super, and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        // HomeActivity is started as a new screen, and finish removes this one so Back does not
        // return to it.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

}
