/*
 * Lists a student's fee types with their totals and, when one is picked, opens the payment screen
 * with the amounts to pay. onCreate registers a local broadcast receiver, then sends two POSTs
 * with the same school_code and roll_number to the same fees endpoint. getAllInstallment's
 * response fills allfee, mapping each fee type name to its balance. The second response stores the
 * overall totals in fields and builds one Model row per fee type for AdapterForOldFee. The
 * receiver reads those fields and allfee, so its result depends on both responses, which can
 * complete in either order; onDestroy unregisters it.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees.OldFees;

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
import com.zenririx.school.simptionschoolsoftware.Adapters.AdapterForOldFee;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.ShowPaymentDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowOldFeeDetail extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * One Model per element of the response's "data" array, shared with the adapter.
     */
    ArrayList<Model> arrayList;
    /**
     * TotalBalance and TotalFee hold the values of the last entry that getAllInstallment's
     * response read.
     */
    String schoolcode, sname, sclass, rollno, date, TotalBalance, TotalFee;
    TextView tfee, paybutton, count;
    ArrayList<String> selection_list = new ArrayList<>();
    /**
     * feescodee is written by both the list response and the receiver, so it holds whichever wrote
     * last; the all* totals, sessionvalue and the two counts are forwarded to the payment screen
     * as they stand.
     */
    String feescode = "0", index2, feescodee, allGrandTotal, allBalanceTotal, allpaidTotal, sessionvalue, feeHeadCouont, totalMonthCount;
    int finaldata;
    ArrayList<String> Installments, index;
    /**
     * Fee type name to balance string; a repeated name keeps the balance of its last entry.
     */
    HashMap<String, String> allfee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_old_fee_detail);
        allfee = new HashMap<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("All Installment");
        setSupportActionBar(toolbar);

        Installments = new ArrayList<>();
        index = new ArrayList<>();
        count = findViewById(R.id.count);
        paybutton = findViewById(R.id.paybutton);

        // Hidden from the start; in this class the payment screen is opened by the broadcast
        // receiver instead.
        paybutton.setVisibility(View.INVISIBLE);


        // Needs these five string extras from the launching intent; sname, class and session are
        // only forwarded to the payment screen.
        rollno = getIntent().getExtras().getString("rollno");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        sname = getIntent().getExtras().getString("sname");
        sclass = getIntent().getExtras().getString("class");
        sessionvalue = getIntent().getExtras().getString("session");

        // Registered before the requests go out; only broadcasts sent through
        // LocalBroadcastManager with the action "custom-message" reach mMessageReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-message"));

        // Its return value is ignored here; what matters is that its response fills allfee.
        getAllInstallment();

        String url = "https://school-fees.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php";
        Log.e("CHECKING", url);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dialog closes once the totals are read, on a JSON error or on a network error.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please Wait");
        progressDialog.show();
        arrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    String content = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    JSONObject jobj = new JSONObject(content);
                    String status = jobj.getString("status");
                    // These five top-level keys are read before the status is checked, so any
                    // missing one throws and skips the list, even for status "100".
                    totalMonthCount = jobj.getString("totalmonthcount");
                    feeHeadCouont = jobj.getString("fees_head_count");
                    allGrandTotal = jobj.getString("grand_total");
                    allBalanceTotal = jobj.getString("balance_total");
                    allpaidTotal = jobj.getString("paid_total");
                    progressDialog.cancel();

                    // Any status other than "100" leaves the list empty, though the totals above
                    // are already stored.
                    if (status.equalsIgnoreCase("100")) {
                        JSONArray jsonArray = jobj.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Model allot = new Model();
                            allot.setFees(object.getString("fees_type_name"));
                            allot.setFeesCode(object.getString("fees_code"));
                            // After the loop this holds the last entry's fees_code.
                            feescodee = object.getString("fees_code");
                            allot.setPaid_total(object.getString("paid_total"));
                            allot.setSession_value(object.getString("session_value"));
                            allot.setTotalFee(object.getString("TotalFee"));
                            allot.setTotalBalance(object.getString("TotalBalance"));


                            Log.e("onResponse: ", allot.getFees());
                            progressDialog.cancel();
                            arrayList.add(allot);
                            // A new adapter over the whole list is set for each row, so after the
                            // loop every fee type is shown; schoolcode and rollno go to the
                            // adapter along with the list.
                            AdapterForOldFee adapter = new AdapterForOldFee(ShowOldFeeDetail.this, arrayList, schoolcode, rollno);
                            recyclerView.setAdapter(adapter);
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                            recyclerView.setLayoutAnimation(controller);

                        }


                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // Unlike the other error handlers, this one shows Volley's own message text.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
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
        requestQueue.add(stringRequest);

    }

    /**
     * Takes a fee type name, fees_code, index and payable amount from each broadcast and opens
     * ShowPaymentDetail with them and the amounts derived below.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String item = intent.getStringExtra("item");
            intent.getStringExtra("code");
            feescodee = intent.getStringExtra("fees_code");
            index2 = intent.getStringExtra("index");
            String payble = intent.getStringExtra("payble");


            Toast.makeText(getApplicationContext(), String.valueOf(index), Toast.LENGTH_SHORT).show();
            // Every broadcast appends its item, duplicates included, even when the lookup below
            // then returns early.
            selection_list.add(item);

            // The item must already be in allfee with an integer balance; until the balances have
            // arrived a tap only asks to try again. finaldata is a field, so it adds up across
            // broadcasts: balances 500 and then 300 send total_paid "800" on the second launch.
            if (allfee.get(item) == null) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            int balance = Integer.parseInt(allfee.get(item));

            finaldata = finaldata + balance;

            // Integer division gives a 1% charge rounded down: payble "1250" gives tcharge 12 and
            // finalcharge 1262.
            int tcharge = Integer.parseInt(payble) / 100;
            // Adds this payment to the stored paid total: paid_total "2000" and payble "1250" send
            // paid_total "3250". payble, and allpaidTotal when not empty, must be integer strings,
            // or Integer.parseInt throws NumberFormatException.
            int alltotalamount;
            if (allpaidTotal.isEmpty()) {
                alltotalamount = 0 + Integer.parseInt(payble);
            } else {
                alltotalamount = Integer.parseInt(allpaidTotal) + Integer.parseInt(payble);

            }

            String.valueOf(Installments).replace("[", "").replace("]", "");
            String.valueOf(index).replace("[", "").replace("]", "");

            int finalcharge = tcharge + Integer.parseInt(payble);
            Intent showpayment = new Intent(getApplicationContext(), ShowPaymentDetail.class);
            showpayment.putExtra("payble", payble);
            showpayment.putExtra("tcharge", String.valueOf(tcharge));
            showpayment.putExtra("finalcharge", String.valueOf(finalcharge));
            showpayment.putExtra("sname", sname);
            showpayment.putExtra("class", sclass);
            showpayment.putExtra("inst_code", schoolcode);
            showpayment.putExtra("student_id", rollno);
            // The four transport-related extras are always sent as "0".
            showpayment.putExtra("student_transport_fee", "0");
            showpayment.putExtra("student_trt_fee_balance", "0");
            showpayment.putExtra("transport_fee_paid", "0");
            showpayment.putExtra("student_tt_fee_pd_total", "0");
            // grand_total carries only this payment's amount rather than allGrandTotal; total_paid
            // carries the accumulated balances and paid_total the sum computed above.
            showpayment.putExtra("grand_total", payble);
            showpayment.putExtra("total_paid", String.valueOf(finaldata));
            showpayment.putExtra("paid_total", String.valueOf(alltotalamount));
            showpayment.putExtra("balance_total", allBalanceTotal);
            showpayment.putExtra("totalmonthcount", totalMonthCount);
            showpayment.putExtra("totalfeesheadcount", feeHeadCouont);
            showpayment.putExtra("fees_code", feescodee);
            showpayment.putExtra("index", index2);
            // A second "class" extra with the same value replaces the first.
            showpayment.putExtra("class", sclass);
            showpayment.putExtra("session", sessionvalue);
            startActivity(showpayment);

        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; without it LocalBroadcastManager would keep
        // holding the receiver, and through it this activity, after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Sends the fees request and fills allfee asynchronously. The TotalFee it returns is read as
     * the method ends, before this request's response can arrive, so it is whatever an earlier
     * response left, or null on first use.
     */
    public String getAllInstallment() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-fees.example/school_software/newfolderwiseapi/feesdemo/studentfetchfeesdata.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String content = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    JSONObject jobj = new JSONObject(content);
                    String status = jobj.getString("status");
                    if (status.equalsIgnoreCase("100")) {
                        JSONArray jsonArray = jobj.getJSONArray("data");
                        // Each "data" entry adds its fee type name and balance to allfee; the
                        // other reads only require their keys to exist, since a missing one throws
                        // and stops the loop.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String fees = object.getString("fees_type_name");
                            object.getString("fees_code");
                            TotalFee = object.getString("TotalFee");
                            TotalBalance = object.getString("TotalBalance");
                            object.getString("paid_total");
                            object.getString("session_value");
                            allfee.put(fees, TotalBalance);

                            Log.e("Checking", String.valueOf(allfee));

                        }

                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    // Entries put into allfee before the failure stay there.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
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
        // Each call creates its own queue, separate from the one onCreate uses.
        requestQueue.add(stringRequest);
        return TotalFee;

    }


}
