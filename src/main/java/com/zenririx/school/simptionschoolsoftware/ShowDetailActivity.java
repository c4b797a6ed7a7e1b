/*
 * Lists a student's fee heads and hands a chosen payment to ShowPaymentDetail. onCreate reads the
 * server name from the session and the student details from the launching intent, builds the fee
 * URL, and sends two POST requests to it with the school code and roll number. getAllInstallment
 * fills the allfee map, while the main request stores the totals in fields and fills the
 * RecyclerView through AdapterForInstallment. A local "custom-message" broadcast carries the
 * selected item, payable amount, fee code and index, and the receiver combines them with the
 * stored totals to start the payment screen. The receiver is registered in onCreate, unregistered
 * in onDestroy, and reads allpaidTotal as set by the main response.
 */
package com.zenririx.school.simptionschoolsoftware;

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
import com.zenririx.school.simptionschoolsoftware.Adapters.AdapterForInstallment;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.student.fees.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailActivity extends AppCompatActivity {

    TextView paybutton;
    RecyclerView recyclerView;
    TextView tfee;
    String sessionvalue;
    TextView count;
    String getsessionname,getservername,getdbname;
    String totalMonthCount,feeHeadCouont;
    String allGrandTotal,allBalanceTotal,allpaidTotal;
    String feescodee,index2,sname,rollno,sclass,schoollogo;
    Session session1;
    /**
     * Maps each fee type name to its balance text; a repeated name keeps only the balance of its
     * last entry.
     */
    HashMap<String, String> allfee;
    String new_url;
    String TotalFee ,TotalBalance,schoolcode;

    String date;
    ArrayList<Model> arrayList;
    String feescode="0";
    /**
     * Each received broadcast appends its item name, and nothing here clears the list, so it grows
     * for the life of the activity.
     */
    ArrayList<String> selection_list = new ArrayList<>();
    ArrayList<String> Installments,index;
    int finaldata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);

        session1 = new Session(this);
        // The keys read here are servername, dbname, allsessionname and alllogo.
        final HashMap<String, String> mschooldata = session1.getallschoolappdetail();
        getservername = mschooldata.get("servername");
        getdbname = mschooldata.get("dbname");
        getsessionname = mschooldata.get("allsessionname");
        schoollogo = mschooldata.get("alllogo");
        allfee = new HashMap<>();
         Toolbar toolbar=findViewById(R.id.toolbar);
         toolbar.setTitle("All Installment");

         setSupportActionBar(toolbar);

         Installments = new ArrayList<>();
         index=new ArrayList<>();
         count=findViewById(R.id.count);
         paybutton=findViewById(R.id.paybutton);
        paybutton.setVisibility(View.INVISIBLE);

        // getExtras() must be non-null, so this activity has to be started with extras; getString
        // gives null for any key the intent lacks.
        rollno = getIntent().getExtras().getString("rollno");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        sname = getIntent().getExtras().getString("sname");
        sclass = getIntent().getExtras().getString("class");

        sessionvalue = getIntent().getExtras().getString("session");

        Log.e("schoolcode: ", schoolcode);
        Log.e("rollno: ", rollno);
        // The host comes from the stored server name and the path from the base_url string
        // resource plus the fee script; both requests post to this same address.
        new_url = "https://" + getservername + getString(R.string.base_url) + "feesdemo/studentfetchfeesdata.php";
        // Registered before the list is shown, so broadcasts sent once the adapter exists reach
        // mMessageReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-message"));
        // Runs alongside the request below; the two responses can arrive in either order, and
        // neither waits for the other.
        getAllInstallment();
        Log.e("CHECKING", new_url);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please Wait");
        progressDialog.show();
        arrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ShowActivityRes: ", response);
                        progressDialog.cancel();
                        try {
                            // Keeps only the text from the first "{" to the last "}" inclusive, so
                            // surrounding text is dropped; e.g. x{"status":"100"}y becomes the
                            // bare object. Without a "{", indexOf gives -1 and substring throws
                            // StringIndexOutOfBoundsException, which the catch below handles.
                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            String status=jsonObject.getString("status");
                            // These five keys are read before the status check, so a reply missing
                            // any of them throws JSONException and reaches the catch without the
                            // toast.
                            totalMonthCount=jsonObject.getString("totalmonthcount");
                            feeHeadCouont=jsonObject.getString("fees_head_count");
                            allGrandTotal=jsonObject.getString("grand_total");
                            allBalanceTotal=jsonObject.getString("balance_total");
                            allpaidTotal=jsonObject.getString("paid_total");

                            Log.e(  "onResponse: ",allpaidTotal);

                              // The fee service signals success with "100", unlike the "1" checked
                              // by the school info call.
                              if(status.equalsIgnoreCase("100")){
                                  JSONArray jsonArray=jsonObject.getJSONArray("fees");
                                  for (int i=0;i<jsonArray.length();i++) {
                                      JSONObject object = jsonArray.getJSONObject(i);
                                      Model model=new Model();
                                      model.setFees(object.getString("fees_type_name"));
                                      model.setFeesCode(object.getString("fees_code"));
                                      // Holds the code of the latest fee row until the receiver
                                      // overwrites it with the code sent in a broadcast.
                                      feescodee=object.getString("fees_code");

                                      model.setPaid_total(object.getString("paid_total"));

                                      model.setSession_value(object.getString("session_value"));
                                      model.setTotalFee(object.getString("TotalFee"));
                                      model.setTotalBalance(object.getString("TotalBalance"));
                                       Log.e("onResponse: ",model.getFees());
                                      progressDialog.cancel();
                                      arrayList.add(model);
                                      // A fresh adapter with the growing list is set on each pass,
                                      // so after the loop the view shows every row; the layout
                                      // animation is reset each time as well.
                                      AdapterForInstallment adapter=new AdapterForInstallment(ShowDetailActivity.this,arrayList,schoolcode,rollno);
                                      recyclerView.setAdapter(adapter);
                                      LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                                      recyclerView.setLayoutAnimation(controller);

                                  }

                              }
                              else {
                                  progressDialog.cancel();
                                  Toast.makeText(ShowDetailActivity.this, "data is not available", Toast.LENGTH_SHORT).show();
                              }

                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            progressDialog.cancel();


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // Shows Volley's own error message rather than a fixed text.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("school_code", schoolcode);
                params.put("roll_number", rollno);

                return params;
            }
        };
        RequestQueue requestQueue;

        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Queues a request and returns TotalFee at once, so the result is the value left by an earlier
     * response, or null on the first call; the listener later updates TotalFee, TotalBalance and
     * allfee.
     */
    public String getAllInstallment() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new_url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            String status = jsonObject.getString("status");
                            if (status.equalsIgnoreCase("100")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("fees");

                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String fees = object.getString("fees_type_name");
                                    // The value is unused, but getString still throws
                                    // JSONException when fees_code is absent, which stops the loop
                                    // for the remaining rows.
                                    object.getString("fees_code");
                                    TotalFee = object.getString("TotalFee");
                                    TotalBalance = object.getString("TotalBalance");
                                    String paid_total = object.getString("paid_total");
                                    String session_name = object.getString("session_value");
                                    allfee.put(fees,TotalBalance);
                                    Log.e("Checking", String.valueOf(allfee));

                                }

                            }
                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Network failures are ignored here, leaving allfee unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("school_code",schoolcode);
                params.put("roll_number", rollno);


                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue;
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        return TotalFee;
    }
    /**
     * Triggered by the "custom-message" broadcast; it reads the selected item, turns its payable
     * amount into the charges below and passes them to ShowPaymentDetail.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String feesname = intent.getStringExtra("item");
            String paidfees = intent.getStringExtra("code");
             feescodee= intent.getStringExtra("fees_code");
             index2= intent.getStringExtra("index");
            String payable = intent.getStringExtra("payble");

            Toast.makeText(getApplicationContext(), String.valueOf(index), Toast.LENGTH_SHORT).show();

            selection_list.add(feesname);

            // payable must be a plain integer string; a missing or decimal value makes parseInt
            // throw NumberFormatException inside onReceive.
            int finaldata1 = Integer.parseInt(payable);
            // The extra charge is one percent, rounded down by integer division: payable "2550"
            // gives 25, and "99" gives 0.
            int tcharge = finaldata1 /100;

            int totalofallpaidlist;
            // Adds this payment to the total already paid from the main response; with
            // allpaidTotal "1000" and payable "2550" the result is 3550, and an empty value counts
            // as 0.
            if (allpaidTotal.isEmpty()) {
                totalofallpaidlist = 0 + finaldata1;
            } else {
                totalofallpaidlist = Integer.parseInt(allpaidTotal) + finaldata1;
            }


             String installmentlist = String.valueOf(Installments).replace("[", "").replace("]", "");
            String indexlist = String.valueOf(index).replace("[", "").replace("]", "");

            // Payable plus the one percent charge, e.g. 2550 + 25 = 2575.
            int finalcharge = Integer.parseInt(payable) + tcharge;


            Intent i = new Intent(getApplicationContext(), ShowPaymentDetail.class);
            i.putExtra("payble", payable);
            i.putExtra("tcharge", String.valueOf(tcharge));
            i.putExtra("finalcharge", String.valueOf(finalcharge));

            i.putExtra("sname", sname);
            i.putExtra("class", sclass);
            // The payment screen receives the school code as inst_code and the roll number as
            // student_id.
            i.putExtra("inst_code", schoolcode);
            i.putExtra("student_id", rollno);
            // This screen always sends the transport fee fields as "0".
            i.putExtra("student_transport_fee", "0");
            i.putExtra("student_trt_fee_balance", "0");


            i.putExtra("transport_fee_paid", "0");
            i.putExtra("student_tt_fee_pd_total", "0");

            // grand_total carries only this payment's amount, not the grand_total read from the
            // response.
            i.putExtra("grand_total", payable);


            i.putExtra("total_paid", String.valueOf(finaldata));
            // paid_total is the running total including this payment, while balance_total below is
            // passed on unchanged from the response.
            i.putExtra("paid_total", String.valueOf(totalofallpaidlist));

            i.putExtra("balance_total", allBalanceTotal);
            i.putExtra("totalmonthcount", totalMonthCount);
            i.putExtra("totalfeesheadcount", feeHeadCouont);
            i.putExtra("fees_code", feescodee);

            i.putExtra("index", index2);

            i.putExtra("class", sclass);


            i.putExtra("session", sessionvalue);

            startActivity(i);
        }

    };

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching a destroyed activity
        // and drops the manager's hold on this receiver, which refers to the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
