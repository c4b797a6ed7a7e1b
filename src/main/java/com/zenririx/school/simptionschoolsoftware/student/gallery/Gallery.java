/*
 * Shows the school's photo galleries as a two-column grid and opens a gallery's pictures when one
 * is tapped. onCreate builds a gallery URL from the server and database held in the teacher-app
 * Session and queues a Volley GET while a progress bar shows. The response's "galleries" array is
 * read from last to first into the shared arrayList of Contact1 items. RecyclerViewAdapter binds
 * each item's name and Base64 image to a card. A tap passes the gallery's s_no and name to
 * Gallery_Picture.
 */
package com.zenririx.school.simptionschoolsoftware.student.gallery;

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
import android.widget.GridView;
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
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.SDatabase;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends AppCompatActivity {
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    RecyclerView recyclerView;

    String s_img2,getsessionname,getservername,getdbname;
    TextView txtname;
    GridView gv;
    /**
     * Filled only by the response handler and handed to the adapter, which reads it by position.
     */
    ArrayList<Contact1>arrayList;
    SDatabase db;
    ProgressBar progressBar;
    /**
     * Checked once in onCreate; it only decides whether the spinner is hidden before the request
     * finishes.
     */
    boolean checkinternet;
    SharedPreferences sharedPreferences;
    Session session;
com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        arrayList=new ArrayList<>();
        sharedPreferences= Sharedpreference.with(Gallery.this).getSharedPreferences();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Gallery");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkinternet=isNetworkConnected();
        progressBar=findViewById(R.id.progressbar);
        session1=new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(Gallery.this);
        HashMap<String,String>school1=session1.getallschoolappdetail();
        getservername=school1.get("servername");
        getdbname=school1.get("dbname");
        getsessionname=school1.get("allsessionname");

        session=new Session(Gallery.this,sharedPreferences.getString("sessionname",""));


        HashMap<String,String>profile=session.getstudentData();
        String getroll=profile.get("key_roll");
        // db is opened for the student's roll number; nothing in this class reads from it.
        db=new SDatabase(Gallery.this,getroll);

        recyclerView=findViewById(R.id.recycler_view1);
        // Two columns per row.
        recyclerViewLayoutManager = new GridLayoutManager(Gallery.this, 2);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        final String baseurl="https://"+getservername+getString(R.string.base_url);

        String url=getString(R.string.studentgallery);
        String gallerybaseurl=baseurl+url;
        Log.e("baseurllll:==>>",gallerybaseurl);

        String url1=getString(R.string.gallery_url);
        String gallerypath=url1+getdbname;
        Log.e("galleryurlllll:==>>",gallerypath);

        // The final URL is the https base for the server + studentgallery + gallery_url + database
        // name.
        String urlfinal=gallerybaseurl+gallerypath;
        Log.e("volleyyyyurl:==>>",urlfinal);
            JsonObjectRequest jsonObjectRequest4 = new JsonObjectRequest(Request.Method.GET,urlfinal, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The spinner is hidden and the grid shown before parsing, so a parse failure
                    // leaves a visible but possibly empty grid.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    try{
                        // A missing "galleries" key or field throws JSONException, which is caught
                        // below; items added before the failure stay in the list.
                        JSONArray jsonArray=response.getJSONArray("galleries");

                        // galleries are listed from the last entry to the first
                        int j=jsonArray.length()-1;
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            Contact1 contact1=new Contact1();
                            Log.e("onResponse: ", jsonObject.getString("s_no"));
                            Log.e("onResponse1: ", jsonObject.getString("gallery_name"));
                            Log.e("onResponse2: ", jsonObject.getString("image_name"));
                            contact1.setS_no(jsonObject.getString("s_no"));
                            contact1.setGallery_name(jsonObject.getString("gallery_name"));
                            contact1.setImage_name(jsonObject.getString("image_name"));
                            arrayList.add(contact1);
                            String g_name=jsonObject.getString("gallery_name");
                            String g_img=jsonObject.getString("image_name");
                            String g_sno=jsonObject.getString("s_no");

                            // Each pass sets a new adapter over the same list, so after the last
                            // pass the grid shows every entry added.
                            RecyclerViewAdapter adapter=new RecyclerViewAdapter(getApplicationContext(),arrayList);
                            recyclerView.setAdapter(adapter);
                            j--;
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(Gallery.this);
            requestQueue.add(jsonObjectRequest4);

        // When offline, the spinner is hidden at once and the request is still queued. A failed
        // request leaves the grid empty, hides the spinner and shows a message.
        if(checkinternet==false){
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Returns true whenever the system reports an active network, without checking whether that
     * network is actually connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_left);

    }
    /**
     * Inner class, so it can call the activity's getString and startActivity and write its s_img2
     * field.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        Context context1;
        ArrayList<Contact1> list;
        LayoutInflater inflater;

        public RecyclerViewAdapter(Context context2, ArrayList<Contact1> list2) {
            this.list = list2;
            this. context1=context2;
            this.inflater = LayoutInflater.from(this.context1);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        @Override
        public void onBindViewHolder(final ViewHolder ViewHolder, final int Position) {
            // Sets the gallery name, then decodes the image_name field as a Base64 image for the
            // same holder.
            ViewHolder.textView.setText(list.get(Position).getGallery_name());
            String url_image=getString(R.string.doc_url)+"gallery//";
            // s_img2 is an activity field that each bind overwrites; it only carries the current
            // item's image text.
            s_img2=list.get(Position).getImage_name();
            s_img2 = s_img2.replace(" ", "%20");

            // the gallery image is Base64 encoded
            try {

                // If decoding throws, img5 is cleared, so a recycled holder does not keep an
                // earlier item's image.
                byte[] decodeBase64 = Base64.decode(s_img2,Base64.DEFAULT);
                Bitmap decodeByte = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
                ViewHolder.img5.setImageBitmap(decodeByte);


            }catch (Exception e){
                ViewHolder.img5.setImageBitmap(null);
            }

            // The listener captures Position at bind time and looks the item up in list when
            // tapped.
            ViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gallery_Picture receives the gallery's s_no under "s_nooo" and its name
                    // under "name1".
                    Intent intent=new Intent(Gallery.this,Gallery_Picture.class);
                    intent.putExtra("s_nooo",list.get(Position).getS_no());
                    intent.putExtra("name1",list.get(Position).getGallery_name());

                    startActivity(intent);
                }
            });
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(context1).inflate(R.layout.gallery_layout, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Caches the name text, image and clickable layout of one gallery card, so binding does
         * not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView img5;
            public LinearLayout layout;

            public ViewHolder(View itemView) {
                super(itemView);
                textView=itemView.findViewById(R.id.gallery_name1);
                img5=itemView.findViewById(R.id.gallery_image1);
                layout=itemView.findViewById(R.id.gallery_layout);
            }
        }
    }

}
