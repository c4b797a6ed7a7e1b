/*
 * Shows payment figures handed over in the launching Intent and posts a payment request built from
 * them. onCreate builds the endpoint from the stored server name and copies the extras into fields
 * and views. The Pay listener sends those fields as form parameters and reports the server's
 * status in a toast.
 */
package com.zenririx.school.simptionschoolsoftware;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the figures of the chosen fee (payable, the 1% charge and the final amount) with the student's
 * name, class and session, and sends the final amount to the billing service when Pay is pressed.
 */
public class ShowPaymentDetail extends AppCompatActivity {

    TextView sname, sclass, session, payable, tcharge, finalcharge;
    Button pay;
    String rollno, feescode, index, amount, sessionvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_payment_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Payment Detail");
        setSupportActionBar(toolbar);

        HashMap<String, String> school = new Session(this).getallschoolappdetail();
        final String url = "https://" + school.get("servername") + getString(R.string.base_url) + "feesdemo/pay_fees.php";

        sname = findViewById(R.id.sname);
        sclass = findViewById(R.id.sclass);
        session = findViewById(R.id.session);
        payable = findViewById(R.id.payable);
        tcharge = findViewById(R.id.tcharge);
        finalcharge = findViewById(R.id.finalcharge);
        pay = findViewById(R.id.pay);

        // getExtras returns null for an Intent sent without extras, so every line below needs the
        // launcher to have put them; a single missing key only gives null.
        rollno = getIntent().getExtras().getString("student_id");
        feescode = getIntent().getExtras().getString("fees_code");
        index = getIntent().getExtras().getString("index");
        // The amount posted is the "finalcharge" extra as received. No figure on this screen is
        // computed here, and payable and charge are only shown, never sent.
        amount = getIntent().getExtras().getString("finalcharge");
        sessionvalue = getIntent().getExtras().getString("session");

        sname.setText(getIntent().getExtras().getString("sname"));
        sclass.setText(getIntent().getExtras().getString("class"));
        session.setText(sessionvalue);
        // The key is read with the spelling "payble", so the launcher must use that same key.
        payable.setText(getIntent().getExtras().getString("payble"));
        tcharge.setText(getIntent().getExtras().getString("tcharge"));
        finalcharge.setText(amount);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and a new request queue are made on each press, so pressing Pay
                // twice sends two separate POSTs.
                final ProgressDialog progressDialog = new ProgressDialog(ShowPaymentDetail.this);
                progressDialog.setMessage("please Wait");
                progressDialog.show();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("PaymentRes: ", response);
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // is not JSON; in that case only a stack trace is logged and no toast
                        // appears.
                        progressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only "paid" means the payment went through; the billing service
                            // answers "unpaid" otherwise, and nothing is counted as paid.
                            if (jsonObject.getString("status").equalsIgnoreCase("paid")) {
                                Toast.makeText(ShowPaymentDetail.this, "Payment successful", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ShowPaymentDetail.this, "Payment not completed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // The toast text is whatever message Volley attached to the error.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this when it builds the POST body, so the fields are read
                        // at send time, after onCreate has filled them.
                        Map<String, String> params = new HashMap<>();
                        params.put("student_id", rollno);
                        params.put("fees_code", feescode);
                        params.put("index", index);
                        params.put("amount", amount);
                        params.put("session", sessionvalue);
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(ShowPaymentDetail.this);
                requestQueue.add(stringRequest);
            }
        });
    }
}
