/*
 * Lists the school's staff in a two-column grid and opens a detail screen for a tapped entry.
 * onCreate reads server and database names from the school-app session, opens an SDatabase with
 * the student's roll number and requests the staff list from a URL built from string resources and
 * the database name. Each entry of the reply's "emps" array becomes a Contact6. That contact is
 * added to the name-sorted arrayList, stored locally when absent, and shown through
 * RecyclerViewAdapter. When no active network exists, the grid is filled at once from the locally
 * stored faculty while the request is still queued; its error callback then hides the progress bar
 * and shows a toast.
 */
package com.zenririx.school.simptionschoolsoftware.student.facultyinformation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.session.SDatabase;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyInformation extends AppCompatActivity {
    /**
     * The activity itself, used later as the context for the request queue.
     */
    Context context=this;
    Toolbar toolbar;
    ProgressBar progressBar;
    RecyclerView faculty_info;
    ArrayList<Contact6> arrayList;

    ArrayList<String> faculty_name;

    RecyclerView.LayoutManager recyclerViewLayoutManager;
    String getservername, getdbname, getsessionname;
    /**
     * Set once in onCreate from isNetworkConnected. It decides whether the stored list is shown
     * straight away.
     */
    boolean checkinternet;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    Session session;
    SharedPreferences sharedPreferences;
    String roll;

    SDatabase db;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_information);

        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(FacultyInformation.this);
        HashMap<String, String> user = session1.getallschoolappdetail();
        getservername = user.get("servername");
        getdbname=  user.get("dbname");
        getsessionname= user.get("allsessionname");

        checkinternet = isNetworkConnected();
        sharedPreferences = Sharedpreference.with(FacultyInformation.this).getSharedPreferences();

        toolbar = findViewById(R.id.toolbar);
        faculty_info = findViewById(R.id.recycler_view1);
        progressBar = findViewById(R.id.progressbar);

        toolbar.setTitle("Faculty Information");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        arrayList=new ArrayList<>();

        // Two columns per row.
        recyclerViewLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        faculty_info.setLayoutManager(recyclerViewLayoutManager);

        // The student session is chosen by the stored "sessionname", defaulting to an empty
        // string. Its "key_roll" value is what the local database is opened with.
        session = new Session(FacultyInformation.this, sharedPreferences.getString("sessionname", ""));
        HashMap<String, String> hashMap3 = session.getstudentData();
        roll = hashMap3.get("key_roll");

        db = new SDatabase(FacultyInformation.this, roll);
        String department_Url = "https://"+ getservername + getString(R.string.base_url) + getString(R.string.facultyinfo);
       String s= getString(R.string.staff_url)+ getdbname;


        String url=department_Url+s;

        Log.e("facultyurl: ", url);

        // A GET with no body whose callbacks both touch views, so the progress bar and grid must
        // already be looked up above.
        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url,null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("facultyinfoo: ",response.toString());
                // A response hides the progress bar and shows the grid; an error hides the bar too.
                progressBar.setVisibility(View.GONE);
                faculty_info.setVisibility(View.VISIBLE);

                try {
                    // A missing "emps" or any missing field throws JSONException, ending the loop.
                    // Contacts already added stay in arrayList and on screen.
                    JSONArray jsonArray = response.getJSONArray("emps");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Contact6 contact   = new Contact6();
                        contact.setEmp_name(jsonObject.getString("emp_name"));
                        contact.setEmp_contact(jsonObject.getString("emp_mobile"));
                        contact.setEmp_photo(jsonObject.getString("emp_photo"));
                        // emp_id is read as an int here for the model, and again below as a string
                        // that is parsed for the local lookup.
                        contact.setEmp_id(jsonObject.getInt("emp_id"));
                        Log.e("responce emp id: ", jsonObject.getString("emp_id"));
                        contact.setEmp_email(jsonObject.getString("emp_email"));
                        contact.setEmp_qualification(jsonObject.getString("emp_qualification"));

                        arrayList.add(contact);
                        // The list is re-sorted after each add, so it is always in name order at
                        // every step.
                        Collections.sort(arrayList, Contact6.NameComparator);
                        String facultyname = jsonObject.getString("emp_name");
                        String facultymobileno = jsonObject.getString("emp_mobile");
                        String facultyimage = jsonObject.getString("emp_photo");
                        String f_id = jsonObject.getString("emp_id");
                        String emp_email = jsonObject.getString("emp_email");
                        String qualification = jsonObject.getString("emp_qualification");
                        Log.e("qualification====>>>>", jsonObject.getString("emp_qualification"));
                        int ID=Integer.parseInt(f_id);

                        // Stores faculty not yet saved locally, for the offline list.
                        if (!db.getIdFAC(new Contact6(ID))) db.addFaculty(contact);

                        // The adapter is rebuilt after each entry, so the grid always reflects the
                        // sorted list so far. An empty array leaves whatever adapter was set
                        // before, which offline is the stored list.
                        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(getApplicationContext(), arrayList);
                        faculty_info.setAdapter(recyclerViewAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjectRequest);
        // Offline: show the faculty stored in the local database
        if(checkinternet==false) {
            Log.e("nointernet=>>","not internet");
            progressBar.setVisibility(View.GONE);
            faculty_info.setVisibility(View.VISIBLE);
            ArrayList<Contact6> allcontact = db.getAllFaculty();
            RecyclerViewAdapter studentAdapter = new RecyclerViewAdapter(getApplicationContext(), allcontact);
            faculty_info.setAdapter(studentAdapter);

        }

    }
    /**
     * Returns true whenever the system reports an active network, without checking that the server
     * can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Shows whichever list it is given: FacultyInformation passes either arrayList or the result
     * of db.getAllFaculty().
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{


        Context context;
        ArrayList<Contact6> menuModels;

        public RecyclerViewAdapter(Context context, ArrayList<Contact6> menuModels){
            this.context = context;
            this.menuModels = menuModels;
            Log.e("menumodels===>>>", this.menuModels.toString());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.faculty_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {
            holder.textView.setText(menuModels.get(i).getEmp_name());
            holder.qualification.setText(menuModels.get(i).getEmp_qualification());
            String url=getString(R.string.doc_url)+"Employee/";

            // Copied into a final local so the click listener sends this row's id as a string
            // extra, along with the database name FacultyInformationDetail needs for its own
            // request.
            final int id = menuModels.get(i).getEmp_id();
            holder.faculty_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FacultyInformation.this, FacultyInformationDetail.class);
                    intent.putExtra("emp_id", String.valueOf(id));
                    intent.putExtra("getdbname", getdbname);
                    startActivity(intent);
                }
            });

            // The photo is delivered as Base64 image data
            String imageurl = menuModels.get(i).getEmp_photo();
            String first= imageurl.replaceAll(" ","%20");
            try {
                // Malformed Base64 throws IllegalArgumentException, caught below, which clears
                // whatever image the recycled holder last showed.
                byte[] decodedString = Base64.decode(first, Base64.DEFAULT);
                // decodeByteArray returns null when the bytes are not an image, so the holder then
                // shows no picture without an exception.
                Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.img5.setImageBitmap(image);
            } catch (Exception e) {
                e.printStackTrace();
                holder.img5.setImageBitmap(null);
            }
        }

        @Override
        public int getItemCount() {
            return menuModels.size();
        }

        /**
         * Caches the name, qualification, photo and clickable container views, so onBindViewHolder
         * does not look them up on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public TextView qualification;
            public ImageView img5;
            public LinearLayout faculty_layout;

            public ViewHolder(final View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.faculty_name);
                qualification = itemView.findViewById(R.id.faculty_qualification);
                img5 = itemView.findViewById(R.id.faculty_image);
                faculty_layout = itemView.findViewById(R.id.faculty_layout);
            }
        }
    }
}
