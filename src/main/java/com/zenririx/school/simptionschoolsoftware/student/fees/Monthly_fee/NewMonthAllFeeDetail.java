/*
 * Shows the month-by-month breakdown of one fee type for a student. A POST with the school code
 * and roll number returns text that is trimmed to its outermost braces and parsed as JSON. Only a
 * status of "100" is used. The intent's "data" extra then picks one entry of the "fees" array,
 * whose totals fill three TextViews. Each of that entry's "month" objects becomes an
 * AllFeeDetailModel, shown through AdapterFeeDetail in the RecyclerView. The JSON keys are built
 * from the month's one-based position and the entry's fees_code.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee;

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

public class NewMonthAllFeeDetail extends AppCompatActivity {
    TextView totalfee, totalbal, totalpaid;
    /**
     * data is the position, as decimal text, of the fee entry to show within the response's "fees"
     * array.
     */
    String data, schoolcode, rollno;

    RecyclerView recyclerView;
    ArrayList<AllFeeDetailModel> arrayList;
    String Url;
    ArrayList<String> selection_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_month_all_fee_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Toast.makeText(getApplicationContext(), "feedetailActivity", Toast.LENGTH_SHORT).show();
        setSupportActionBar(toolbar);
        totalfee = findViewById(R.id.totalfee);
        totalbal = findViewById(R.id.totalbal);
        totalpaid = findViewById(R.id.paidtotal);
        // getExtras must return a bundle or these calls throw. The value of data is later read
        // with Integer.parseInt, so it must be numeric text within the array's range.
        data = getIntent().getExtras().getString("data");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        rollno = getIntent().getExtras().getString("rollno");
        Log.e("onCreate: ", schoolcode + "        " + rollno);
        Url = "https://fees-portal.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php";
        Log.e("CHECKING", Url);
        recyclerView = findViewById(R.id.recyclerview);
        // A fixed size is declared, so item changes are not expected to resize the RecyclerView
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arrayList = new ArrayList<>();
        // Volley sends the map from getParams as a form-encoded body of this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    // Cut the JSON object out of any surrounding text
                    int indexstart = response.indexOf("{");
                    int indexend = response.lastIndexOf("}");
                    // Only the span from the first "{" to the last "}" is parsed. For example,
                    // text such as "ok {"status":"100"}" parses just the object; text with no "{"
                    // ends in the catch below.
                    JSONObject object = new JSONObject(response.substring((indexstart), ((indexend)) + 1));
                    // Any other status leaves the TextViews with their layout defaults and no list
                    // shown.
                    if (object.getString("status").equalsIgnoreCase("100")) {

                        JSONArray schoolarray = object.getJSONArray("fees");
                        Log.e("onResponse: ", String.valueOf(schoolarray));
                        // An index outside the array throws JSONException here, and the catch
                        // below ends the handler.
                        JSONObject objectarray = schoolarray.getJSONObject(Integer.parseInt(data));

                        String fees_type_name = objectarray.getString("fees_type_name");
                        String feecode = objectarray.getString("fees_code");
                        String TotalFee = objectarray.getString("TotalFee");
                        String TotalBalance = objectarray.getString("TotalBalance");
                        String paid_total = objectarray.getString("paid_total");
                        String session_value = objectarray.getString("session_value");

                        Log.e("AllFeeDetail", fees_type_name + "   " + feecode + " " + TotalFee + " "
                                + TotalBalance + " " + paid_total);

                        totalfee.setText(TotalFee);
                        totalbal.setText(TotalBalance);
                        totalpaid.setText(paid_total);

                        // The comparison is on text, so a balance written as "0.00" does not equal
                        // "0" and is still shown in the highlight color.
                        if (!TotalBalance.equalsIgnoreCase("0")) {
                            totalbal.setTextColor(Color.parseColor("#cf4946"));
                        }


                        JSONArray array = objectarray.getJSONArray("month");
                        // This reads the same fees_code as feecode above; the key names below are
                        // built from this copy.
                        String feeecode = objectarray.getString("fees_code");

                        // The outer loop runs exactly once, and i is not used inside it.
                        for (int i = 1; i <= 1; i++) {
                            for (int j = 0; j < array.length(); j++) {
                                // Keys of the month entries are numbered from 1
                                int n = j + 1;
                                Log.e("nnn", String.valueOf(n));
                                Log.e("feeecode", feeecode);

                                    JSONObject object1 = array.getJSONObject(j);
                                Log.e("school1: ", object1.getString("school_fees_head"));
                                // For example, with n = 2 and fees_code "5" the key is
                                // "student_fee2_total_amount_after_discount_month5".
                                Log.e("school2: ", object1.getString("student_fee" + n + "_total_amount_after_discount_month" + feeecode));
                                Log.e("school3: ", object1.getString("student_fee" + n + "_balance_month" + feeecode));
                                Log.e("school4: ", object1.getString("student_fee" + n + "_paid_total_month" + feeecode));
                                Log.e("school5: ", object1.getString("user_fee" + n + "_paid_total_month" + feeecode));

                                AllFeeDetailModel model = new AllFeeDetailModel();
                                // If any key is missing from a month object, JSONException ends
                                // the loop. Months already added stay in arrayList and remain
                                // shown through the adapter set for them.
                                model.setSchool_fees_head(object1.getString("school_fees_head"));
                                model.setSchool_total_fees(object1.getString("student_fee" + n + "_total_amount_after_discount_month" + feeecode));
                                model.setSchool_remaining_fees(object1.getString("student_fee" + n + "_balance_month" + feeecode));
                                model.setSchool_paid_fees(object1.getString("student_fee" + n + "_paid_total_month" + feeecode));
                                model.setOther_fee_amount1(object1.getString("user_fee" + n + "_paid_total_month" + feeecode));

                                arrayList.add(model);
                                // A new adapter and layout animation are set after each month,
                                // each time over the whole list built so far.
                                AdapterFeeDetail adapter = new AdapterFeeDetail(NewMonthAllFeeDetail.this, arrayList);
                                recyclerView.setAdapter(adapter);
                                LayoutAnimationController LayoutAnimation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                                recyclerView.setLayoutAnimation(LayoutAnimation);

                            }
                        }
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or an error status, shows this message
                // and leaves the screen empty.
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                // Both values come straight from the intent extras read in onCreate, which runs
                // before the queue sends the request.
                param.put("school_code", schoolcode);
                param.put("roll_number", rollno);
                return param;
            }


        };
        // A fresh queue is created for this single request each time the activity is created.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);


    }
}
