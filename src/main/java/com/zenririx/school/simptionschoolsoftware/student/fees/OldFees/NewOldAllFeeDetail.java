/*
 * Shows the per-month breakdown of one fee type for a student. onCreate reads the student and a
 * position from the launching intent, then posts school_code and roll_number to the fees endpoint.
 * The response listener picks the entry at that position from the "fees" array. Its three totals
 * fill the header views, and each element of its "month" array becomes an AllFeeDetailModel row in
 * the RecyclerView. The list and views are filled only in the response callback, after onCreate
 * has returned; a network error only shows a message.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.OldFees;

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

public class NewOldAllFeeDetail extends AppCompatActivity {

    /**
     * Rows for the RecyclerView, one per element of the chosen entry's "month" array; each adapter
     * created below is handed this same list.
     */
    ArrayList<AllFeeDetailModel> arrayList;
    RecyclerView recyclerView;
    /**
     * data carries the position of the fee entry to show, as a decimal string; schoolcode and
     * rollno are the two values posted to the endpoint.
     */
    String schoolcode, Url, data, rollno;
    ArrayList<String> selection_list = new ArrayList<>();
    TextView totalfee, totalbal, totalpaid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_old_all_fee_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Shown on every creation of the activity, including when a configuration change recreates
        // it.
        Toast.makeText(getApplicationContext(), "feedetailActivity", Toast.LENGTH_SHORT).show();

        setSupportActionBar(toolbar);
        totalfee = findViewById(R.id.totalfee);
        totalbal = findViewById(R.id.totalbal);
        totalpaid = findViewById(R.id.paidtotal);

        // The activity needs an extras bundle holding these three strings, since getExtras() is
        // dereferenced before any view is filled.
        data = getIntent().getExtras().getString("data");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        rollno = getIntent().getExtras().getString("rollno");

        Url = "https://school-fees.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php";
        Log.e("CHECKING", Url);


        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arrayList = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Keeps only the text from the first '{' to the last '}'; a response without
                    // them ends in the catch below.
                    String content = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    JSONObject jobj = new JSONObject(content);
                    String status = jobj.getString("status");
                    // Any status other than "100" leaves the header at its layout defaults and the
                    // list empty.
                    if (status.equalsIgnoreCase("100")) {

                        JSONArray jsonArray = jobj.getJSONArray("fees");
                        Log.e("onResponse: ", String.valueOf(jsonArray));
                        // The "data" extra is a zero-based index into "fees": "2" selects the
                        // third entry. An index past the end makes getJSONObject throw
                        // JSONException, which the catch below handles.
                        int finaldata = Integer.parseInt(NewOldAllFeeDetail.this.data);
                        JSONObject object = jsonArray.getJSONObject(finaldata);
                        String fees = object.getString("fees_type_name");
                        String fees_code = object.getString("fees_code");
                        String totalfee = object.getString("TotalFee");
                        String totalbalance = object.getString("TotalBalance");
                        String paid_total = object.getString("paid_total");
                        // The value is dropped, but getString still throws when the key is absent,
                        // so an entry without session_value fills nothing on screen.
                        object.getString("session_value");
                        Log.e("AllFeeDetail", fees + "   " + fees_code + " " + totalfee + " " + totalbalance + " " + paid_total);

                        NewOldAllFeeDetail.this.totalfee.setText(totalfee);
                        NewOldAllFeeDetail.this.totalbal.setText(totalbalance);
                        NewOldAllFeeDetail.this.totalpaid.setText(paid_total);

                        // Only the exact string "0" keeps the default colour; "0.00" or any other
                        // balance text turns the balance view red.
                        if (!totalbalance.equalsIgnoreCase("0")) {
                            totalbal.setTextColor(Color.parseColor("#cf4946"));
                        }

                        JSONArray month = object.getJSONArray("month");
                        // The outer loop runs exactly once, and i is not used in its body.
                        for (int i = 1; i <= 1; i++) {
                            // j is incremented at the top of the body, so inside it j is 1-based:
                            // month element j - 1 is read while the key names use j. For fees_code
                            // "3", the first element's total comes from
                            // "student_fee1_total_amount_after_discount_month3".
                            for (int j = 0; j < month.length(); ) {
                                j++;
                                Log.e("nnn", String.valueOf(j));
                                Log.e("feeecode", fees_code);

                                JSONObject object2 = month.getJSONObject(j - 1);
                                String school_fees_head = object2.getString("school_fees_head");
                                // All five keys must exist in the month element; the first missing
                                // one throws and ends the loop, and rows added before it stay on
                                // screen.
                                String school_total_fees = object2.getString("student_fee" + j + "_total_amount_after_discount_month" + fees_code);
                                String school_remaining_fees = object2.getString("student_fee" + j + "_balance_month" + fees_code);
                                String school_paid_fees = object2.getString("student_fee" + j + "_paid_total_month" + fees_code);
                                String other_fee_amount1 = object2.getString("user_fee" + j + "_paid_total_month" + fees_code);
                                Log.e("school1: ", school_fees_head);
                                Log.e("school2: ", school_total_fees);
                                Log.e("school3: ", school_remaining_fees);
                                Log.e("school4: ", school_paid_fees);
                                Log.e("school5: ", other_fee_amount1);

                                AllFeeDetailModel allFeeDetailModel = new AllFeeDetailModel();
                                allFeeDetailModel.setSchool_fees_head(school_fees_head);
                                allFeeDetailModel.setSchool_total_fees(school_total_fees);
                                allFeeDetailModel.setSchool_remaining_fees(school_remaining_fees);
                                allFeeDetailModel.setSchool_paid_fees(school_paid_fees);
                                allFeeDetailModel.setOther_fee_amount1(other_fee_amount1);
                                arrayList.add(allFeeDetailModel);
                                // A new adapter over the whole list is set for each month, so
                                // after the last month the RecyclerView shows every row; the
                                // layout animation is also reloaded and reapplied each time.
                                AdapterFeeDetail adapterFeeDetail = new AdapterFeeDetail(NewOldAllFeeDetail.this, arrayList);
                                recyclerView.setAdapter(adapterFeeDetail);
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                                recyclerView.setLayoutAnimation(controller);
                            }
                        }

                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    // Malformed JSON, a missing key, an index past the end of "fees" or a response
                    // with no braces all end here, leaving on screen whatever was already filled
                    // in.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors leave the screen at its layout defaults, with a message.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley sends these as form-encoded fields in the POST body; both values come from
            // the launching intent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("school_code", schoolcode);
                params.put("roll_number", rollno);
                //returning parameter
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A fresh queue is created for this one request each time the activity is created.
        requestQueue.add(stringRequest);

    }


}
