/*
 * Fetches one student's installment fee summary with a form POST and shows each fee type in a
 * list. The roll number and school code come from the launching intent and are sent as form
 * fields. The JSON reply fills monthlist with one GetAllFeeMonthModel per entry. CustomAdapter
 * renders those rows, and the button in each row opens NewMonthAllFeeDetail for the first three
 * installments, passing an index plus the same roll number and school code. Volley runs the
 * request asynchronously, and the response handler and row clicks share the activity's fields.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee.NewMonthAllFeeDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllFeeInstallMent extends AppCompatActivity {


    ListView listView;
    /**
     * Only the response handler fills this list, and the adapter holds the same list by reference,
     * so rows appear in the order the server lists them.
     */
    ArrayList<GetAllFeeMonthModel>monthlist;
    String rollno;
    String schoolcode;
    String dbname;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_fee_install_ment);

        listView=findViewById(R.id.getfeemonthname);
        monthlist=new ArrayList<>();
        // The launching intent must carry extras, because getExtras() returns null when it has
        // none; a missing key leaves rollno or schoolcode null.
        rollno=getIntent().getExtras().getString("rollno");
        schoolcode=getIntent().getExtras().getString("schoolcode");
        Toast.makeText(getApplicationContext(),rollno+" "+schoolcode,Toast.LENGTH_SHORT).show();
        StringRequest send=new StringRequest(Request.Method.POST, "https://fees-api.example/school_software/newfolderwiseapi/studentapi/fees_installmentwise/studentfetchfeesdata.php", new Response.Listener<String>()  {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e("onResponse: ", response.toString());
                    // Only the outermost JSON object of the response is parsed
                    JSONObject jsonObject=new JSONObject(response.substring(response.indexOf("{"),response.lastIndexOf("}")+1));
                    // The status is compared as text, so "200" must be present; any other status,
                    // or a missing key that throws JSONException, leaves the list empty.
                    if (jsonObject.getString("status").equalsIgnoreCase("200")){
                        JSONArray array=jsonObject.getJSONArray("fees");
                        // Every pass sets a new adapter over the same growing list, so after the
                        // loop the last adapter shows all rows; an empty fees array sets no
                        // adapter at all.
                        for(int i=0;i<array.length();i++){
                            GetAllFeeMonthModel ss=new GetAllFeeMonthModel();
                            JSONObject jsonObject1=array.getJSONObject(i);
                            ss.setMonthname(jsonObject1.getString("fees_type_name"));
                            ss.setTotalbalance(jsonObject1.getString("TotalFee"));
                            ss.setPaidbalance(jsonObject1.getString("paid_total"));
                            ss.setRemainingbalance(jsonObject1.getString("TotalBalance"));
                            ss.setSerialno(jsonObject1.getString("fees_code"));
                            monthlist.add(ss);
                            CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(),monthlist);
                            listView.setAdapter(customAdapter);


                        }




                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    // StringIndexOutOfBoundsException covers a reply with no braces, where indexOf
                    // returns -1 and substring fails. A failure partway through the loop keeps the
                    // rows already added on screen.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }){
            /**
             * Passing the POST form parameters
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the request body, after onCreate has set both
                // fields, so the current values are posted.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("student_roll_no",rollno);
                hashMap.put("school_code", schoolcode);
                return hashMap;
            }
        };

        // Each onCreate creates a new queue, but Volley still delivers both listeners on the main
        // thread, so they can touch views.
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(send);
    }
    /**
     * Adapter over the shared list; as an inner class it reads the activity's rollno and
     * schoolcode when a row is clicked.
     */
    class CustomAdapter extends BaseAdapter{


        Context context;
        ArrayList<GetAllFeeMonthModel>arrayList;
        LayoutInflater layoutInflater;

        public CustomAdapter(Context context, ArrayList<GetAllFeeMonthModel> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            layoutInflater= LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model, so callers of getItem receive an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row, so the colour change below never carries over to
            // another row.
            View view=layoutInflater.inflate(R.layout.getfeemonth,null,false);
            final Button fee_type=view.findViewById(R.id.heading);
            TextView totalamount=view.findViewById(R.id.totalamount);
            TextView paidamount=view.findViewById(R.id.paidamount);
            TextView remainamount=view.findViewById(R.id.remainamount);
            Log.e("ToTalBalance: ",arrayList.get(position).getTotalbalance());
            fee_type.setText(arrayList.get(position).getMonthname());
            totalamount.setText(arrayList.get(position).getTotalbalance());
            paidamount.setText(arrayList.get(position).getPaidbalance());
            remainamount.setText(arrayList.get(position).getRemainingbalance());
            // Only the exact text "0" keeps the default colour; for example, "250" or "0.00" is
            // shown in the fixed highlight colour.
            if (!arrayList.get(position).getRemainingbalance().equalsIgnoreCase("0") ){
                remainamount.setTextColor(Color.parseColor("#cc554c"));
            }
            fee_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // Matching is on the exact button text: Installment1, Installment2 and
                      // Installment3 send data "0", "1" and "2", and a click on any other fee type
                      // name does nothing.
                      if(fee_type.getText().equals("Installment1")){

                          Intent intent = new Intent(getApplicationContext(), NewMonthAllFeeDetail.class);

                          intent.putExtra("data", "0");

                          intent.putExtra("rollno", rollno);

                          intent.putExtra("schoolcode", schoolcode);


                          startActivity(intent);
                      }
                    if(fee_type.getText().equals("Installment2")){

                        Intent intent = new Intent(getApplicationContext(), NewMonthAllFeeDetail.class);

                        intent.putExtra("data", "1");

                        intent.putExtra("rollno", rollno);

                        intent.putExtra("schoolcode", schoolcode);


                        startActivity(intent);
                    }
                    if(fee_type.getText().equals("Installment3")){

                        Intent intent = new Intent(getApplicationContext(), NewMonthAllFeeDetail.class);

                        intent.putExtra("data", "2");

                        intent.putExtra("rollno", rollno);

                        intent.putExtra("schoolcode", schoolcode);


                        startActivity(intent);
                    }
                }
            });

            return view;
        }
    }
}
