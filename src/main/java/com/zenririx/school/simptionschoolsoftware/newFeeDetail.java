/*
 * Shows the breakdown of one fee entry for a student. It reads the server name from Session and
 * POSTs the school code and roll number to the fees endpoint with Volley. On a status of "100" it
 * takes the fees element whose index came in the "data" extra. That element's totals fill three
 * text views, and each object in its "installment" array becomes an AllFeeDetailModel row in the
 * RecyclerView. The extras are read before the request is queued, because the response handler and
 * getParams use data, schoolcode and rollno.
 */
package com.zenririx.school.simptionschoolsoftware;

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
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newFeeDetail extends AppCompatActivity {
    TextView totalfee;
    TextView totalbal;
    TextView totalpaid;
    Session session1;
    String Url;
    String data;
    String schoolcode;
    ArrayList<String> selection_list = new ArrayList<>();
    String rollno;
    ArrayList<AllFeeDetailModel> arrayList;
    RecyclerView recyclerView;
    String getservername,getdbname,getsessionname,schoollogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fee_detail);

        session1=new Session(this);
        // The "servername" value becomes the host part of the request URL.
        final HashMap<String, String> user = session1.getallschoolappdetail();
        getservername = user.get("servername");
        getdbname = user.get("dbname");
        getsessionname = user.get("allsessionname");
        schoollogo = user.get("alllogo");

        Toolbar toolbar = findViewById(R.id.toolbar);
        Toast.makeText(getApplicationContext(),"feedetailActivity",Toast.LENGTH_SHORT).show();
        setSupportActionBar(toolbar);
        totalfee=findViewById(R.id.totalfee);
        totalbal=findViewById(R.id.totalbal);
        totalpaid=findViewById(R.id.paidtotal);
        // The launching intent must carry extras, and "data" must be a decimal string such as "2",
        // as AdapterForInstallment sends, because it is parsed as an array index.
        data = getIntent().getExtras().getString("data");
        schoolcode = getIntent().getExtras().getString("schoolcode");
        rollno = getIntent().getExtras().getString("rollno");

        String url = "https://" + getservername+getString(R.string.base_url)+"feesdemo/studentfetchfeesdata.php";

        Log.e("CHECKING",url);

        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arrayList=new ArrayList<>();

        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("NewFeeResponse: ",response);
                try {
                    // Keeps only the text from the first "{" to the last "}", so anything the
                    // server prints around the JSON object is dropped. A response with no "{" ends
                    // in the catch below, like one that is not JSON.
                    JSONObject jsonObject=new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    // Any status other than "100" leaves the screen empty without a message.
                    if (jsonObject.getString("status").equalsIgnoreCase("100")){
                        JSONArray array=jsonObject.getJSONArray("fees");
                        Log.e("onResponse: ", String.valueOf(array));
                            // With data "2" the third fees element is used; an index past the end
                            // throws JSONException, which the catch handles.
                            JSONObject object = array.getJSONObject(Integer.parseInt(data));
                            String fees = object.getString("fees_type_name");
                            String feesCode = object.getString("fees_code");
                            String totalFee = object.getString("TotalFee");
                            String balance = object.getString("TotalBalance");
                            String paid_total = object.getString("paid_total");
                            String session_value = object.getString("session_value");
                            totalfee.setText(totalFee);
                            totalbal.setText(balance);
                            totalpaid.setText(paid_total);
                            // The balance is compared as text, so only exactly "0" keeps the
                            // default color.
                            if (!balance.equalsIgnoreCase("0")) {
                                totalbal.setTextColor(Color.parseColor("#cf4946"));
                            }

                            JSONArray jsonArray = object.getJSONArray("installment");
                        String feeecode = object.getString("fees_code");
                            int n=1;
                        // n is 1, so this loop body runs exactly once.
                        for (int k=1;k<=n;k++) {


                            int nn = 0;
                            // nn is incremented before use, so the array index is nn−1 while the
                            // keys use the 1-based nn. For the second installment with fees_code
                            // "5", index 1 is read with the key
                            // "student_fee2_total_amount_after_discount_month5".
                            while (nn < jsonArray.length()) {
                                nn++;
                                Log.e("nnn", String.valueOf(nn));
                                Log.e("feeecode", feeecode);

                                JSONObject school = jsonArray.getJSONObject(nn - 1);
                                Log.e("school1: ", school.getString("school_fees_head"));
                                // getString throws JSONException when a key is missing, ending the
                                // loop there. Rows added before the failing one stay visible,
                                // because the adapter is set on each pass.
                                Log.e("school2: ", school.getString("student_fee" + nn + "_total_amount_after_discount_month" + feeecode + ""));
                                Log.e("school3: ", school.getString("student_fee" + nn + "_balance_month" + feeecode + ""));
                                Log.e("school4: ", school.getString("student_fee" + nn + "_paid_total_month" + feeecode + ""));
                                Log.e("school5: ", school.getString("user_fee" + nn + "_paid_total_month" + feeecode + ""));

                                AllFeeDetailModel model = new AllFeeDetailModel();
                                model.setSchool_fees_head(school.getString("school_fees_head"));
                                model.setSchool_total_fees(school.getString("student_fee" + nn + "_total_amount_after_discount_month" + feeecode + ""));
                                model.setSchool_remaining_fees(school.getString("student_fee" + nn + "_balance_month" + feeecode + ""));
                                model.setSchool_paid_fees(school.getString("student_fee" + nn + "_paid_total_month" + feeecode + ""));
                                model.setOther_fee_amount1(school.getString("user_fee" + nn + "_paid_total_month" + feeecode + ""));
                                arrayList.add(model);

                                // A new adapter over the same growing list replaces the previous
                                // one on every pass, and the layout animation is reapplied each
                                // time. After the loop, the list shows every installment.
                                AdapterFeeDetail adapter=new AdapterFeeDetail(newFeeDetail.this,arrayList);
                                recyclerView.setAdapter(adapter);

                                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_left_to_right);
                                recyclerView.setLayoutAnimation(animationController);

                            }
                        }
                    }


                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    // Parse failures and a response without braces are only logged; totals already
                    // set stay on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors leave the totals and list empty, with a message.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These become the form fields of the POST body.
                HashMap<String,String> map=new HashMap<>();
                map.put("school_code",schoolcode);
                map.put("roll_number",rollno);
                return map;
            }
        };
        // Each onCreate builds its own request queue.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
