/*
 * Takes a photo or picks an image for one student and uploads it. onCreate reads the domain, the
 * session's database name and five intent extras, and the two buttons start the camera (request 1)
 * or the image picker (request 2). onActivityResult turns either result into the bitmap field,
 * previews it and shows the upload button. uploadImage encodes the bitmap as PNG and then as
 * Base64, and POSTs it with the student's identifiers and the photo type under the key in
 * type_name. On an "ok" result it reopens the activity held in list with the session, section and
 * class, and closes this screen.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a photo with the camera or picks an image, previews it and uploads it as Base64 for the
 * student, photo type and selection it was given; on success the photo list opens again and shows it.
 * UploadDocumentImage changes the upload fields for documents.
 */
public class TakePhoto extends AppCompatActivity {

    ImageView preview;
    Button take_photo, choose_image, upload;
    /**
     * Set only in onActivityResult and read by uploadImage, so an upload must follow a successful
     * capture or pick.
     */
    Bitmap bitmap;
    Session session;
    String domain, userdatabasename, session1, section, classname1, student_roll, type;
    /**
     * Both values are read inside uploadImage, so changing them before upload is tapped changes
     * the endpoint file and the key that type is sent under.
     */
    String upload_file = "upload_photo.php", type_name = "photo_type";
    /**
     * The activity that is reopened after a successful upload.
     */
    Class<?> list = ClickStudentPhotoActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        domain = Sharedpreference.with(getApplicationContext()).getSharedPreferences().getString("domain", "");
        session = new Session(this);
        userdatabasename = session.getDatabaseName().get("userrightsdbname");

        Intent intent = getIntent();
        session1 = intent.getStringExtra("session1");
        section = intent.getStringExtra("section");
        classname1 = intent.getStringExtra("classname1");
        student_roll = intent.getStringExtra("student_roll");
        type = intent.getStringExtra("phototype");

        preview = findViewById(R.id.preview);
        take_photo = findViewById(R.id.take_photo);
        choose_image = findViewById(R.id.choose_image);
        upload = findViewById(R.id.upload);

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 selects the camera branch in onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        });
        choose_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 2; onActivityResult treats every code other than 1 as a picked uri.
                startActivityForResult(intent, 2);
            }
        });
        // Upload stays hidden until an image is previewed.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a cancelled capture or pick leaves the earlier
        // bitmap and preview in place.
        if (resultCode == RESULT_OK) {
            try {
                // The camera returns a small bitmap under "data"; the picker returns the image's uri.
                bitmap = requestCode == 1 ? (Bitmap) data.getExtras().get("data")
                        : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                preview.setImageBitmap(bitmap);
                upload.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadImage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG ignores the quality value and is lossless, so a picked photo can upload larger than
        // its source file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // Encoded once before the request, so getParams returns the same text each time Volley
        // asks for it.
        final String image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/studentRegister/" + upload_file;
        Log.e("url==>>", url);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse: ", response);
                // Closed before parsing, so the dialog goes away even when the reply is not JSON.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                try {
                    if (new JSONObject(response).getString("result").equalsIgnoreCase("ok")) {
                        Toast.makeText(getApplicationContext(), "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                        // Back to the list, which loads again with the new image.
                        Intent intent = new Intent(getApplicationContext(), list);
                        intent.putExtra("session1", session1);
                        intent.putExtra("section", section);
                        intent.putExtra("classname1", classname1);
                        // With the default launch mode, CLEAR_TOP finishes an existing list
                        // instance and the activities above it, then starts a fresh one that gets
                        // these extras and loads again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // finish() removes this screen even when no list instance was in the
                        // stack.
                        finish();
                    } else {
                        // On any other result the screen and preview stay, so upload can be tapped
                        // again.
                        Toast.makeText(getApplicationContext(), "Something wrong.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the bitmap stays for a retry.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userdatabasename", userdatabasename);
                params.put("session_value", session1);
                params.put("student_class", classname1);
                params.put("student_section", section);
                params.put("student_roll_no", student_roll);
                // With the default fields this sends photo_type set to the phototype extra.
                params.put(type_name, type);
                params.put("image", image);
                return params;
            }
        };
        // The queue is built on the application context, so it is not tied to this activity.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}
