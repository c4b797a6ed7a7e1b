/*
 * Presents a form where a logged-in student files a complaint and posts it to the school server.
 * When the view is built, the server name and database name come from the school-app session, and
 * the student's name, roll, class, father's phone and section come from the student session chosen
 * by the stored session name; these fill the labels and the contact field. Pressing the place
 * button copies the form into fields and calls send_complaint, whose Volley POST reads those
 * fields again in getParams. The image and video buttons show the chosen media through
 * onActivityResult, and the replies button opens TeacherReply.
 */
package com.zenririx.school.simptionschoolsoftware.student.complaint;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostComplaintStudent extends Fragment {
    View view1;Button placed;
    TextView std_name,std_class,std_roll;
    String name,class3,roll_num,f_phone2;
    ImageView select_img;
    VideoView select_vdo;
    EditText std_compalint,com_name,com_contact;
    Button vdo_select,replies;
    ProgressBar progressBar;
    String remark = "A";
    String seen = "YES";
    String teacher_reply = "YES";
    Bitmap photo;
    Session session;
    String strDate,name4,class4,roll;
    String complaint,compalinter_name,complainter_contact,getservername,getsessionname,getdbname;
    SharedPreferences sharedPreferences;
    com.zenririx.school.simptionschoolsoftware.TeacherApp.Session session1;

    String name5,temp,section;
    /**
     * Request code for the gallery pick; onActivityResult matches it together with RESULT_OK and
     * non-null data before decoding the image.
     */
    private final int IMG_REQUEST = 1;
    Bitmap bitmap,bm;
    Button img_select;
    Uri videoFileUri;
    private static final int CAMERA_REQUEST=1889;
    private static final int CAMERA_REQUEST1=1889;
    /**
     * Request code for video capture, kept apart from IMG_REQUEST so onActivityResult can tell the
     * two results apart.
     */
    public static int VIDEO_CAPTURED = 2;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view1 = inflater.inflate(R.layout.activity_post_complaint_student, container, false);
        // The stored "sessionname" picks which student Session is read below; an empty string is
        // used when it is absent.
        sharedPreferences = Sharedpreference.with(getActivity()).getSharedPreferences();
        // Decoded once here so the success notification can reuse it as its large icon.
        bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        session1 = new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(getActivity());
        // From this map, servername becomes the host of every request URL and dbname is sent as
        // userdatabasename.
        HashMap<String, String> user1 = session1.getallschoolappdetail();
        getservername = user1.get("servername");
        getdbname = user1.get("dbname");
        getsessionname = user1.get("allsessionname");

        session = new Session(getActivity(),sharedPreferences.getString("sessionname",""));
        // Student details fill the labels; section is later sent as the complaint remark.
        HashMap<String, String> user = session.getstudentData();
        name = user.get("key_name");
        roll_num = user.get("key_roll");
        class3 = user.get("key_class");
        f_phone2 = user.get("key_fphone");
        section = user.get("key_section");

        img_select = view1.findViewById(R.id.img_select);
        vdo_select = view1.findViewById(R.id.vdo_select);
        replies = view1.findViewById(R.id.replies);

        select_img = view1.findViewById(R.id.std_image);
        select_vdo = view1.findViewById(R.id.std_vdo);
        std_name = view1.findViewById(R.id.std_name);
        std_class = view1.findViewById(R.id.std_class);
        std_roll = view1.findViewById(R.id.std_roll);
        std_compalint = view1.findViewById(R.id.std_complaint);
        com_name = view1.findViewById(R.id.compainter_name);
        com_contact = view1.findViewById(R.id.com_contact);
        placed = view1.findViewById(R.id.placed);
        // The contact field starts with the father's phone but stays editable, so the value sent
        // is whatever the field holds on submit.
        com_contact.setText(f_phone2);
        std_name.setText(name);
        std_class.setText(class3);
        std_roll.setText(roll_num);
        Calendar c = Calendar.getInstance();
        // The pattern gives a two-digit day and month and a four-digit year joined by " / ", with
        // a trailing space. It is captured once, when the view is created, so a form left open
        // past midnight still sends the earlier day.
        SimpleDateFormat df = new SimpleDateFormat("dd / MM / yyyy ");
        strDate = df.format(c.getTime());

        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back through onActivityResult with IMG_REQUEST.
                startActivityForResult(i, IMG_REQUEST);
            }
        });
        vdo_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The recorded clip comes back through onActivityResult with VIDEO_CAPTURED.
                startActivityForResult(intent, VIDEO_CAPTURED);
            }
        });
        replies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(),TeacherReply.class);
                startActivity(in);
            }
        });
        placed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are copied into fields because getParams reads name4, class4, roll,
                // complaint and complainter_contact from the fields, not from the method
                // arguments.
                name4 = std_name.getText().toString();
                class4 = std_class.getText().toString();
                roll = std_roll.getText().toString();
                complaint = std_compalint.getText().toString();
                compalinter_name = com_name.getText().toString();
                complainter_contact = com_contact.getText().toString();
                Log.e("compalinter name===>>>",compalinter_name);
                send_complaint(name4,class4,roll,complaint,compalinter_name,complainter_contact);

            }
        });

        return view1;
    }

    private void send_complaint(final String name1, final String class5, final String roll_no,
                                final String complaints, final String compalinter_name, final String complainter_contact
    ) {
        String s_complaint = "https://"+ getservername + getString(R.string.base_url) + getString(R.string.studentcompalnt);
        Log.e("compalinter name===>>>",compalinter_name);

        String url = s_complaint + getString(R.string.post_complaint_student);
        // The dialog is shown before the request is queued. Every response path cancels it only
        // after checking isShowing, so closing it twice is harmless.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please wait.....");
        loading.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("studentcomrespone==>>>",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("result");
                            // Only a "result" of "ok", in any letter case, counts as success. A
                            // reply without that key throws JSONException, which is caught, and
                            // the dialog is still closed further down.
                            if (status.equalsIgnoreCase("ok")) {

                                Intent intent = new Intent(getActivity(), Complaint.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Tapping the notification opens Complaint with CLEAR_TOP. The
                                // one-shot PendingIntent works for a single tap only.
                                PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity());
                                notificationBuilder.setContentTitle("Complaint");
                                notificationBuilder.setContentText("Your Complaint Placed Successfully");
                                notificationBuilder.setLargeIcon(bm);
                                notificationBuilder.setSmallIcon(R.drawable.icon);
                                notificationBuilder.setAutoCancel(true);
                                notificationBuilder.setContentIntent(pendingIntent);

                                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                // Notification id 0 means a later successful complaint replaces
                                // the previous notification rather than adding a new one.
                                notificationManager.notify(0, notificationBuilder.build());

                                Toast.makeText(getActivity(), "Your Complaint Placed Successfully", Toast.LENGTH_LONG).show();
                                if (loading.isShowing()) {
                                    loading.cancel();
                                }
                                // After success the user is sent to HomeActivity; on failure they
                                // stay on the form with its text intact.
                                Intent i = new Intent(getActivity(), HomeActivity.class);
                                startActivity(i);

                            } else {
                                if (loading.isShowing()) {
                                    loading.cancel();
                                }
                                Toast.makeText(getActivity(), "Your Complaint did'nt Place", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This catches the JSONException path, where neither branch above closed
                        // the dialog.
                        if (loading.isShowing()) {
                            loading.cancel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or server errors close the dialog and say the complaint was not sent.
                        if (loading.isShowing()) {
                            loading.cancel();
                        }
                        Toast.makeText(getActivity(), "Please check your connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
            {
                // student_roll_no takes the roll shown on the label, and student_complaint_roll_no
                // takes the roll from the session. The complainant name is read live from its
                // field. The remark carries the student's section, and the seen, photo and video
                // keys go out as empty strings.
                Map<String, String> params = new HashMap<>();
                params.put("student_roll_no", roll);
                params.put("student_name", name4);
                params.put("student_complaint_class", class4);
                params.put("student_complaint_roll_no", roll_num);
                params.put("student_complaint_date", strDate);
                params.put("student_complaint", complaint);
                params.put("student_complaint_complainter_name", com_name.getText().toString());
                params.put("student_complaint_contact_no", complainter_contact);
                params.put("student_complaint_remark", section);
                params.put("student_complaint_seen_or_unseen", "");
                params.put("userdatabasename", getdbname);
                // photo_url is sent as urlname next to the database name.
                params.put("urlname",getString(R.string.photo_url));

                Log.e("getParamsbitmap: ", "");
                params.put("student_complaint_photo", "");
                params.put("student_complaint_vidio","");
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image is decoded at full size and shown. On IOException the trace is printed
        // and the earlier image stays in place.
        if (requestCode == IMG_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Uri path = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), path);
                select_img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // A captured video plays at once from the returned URI. This branch does not check data
        // for null, unlike the image branch.
        if(resultCode == Activity.RESULT_OK && requestCode == VIDEO_CAPTURED)
        {
            videoFileUri = data.getData();
            select_vdo.setVideoURI(videoFileUri);
            select_vdo.start();
        }
    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes it with DEFAULT flags, which wrap the
     * output with line breaks.
     */
    private String imageToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        byte[] imgByte = outputStream.toByteArray();
        return Base64.encodeToString(imgByte, Base64.DEFAULT);
    }
}
