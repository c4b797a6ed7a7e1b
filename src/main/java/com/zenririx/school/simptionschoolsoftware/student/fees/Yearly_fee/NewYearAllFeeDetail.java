/*
 * Shows the fee breakdown of one fee entry of a student. onCreate reads an entry position (data),
 * a school code and a roll number from the intent extras, then POSTs the school code and roll
 * number to the fee endpoint through Volley. When the reply's status is "100", it takes the entry
 * at that position from the "fees" array, writes its three totals into the header views and turns
 * each element of the entry's "yearly" array into an AllFeeDetailModel row in the RecyclerView.
 * Each row's amounts are read from keys built from the row's position and the entry's fees_code.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.Adapters.AdapterFeeDetail;
import com.zenririx.school.simptionschoolsoftware.AllFeeDetailModel;
import com.zenririx.school.simptionschoolsoftware.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewYearAllFeeDetail extends AppCompatActivity {

    String data;
    RecyclerView recyclerView;
    ArrayList<AllFeeDetailModel> arrayList;
    String rollno, schoolcode;
    String Url;
    TextView totalfee,totalbal,totalpaid;

    ArrayList<String> selection_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year_all_fee_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Toast.makeText(getApplicationContext(),"feedetailActivity",Toast.LENGTH_SHORT).show();
        setSupportActionBar(toolbar);


        totalfee = findViewById(R.id.totalfee);
        totalbal = findViewById(R.id.totalbal);
        totalpaid = findViewById(R.id.paidtotal);


        data = getIntent().getExtras().getString("data");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        rollno =  getIntent().getExtras().getString("rollno");


        Url = "https://fees.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php";
        Log.e("CHECKING",Url);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        arrayList = new ArrayList<>();

        // Volley runs the request off the main thread and calls the listeners on the main thread,
        // so the views are only filled once the reply arrives.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    // Only the text from the first "{" to the last "}" is parsed, so anything
                    // printed around the JSON object is dropped. A response with no "{" ends in
                    // the catch below, like one that is not JSON.
                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    String status = object.getString("status");


                    // Any other status leaves the totals as the layout set them and the list
                    // empty.
                    if(status.equalsIgnoreCase("100"))
                    {
                        JSONArray jsonArray = object.getJSONArray("fees");
                        Log.e("onResponse: ", String.valueOf(jsonArray));

                        // A position past the end of the array throws JSONException, which the
                        // catch below takes, so nothing is shown.
                        JSONObject jsonObject = jsonArray.getJSONObject(Integer.parseInt(data));
                        String fees_type_name = jsonObject.getString("fees_type_name");
                        String fees_code = jsonObject.getString("fees_code");
                        String TotalFee = jsonObject.getString("TotalFee");
                        String TotalBalance = jsonObject.getString("TotalBalance");
                        String paid_total = jsonObject.getString("paid_total");
                        String session_value = jsonObject.getString("session_value");

                        Log.e("AllFeeDetail",fees_type_name+"   "+fees_code+" "+TotalFee+" "+TotalBalance+" "+paid_total);

                        totalfee.setText(TotalFee);
                        totalbal.setText(TotalBalance);
                        totalpaid.setText(paid_total);
                        // The test compares text, so a balance of "0" stays in the default color
                        // while "0.00" or "00" turns red.
                        if(!TotalBalance.equalsIgnoreCase("0"))
                        {
                            totalbal.setTextColor(Color.parseColor("#cf4946"));
                        }

                        JSONArray yearly = jsonObject.getJSONArray("yearly");
                        // Holds the same value as fees_code read above; it becomes the suffix of
                        // every amount key in the loop.
                        String feescode = jsonObject.getString("fees_code");
                        // y takes only the value 0, so the inner loop runs once.
                        for(int y = 0;y<=0;y++)
                        {
                            for(int x = 0;x<yearly.length();x++)
                            {
                                // fee keys are numbered from 1
                                int feeNumber = x+1;
                                Log.e("nnn", String.valueOf(feeNumber));
                                Log.e("feeecode", feescode);
                                JSONObject object1 = yearly.getJSONObject(x);
                                Log.e("school1: ", object1.getString("school_fees_head"));
                                // Keys join a 1-based number with the fee code: for x = 0 and
                                // fees_code "3", this reads
                                // "student_fee1_total_amount_after_discount_month3". A missing key
                                // throws JSONException, which ends the loop, and the rows added
                                // before it stay on screen.
                                Log.e("school2: ", object1.getString("student_fee"+feeNumber+"_total_amount_after_discount_month"+feescode));
                                Log.e("school3: ", object1.getString("student_fee"+feeNumber+"_balance_month"+feescode));
                                Log.e("school4: ", object1.getString("student_fee"+feeNumber+"_paid_total_month"+feescode));
                                Log.e("school5: ", object1.getString("user_fee"+feeNumber+"_paid_total_month"+feescode));

                                AllFeeDetailModel model = new AllFeeDetailModel();
                                model.setSchool_fees_head(object1.getString("school_fees_head"));
                                model.setSchool_total_fees(object1.getString("student_fee"+feeNumber+"_total_amount_after_discount_month"+feescode));
                                model.setSchool_remaining_fees(object1.getString("student_fee"+feeNumber+"_balance_month"+feescode));
                                model.setSchool_paid_fees(object1.getString("student_fee"+feeNumber+"_paid_total_month"+feescode));
                                model.setOther_fee_amount1(object1.getString("user_fee"+feeNumber+"_paid_total_month"+feescode));


                                arrayList.add(model);
                                // A new adapter over the whole growing list is set on every pass,
                                // so after the last pass the view shows every row built so far.
                                AdapterFeeDetail adapter = new AdapterFeeDetail(NewYearAllFeeDetail.this, arrayList);
                                recyclerView.setAdapter(adapter);
                                //defining an animation for recycler view
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                                //setting animation on recyclerview
                                recyclerView.setLayoutAnimation(controller);
                            }
                        }

                    }


                }catch (JSONException | StringIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only this toast appears, and the header and list stay
                // empty.
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param_data = new HashMap<>();

                // Sent as the POST form body; both values come from the intent extras read in
                // onCreate.
                param_data.put("school_code", schoolcode);
                param_data.put("roll_number", rollno);
                return param_data;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
