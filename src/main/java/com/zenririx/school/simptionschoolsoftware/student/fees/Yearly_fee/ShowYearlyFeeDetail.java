/*
 * Lists a student's fee entries and opens the payment screen for a chosen amount. onCreate
 * registers mMessageReceiver for local "custom-message" broadcasts and calls getAllInstallment. It
 * then sends its own POST with the same school code and roll number to the same endpoint. That
 * reply fills the account totals into fields and shows one AdapterForYearly row per element of
 * "fees". getAllInstallment's reply fills allfee with each fee type's balance. When a broadcast
 * arrives, the receiver combines its payable amount with the stored totals and starts
 * ShowPaymentDetail, so it depends on the main reply having set allpaidTotal.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
import com.zenririx.school.simptionschoolsoftware.Adapters.AdapterForYearly;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.ShowPaymentDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowYearlyFeeDetail extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<Model> arrayList;
    String date,schoolcode,rollno,sname,sclass,sessionvalue;
    String TotalFee;
    String TotalBalance;
    /**
     * Maps each fees_type_name to its TotalBalance, filled by getAllInstallment. A repeated type
     * name keeps the balance of the later entry.
     */
    HashMap<String,String> allfee;
    ArrayList<String> Installments;
    ArrayList<String> index;
    TextView count,paybutton;
    /**
     * Account-wide totals set by the main reply in onCreate and forwarded by the receiver.
     */
    String allGrandTotal,allBalanceTotal,allpaidTotal;
    int finaldata;
    String totalMonthCount,feeHeadCouont;
    String feescode = "0";
    String feescodee;
    String index2;
    ArrayList<String> selection_list = new ArrayList<>();
    TextView tfee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_yearly_fee_detail);
        allfee = new HashMap<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("All Month");
        setSupportActionBar(toolbar);
        Installments = new ArrayList<>();
        index = new ArrayList<>();
        count = findViewById(R.id.count);
        paybutton = findViewById(R.id.paybutton);
        paybutton.setVisibility(View.INVISIBLE);
        rollno = getIntent().getExtras().getString("rollno");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        sname = getIntent().getExtras().getString("sname");
        sclass = getIntent().getExtras().getString("class");
        sessionvalue = getIntent().getExtras().getString("session");
        // Registers for local broadcasts with action "custom-message". onDestroy unregisters the
        // same instance, so no broadcast reaches the receiver after the activity is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
        // The call only queues a request and its return value is dropped here. The allfee map
        // fills later, when that reply arrives.
        getAllInstallment();
        String Url = "https://fees.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php";
        Log.e("CHECKING",Url);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dialog stays up until the reply is parsed, a parse fails or the request errors.
        final ProgressDialog dialog = new ProgressDialog(ShowYearlyFeeDetail.this);
        dialog.setMessage("please Wait");
        dialog.show();
        arrayList = new ArrayList<>();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parses from the first "{" to the last "}". With no "{", substring throws
                    // StringIndexOutOfBoundsException, which the catch below takes like a JSON error.
                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));


                    String status = object.getString("status");
                    // These keys are read before the status check. If any of them is missing, a
                    // JSONException skips straight to the catch, which closes the dialog and
                    // leaves the list empty.
                    totalMonthCount = object.getString("totalmonthcount");
                    feeHeadCouont = object.getString("fees_head_count");

                    allGrandTotal = object.getString("grand_total");
                    allBalanceTotal = object.getString("balance_total");
                    allpaidTotal = object.getString("paid_total");
                    dialog.cancel();
                    if(status.equalsIgnoreCase("100"))
                    {
                        JSONArray jsonArray = object.getJSONArray("fees");

                        for(int x = 0;x<jsonArray.length();x++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(x);
                            Model model = new Model();
                            model.setFees(jsonObject.getString("fees_type_name"));
                            model.setFeesCode(jsonObject.getString("fees_code"));
                            // Overwritten for each entry, so after the loop it holds the last
                            // entry's code until a broadcast replaces it.
                            feescodee = jsonObject.getString("fees_code");
                            model.setPaid_total(jsonObject.getString("paid_total"));
                            model.setSession_value(jsonObject.getString("session_value"));
                            model.setTotalFee(jsonObject.getString("TotalFee"));
                            model.setTotalBalance(jsonObject.getString("TotalBalance"));


                              Log.e("onResponse: ",model.getFees() );
                            // The dialog closes once the totals are read, on a JSONException or
                            // on a network error, whatever the status.
                            dialog.cancel();
                            arrayList.add(model);
                            // A new adapter over the growing list is set for each entry. It also
                            // gets the school code and roll number.
                            AdapterForYearly adapter = new AdapterForYearly(ShowYearlyFeeDetail.this,arrayList,schoolcode,rollno);
                            recyclerView.setAdapter(adapter);
                            //defining an animation for recycler view
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                            //setting animation on recyclerview
                            recyclerView.setLayoutAnimation(controller);



                        }

                    }

                }catch (JSONException | StringIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.cancel();
                // The error's message text is shown as it is.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param_data = new HashMap<>();

                param_data.put("school_code",schoolcode);
                param_data.put("roll_number",rollno);
                return param_data;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String item = intent.getStringExtra("item");
            String code = intent.getStringExtra("code");
            // The fee code and index sent with the broadcast replace the stored values and are
            // forwarded to the payment screen.
            feescodee = intent.getStringExtra("fees_code");
            index2 = intent.getStringExtra("index");
            String payble = intent.getStringExtra("payble");
            Toast.makeText(getApplicationContext(), String.valueOf(index), Toast.LENGTH_SHORT).show();
            selection_list.add(item);


            // The payable amount must be a plain integer string. Integer division gives the
            // charge: payble "2550" yields 25, so finalcharge below is 2575.
            int charge = Integer.parseInt(payble) / 100;
            int alltotalamount;
                // An empty paid total counts as 0. Otherwise the amounts add, so paid total "1000"
                // with payble "2550" sends 3550 as paid_total. allpaidTotal is null until the main
                // reply has been parsed.
                if(allpaidTotal.isEmpty())
                {
                    alltotalamount = 0+Integer.parseInt(payble);

                }else {
                    alltotalamount = Integer.parseInt(allpaidTotal) + Integer.parseInt(payble);
                }

               // Strips the brackets from the lists' toString forms, so "[2, 5]" becomes "2, 5".
               String temp = String.valueOf(Installments).replace("[","");
                temp = temp.replace("]","");
               String temp2 = String.valueOf(index).replace("[","");
                 temp2 = temp2.replace("]","");
            int finalcharge = Integer.parseInt(payble) + charge;
            Intent intent1 = new Intent(getApplicationContext(), ShowPaymentDetail.class);
            intent1.putExtra("payble", payble);
            intent1.putExtra("tcharge", String.valueOf(charge));
            intent1.putExtra("finalcharge", String.valueOf(finalcharge));
            intent1.putExtra("sname",sname);
            intent1.putExtra("class",sclass);
            intent1.putExtra("inst_code", schoolcode);
            intent1.putExtra("student_id", rollno);
            // The four transport values are always sent as "0".
            intent1.putExtra("student_transport_fee","0");
            intent1.putExtra("student_trt_fee_balance","0");
            intent1.putExtra("transport_fee_paid","0");
            intent1.putExtra("student_tt_fee_pd_total","0");
            // grand_total carries the amount payable for this selection, not the account-wide
            // allGrandTotal.
            intent1.putExtra("grand_total",payble);
            intent1.putExtra("total_paid", String.valueOf(finaldata));
            intent1.putExtra("paid_total", String.valueOf(alltotalamount) );
            intent1.putExtra("balance_total",allBalanceTotal );
            intent1.putExtra("totalmonthcount", totalMonthCount);
            intent1.putExtra("totalfeesheadcount", feeHeadCouont);
            intent1.putExtra("fees_code", feescodee);
            intent1.putExtra("index", index2);
            intent1.putExtra("class", sclass);
            intent1.putExtra("session", sessionvalue);

            startActivity(intent1);
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so the receiver cannot be invoked during
        // destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Sends a second POST with the same parameters, and its reply fills allfee and the TotalFee
     * and TotalBalance fields. The request is asynchronous, so the value returned is whatever
     * TotalFee held at call time, which is null on the first call from onCreate.
     */
    public String getAllInstallment() {
        String Url = "https://fees.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    String status = object.getString("status");
                    if(status.equalsIgnoreCase("100"))
                    {
                        JSONArray jsonArray = object.getJSONArray("fees");

                        for(int x = 0;x<jsonArray.length();x++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(x);
                            String feestypename = jsonObject.getString("fees_type_name");

                            String fees_code = jsonObject.getString("fees_code");
                            // These fields are overwritten per entry and end up holding the last
                            // entry's values.
                            TotalFee = jsonObject.getString("TotalFee");
                            TotalBalance = jsonObject.getString("TotalBalance");
                            String paid_total = jsonObject.getString("paid_total");
                            String session_value = jsonObject.getString("session_value");
                            allfee.put(feestypename,TotalBalance);


                            Log.e("Checking", String.valueOf(allfee));

                        }

                    }

                }catch (JSONException | StringIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored here, and allfee keeps whatever it held before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param_data = new HashMap<>();

                param_data.put("school_code",schoolcode);
                param_data.put("roll_number",rollno);
                return param_data;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        return TotalFee;
    }
}
