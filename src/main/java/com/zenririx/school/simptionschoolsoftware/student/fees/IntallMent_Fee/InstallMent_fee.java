/*
 * Shows the signed-in student's profile and fee totals, first from values saved in the session and
 * then from a GET request. The school server, database, session name and school code come from one
 * session store; the student's name, class, section, roll number and Base64 photo come from
 * another. The first fees entry of the reply supplies the grand, paid and balance totals and the
 * last fee date, while paid_total is summed over every entry. These values are shown and written
 * back to the session for the next visit. The detail button opens ShowDetailActivity with the
 * student's identifiers.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.IntallMent_Fee;

import android.app.ProgressDialog;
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
import com.zenririx.school.simptionschoolsoftware.ShowDetailActivity;
import com.zenririx.school.simptionschoolsoftware.student.fees.FeeDatabase;
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallMent_fee extends AppCompatActivity {
    ImageView stu_img;
    TextView stu_name, stu_class, stu_section, stu_roll;
    TextView grand_total, paid_total, balance_total, last_fee_date,total_paid;
    Button detail;

    String grand_total1, paid_amount1, balance_amount1, fee_date;
    View rootView;
    /**
     * Session from another package, read only for the school's server, database, session name and
     * school code.
     */
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    String getservername;
    String getdbname;
    String getsessionname;
    String getschoolcode;
    SharedPreferences sharedPreferences;
    /**
     * Student session opened with the session name stored in shared preferences, falling back to
     * "" when none is stored.
     */
    Session session;
    FeeDatabase fd;
    String last_date;
    /**
     * Running sum of paid_total across all fee entries; it starts at 0.0 and is only ever added
     * to.
     */
    Double total_paid_balance=0.0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);

        session1=new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getApplicationContext());
        HashMap<String,String> allschoolname=session1.getallschoolappdetail();
        getservername=allschoolname.get("servername");
        getdbname=allschoolname.get("dbname");
        getsessionname=allschoolname.get("allsessionname");
        getschoolcode=allschoolname.get("schoolcode");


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
        // Stays hidden until a response arrives; it becomes visible before parsing, so it shows
        // even when the reply cannot be read.
        detail.setVisibility(View.GONE);


        fd=new FeeDatabase(getApplicationContext());

        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        session = new Session(getApplicationContext(),sharedPreferences.getString("sessionname", ""));
        HashMap<String, String> stuDetail = session.getstudentData();
        final String s_roll = stuDetail.get("key_roll");
        final String s_name = stuDetail.get("key_name");
        final String sessionvalue = stuDetail.get("key_session");
        String s_section = stuDetail.get("key_section");
        final String class3 = stuDetail.get("key_class");
        final String s_image = stuDetail.get("key_image");
        String photo_url = getString(R.string.doc_url) + "student/";
        Bitmap bitmap;
        // Any decode failure, such as a null or invalid Base64 string, is caught and leaves the
        // image unchanged; bytes that are not an image give a null bitmap, which clears it.
        try {
            byte[] b = Base64.decode(s_image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            stu_img.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Concatenating with "" turns a missing value into the text "null", while the roll number
        // below is set directly.
        stu_name.setText(s_name + "");

        stu_class.setText(class3 + "");
        stu_section.setText(s_section + "");
        stu_roll.setText(s_roll);

        // Query values are appended as they are, with the server name taken from the school
        // session and the session name from allsessionname.
        String      url = "https://"+getservername +getString( R.string.base_url) + getString(R.string.fees_installmentwise)+"getfessdetails.php?student_roll_no=" + s_roll + "&session_value="+getsessionname+"&userdatabasename="+getdbname;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Log.e("onurllll: ", url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("FeeResponse: ",response.toString());
                // Both listeners close the dialog first, so it never stays up after a reply or an
                // error.
                progressDialog.cancel();

                detail.setVisibility(View.VISIBLE);
                try {
                    JSONArray js=response.getJSONArray("fees");
                    // Totals and the date come only from the first entry; an empty array throws
                    // JSONException here and leaves the saved values on screen.
                    JSONObject jsonObject=js.getJSONObject(0);
                    grand_total1 = jsonObject.getString("grand_total");
                    paid_amount1 = jsonObject.getString("paid_total");
                    balance_amount1 = jsonObject.getString("balance_total");
                    fee_date = jsonObject.getString("fee_submission_date");


                    grand_total.setText(grand_total1);
                    paid_total.setText(paid_amount1);
                    balance_total.setText(balance_amount1);
                    last_fee_date.setText(fee_date);

                    // Example: paid_total values "1500", "" and "2500.5" sum to 4000.5, since
                    // empty strings are skipped. A non-numeric value is skipped with a message.
                    for(int i=0;i<js.length();i++){
                       try{
                        String paidbalance = js.getJSONObject(i).getString("paid_total");
                        if (!paidbalance.equalsIgnoreCase("")) {
                            Double d = Double.parseDouble(paidbalance);
                            total_paid_balance+=d;
                        }
                           }catch (NullPointerException | NumberFormatException e){
                                   Toast.makeText(getApplicationContext(), "Exception "+e, Toast.LENGTH_SHORT).show();
                                       }

                    }


                    // A Double prints with a decimal point, so a sum of 1500 shows as "1500.0".
                    total_paid.setText(total_paid_balance+"");
                    // These locals shadow the TextView fields of the same names and re-read the
                    // first entry's values for saving.
                    String grand_total = jsonObject.getString("grand_total");
                    String paid_total = jsonObject.getString("paid_total");
                    String balance_total = jsonObject.getString("balance_total");

                    // Saving here lets the next visit show these figures before its request
                    // completes.
                    session.setFees(grand_total, paid_total, balance_total,total_paid_balance,fee_date);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                        }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        });

        // Volley delivers the reply on the main thread only after onCreate returns, so the saved
        // values set below cannot overwrite fresh ones.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);

        // Show the previously stored fee values until the response arrives
        HashMap<String, String> stufees = session.getFees();
        String grandtotal = stufees.get("key_grandtotal");
        String paidtotal = stufees.get("key_paidtotal");
        String balancetotal = stufees.get("key_balancetotal");
        String total_paid_amount = stufees.get("key_totalbalance");
        // This local shadows the fee_date field that the response handler sets.
        String fee_date = stufees.get("key_feedate");
        grand_total.setText(grandtotal);
        paid_total.setText(paidtotal);
        balance_total.setText(balancetotal);
        total_paid.setText(total_paid_amount);
        last_fee_date.setText(fee_date);

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the roll number and student details from the student session, along with
                // the school code from the school session.
                Intent intent = new Intent(getApplicationContext(), ShowDetailActivity.class);
                Log.e("s_roll2: ",s_roll);
                Log.e("getschoolcode: ",getschoolcode);

                intent.putExtra("rollno", s_roll);

                intent.putExtra("schoolcode", getschoolcode);


                intent.putExtra("sname",s_name);
                intent.putExtra("class",class3);
                intent.putExtra("session",sessionvalue);

                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and finishes this screen.
        Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
