/*
 * Shows one student's yearly fee summary and opens a per-installment detail screen. onCreate reads
 * the school's server, database and session from the teacher-app Session, and the student's
 * profile from the student Session. It fills the header from the profile and shows fee totals
 * cached by an earlier visit. At the same time it queues a Volley GET for fresh fee data. When the
 * response arrives, it overwrites those totals and stores them with session.setFees, so the next
 * visit starts from the newer values.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee;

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
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yearly_fee extends AppCompatActivity {
    ImageView stu_img;
    TextView stu_name,stu_class,stu_section,stu_roll;
    TextView grand_total,paid_total,balance_total,last_fee_date,total_paid;

    /**
     * getservername, getdbname and getsessionname come from the teacher-app session's school
     * details and are used only to build the request URL.
     */
    String last_date,getsessionname,getservername,getdbname;

    Button detail;

    View view1;

    FeeDatabase fd;
    String grand_total1,paid_amount1,balance_amount1,fee_date;

    /**
     * Running sum of paid_total over every entry in the "fees" array; it is shown in total_paid
     * and passed to setFees.
     */
    Double total_paid_balance=0.0;
    SharedPreferences sharedPreferences;
    Session session;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearly_fee);
        // School-wide settings ("servername", "dbname", "allsessionname", "schoolcode") come from
        // the teacher-app Session, not the student one.
        session1=new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getApplicationContext());
        HashMap<String,String>school=session1.getallschoolappdetail();
        getservername=school.get("servername");
        getdbname=school.get("dbname");
        getsessionname=school.get("allsessionname");

        stu_img=findViewById(R.id.stu_image1);
        stu_name=findViewById(R.id.stu_name1);
        stu_class=findViewById(R.id.stu_class1);
        stu_section=findViewById(R.id.stu_section1);
        stu_roll=findViewById(R.id.stu_roll1);
        grand_total=findViewById(R.id.grand_total);
        paid_total=findViewById(R.id.paid_total);
        balance_total=findViewById(R.id.balance_amount);
        last_fee_date=findViewById(R.id.last_fee_date);
        total_paid=findViewById(R.id.total_paid_amount);
        detail=findViewById(R.id.detail);

        fd=new FeeDatabase(getApplicationContext());

        sharedPreferences= Sharedpreference.with(getApplicationContext()).getSharedPreferences();

        // The student Session is opened under the name saved in the "sessionname" preference, or
        // under the empty string if none is saved.
        session=new Session(getApplicationContext(),sharedPreferences.getString("sessionname",""));

        HashMap<String,String>profile=session.getstudentData();
        String getroll=profile.get("key_roll");
        final String sname=profile.get("key_name");
        final String sessionvalue=profile.get("key_session");
        String getsection=profile.get("key_section");
        final String className=profile.get("key_class");
        String image_url=profile.get("key_image");
        String url_image = getString(R.string.doc_url) + "student/";
        // the stored student image is Base64 encoded
        try {

            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below absorbs. decodeByteArray returns null for bytes that are not an image, so the
            // view is then left blank.
            byte[] decodeBase64 = Base64.decode(image_url,Base64.DEFAULT);
            Bitmap decodeByte = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
            stu_img.setImageBitmap(decodeByte);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Concatenating with "" turns a missing profile value into the text "null" instead of
        // passing null to setText.
        stu_name.setText(""+sname);
        stu_class.setText(""+className);
        stu_section.setText(""+getsection);
        stu_roll.setText(getroll);

        final String baseurl="https://"+getservername+getString(R.string.base_url);
        final String url="getfessdetails.php?student_roll_no=";
        final String url1=getString(R.string.fees_installmentwise)+url;

        // The URL is baseurl + fees_installmentwise + "getfessdetails.php?student_roll_no=" + roll
        // + "&session_value=" + school session name + "&userdatabasename=" + database name.
        String urlfinal=baseurl+url1+getroll+"&session_value="+getsessionname+"&userdatabasename="+getdbname;

        Log.e("onurllll: ",urlfinal);
        // Volley delivers this callback on the main thread after the request completes, so it runs
        // after the cached values set at the end of onCreate and replaces them.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, urlfinal, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("FeeResponse: ",response.toString());
                try {
                    JSONArray jsonArray=response.getJSONArray("fees");
                    // Only the first entry supplies the grand, paid and balance totals and the
                    // date. An empty array makes getJSONObject(0) throw JSONException, which is
                    // caught below, so the cached values stay on screen.
                    JSONObject jsonObject=jsonArray.getJSONObject(0);

                    grand_total1=jsonObject.getString("grand_total");
                    paid_amount1=jsonObject.getString("paid_total");
                    balance_amount1=jsonObject.getString("balance_total");
                    fee_date=jsonObject.getString("fee_submission_date");

                    grand_total.setText(grand_total1);
                    paid_total.setText(paid_amount1);
                    balance_total.setText(balance_amount1);
                    last_fee_date.setText(fee_date);

                        // sum the paid amounts of all fee entries
                        for(int m=0;m<jsonArray.length();m++) {
                            try {

                                JSONObject json_data1=jsonArray.getJSONObject(m);
                                String paidbalance = json_data1.getString("paid_total");
                                // Entries with an empty paid_total add nothing to the sum; a
                                // non-numeric one is skipped with a message.
                                if(!paidbalance.equalsIgnoreCase("")) {
                                    Double d = Double.parseDouble(paidbalance);
                                    total_paid_balance = total_paid_balance+d;
                                }



                            }catch (NullPointerException | NumberFormatException e){
                                Toast.makeText(getApplicationContext(),"Exception "+e,Toast.LENGTH_SHORT).show();
                            }
                        }
                    total_paid.setText(""+total_paid_balance);
                    String grandtotal=jsonObject.getString("grand_total");
                    String paidtotal=jsonObject.getString("paid_total");
                    String balancetotal=jsonObject.getString("balance_total");


                    // Persists the first entry's totals, the summed paid amount and the date, so
                    // the next visit can show them before the network answers.
                    session.setFees(grandtotal,paidtotal,balancetotal,total_paid_balance,fee_date);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // A new RequestQueue is created on each onCreate and holds this single request.
        RequestQueue rq=Volley.newRequestQueue(getApplicationContext());
        rq.add(jsonObjectRequest);

        // This runs right after queuing, before any response, so the screen first shows whatever
        // the last setFees stored.
        HashMap<String,String>stufees=session.getFees();
        String grandtottal=stufees.get("key_grandtotal");
        String paidtotal1=stufees.get("key_paidtotal");
        String balancetotal1=stufees.get("key_balancetotal");
        String total_paid1=stufees.get("key_totalbalance");
        String last_date1=stufees.get("key_feedate");

        grand_total.setText(grandtottal);
        paid_total.setText(paidtotal1);
        balance_total.setText(balancetotal1);
        total_paid.setText(total_paid1);
        last_fee_date.setText(last_date1);

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the student's roll, name, class and session with the school's code.
                Intent  intent=new Intent(getApplicationContext(),ShowYearlyFeeDetail.class);
            // getroll, sname, className, sessionvalue and the school map are captured by this
            // listener; they are read once in onCreate.
            intent.putExtra("rollno",getroll);
            intent.putExtra("schoolcode",school.get("schoolcode"));
            intent.putExtra("sname",sname);
            intent.putExtra("class",className);
                intent.putExtra("session",sessionvalue);
            startActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes this screen.
        Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
