/*
 * Fetches the pictures of one gallery in onCreate and shows them as decoded bitmaps in a grid. The
 * gallery's s_no from the intent and the database name from the TeacherApp session are posted to
 * the picture script. A status of 1 fills arrayList with each picture's image_name string, and
 * only after that loop is a PictureAdapter created over it. The inner adapter turns a string into
 * a Bitmap each time a cell is bound, and keeps no decoded image.
 */
package com.zenririx.school.simptionschoolsoftware.student.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pictures of one gallery (extras "s_nooo" and "name1" from Gallery), Base64 images in a
 * three-column grid.
 */
public class Gallery_Picture extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Raw image_name strings in server order, shared by reference with PictureAdapter.
     */
    ArrayList<String> arrayList;
    /**
     * getservername and getdbname come from the stored school details; s_no selects the gallery.
     */
    String s_no, getservername, getdbname;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("name1"));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just been given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow only finishes, returning to whatever screen started this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        s_no = getIntent().getStringExtra("s_nooo");
        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(Gallery_Picture.this);
        HashMap<String, String> school1 = session1.getallschoolappdetail();
        getservername = school1.get("servername");
        getdbname = school1.get("dbname");

        arrayList = new ArrayList<>();
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recycler_view1);
        // Three equal columns, so pictures wrap every three: seven pictures fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(Gallery_Picture.this, 3));

        // The parts are joined with no separator, so base_url must supply whatever goes between
        // the server name and studentapi.
        String url = "https://" + getservername + getString(R.string.base_url) + "studentapi/studentgallery/get_gallery_pictures.php";
        Log.e("pictureurl: ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is swapped for the grid before parsing, so a bad response still
                // leaves an empty grid showing.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only the text is stored here; decoding is left to the adapter.
                            arrayList.add(jsonArray.getJSONObject(i).getString("image_name"));
                        }
                        // Set once after the loop; a JSON error part-way leaves the strings
                        // already added without any adapter.
                        recyclerView.setAdapter(new PictureAdapter(Gallery_Picture.this, arrayList));
                    } else {
                        Toast.makeText(Gallery_Picture.this, "Not Exist", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden: the grid is not made visible and no
                // message appears.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<String, String>();
                // The database name is posted as userdatabasename, the key the other scripts also
                // read.
                data.put("userdatabasename", getdbname);
                data.put("s_no", s_no);
                return data;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Gallery_Picture.this);
        requestQueue.add(stringRequest);
    }

    class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {
        Context context;
        ArrayList<String> list;

        public PictureAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_picture_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // Base64.DEFAULT accepts line breaks in the text. Invalid Base64 throws
                // IllegalArgumentException, caught below, which leaves the ImageView untouched.
                byte[] decodedString = Base64.decode(list.get(position), Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which
                // setImageBitmap shows as no image. Decoding runs on the main thread on every
                // bind, including when a cell scrolls back into view.
                Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.image.setImageBitmap(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.picture_image);
            }
        }
    }
}
