/*
 * Uploads one PDF homework file for a class and section. The choose button opens the system picker
 * for application/pdf. onActivityResult reads the whole picked file into memory, stores it
 * Base64-encoded in pdffile with its display name in pdfname, and shows the name. The send button
 * checks the three text fields and pdffile in order, then sendHomework POSTs them with the
 * session's database and faculty names. Success clears the title, the shown name and pdffile, so a
 * new file must be picked before the next send, while class and section stay filled.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studenthomework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a homework file to a class: the teacher enters class, section and title, picks a PDF, and
 * the file goes to the server as Base64.
 */
public class SendPDF extends AppCompatActivity {

    /**
     * Ties the picker's result back to onActivityResult, which ignores any other request code.
     */
    private static final int PICK_PDF = 1;
    Toolbar toolbar;
    EditText student_class, student_section, homework_title;
    TextView file_name;
    Button choose_pdf, send;
    Session session;
    SharedPreferences sharedPreferences;
    /**
     * pdffile is null until a file has been read and becomes null again after a successful send,
     * and the send check relies on this.
     */
    String domain, userdatabasename, facultyname, pdfname, pdffile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_send_pdf);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Homework");
        setSupportActionBar(toolbar);

        sharedPreferences = Sharedpreference.with(getApplicationContext()).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");
        session = new Session(this);
        userdatabasename = session.getDatabaseName().get("userrightsdbname");
        facultyname = session.getData().get("Facultyname");

        student_class = findViewById(R.id.student_class);
        student_section = findViewById(R.id.student_section);
        homework_title = findViewById(R.id.homework_title);
        file_name = findViewById(R.id.file_name);
        choose_pdf = findViewById(R.id.choose_pdf);
        send = findViewById(R.id.send);

        choose_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_GET_CONTENT returns a content uri, which onActivityResult reads through
                // the content resolver.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, PICK_PDF);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first item that fails. The PDF check comes last, so a
                // missing file is reported only once the three fields are filled.
                if (student_class.getText().toString().equalsIgnoreCase(""))
                    student_class.setError("Please Fill Input Details");
                else if (student_section.getText().toString().equalsIgnoreCase(""))
                    student_section.setError("Please Fill Input Details");
                else if (homework_title.getText().toString().equalsIgnoreCase(""))
                    homework_title.setError("Please Fill Input Details");
                else if (pdffile == null)
                    Toast.makeText(SendPDF.this, "Please Choose PDF File", Toast.LENGTH_SHORT).show();
                else
                    sendHomework(student_class.getText().toString(), student_section.getText().toString(),
                            homework_title.getText().toString(), pdfname, pdffile);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves pdffile and pdfname unchanged, so an
        // earlier pick stays selected.
        if (requestCode == PICK_PDF && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Copies in 8192-byte chunks until read returns -1; a 100 KB file (102400 bytes)
                // takes 13 reads before the end.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                // Base64.DEFAULT adds line breaks to the output, so the text is about 4/3 of the
                // file size plus those breaks; 300 bytes become 400 characters and a few newlines.
                pdffile = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                // The provider's display name is used first; when the query returns no row, the
                // last path segment of the uri is used instead.
                pdfname = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getLastPathSegment();
                if (cursor != null) cursor.close();
                file_name.setText(pdfname);
            } catch (IOException e) {
                // If opening or reading fails, the error is only logged before pdffile is
                // assigned, so any earlier selection stays.
                e.printStackTrace();
            }
        }
    }

    /**
     * The values are captured when send is tapped, so they stay fixed even if the fields change
     * while the request is pending.
     */
    private void sendHomework(final String classname, final String section, final String title,
                              final String filename, final String file) {
        String url = "https://" + domain + ".com/" + getString(R.string.teacherbaseurl) + "/studenthomework/send_homework.php";
        Log.e("url===>>>", url);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response===>>>", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Class and section are kept after success, so several homework files for the
                    // same class can be sent one after another.
                    if (jsonObject.getString("result").equalsIgnoreCase("ok")) {
                        Toast.makeText(SendPDF.this, "Homework Sent Successfully", Toast.LENGTH_SHORT).show();
                        homework_title.setText("");
                        file_name.setText("");
                        // Resetting pdffile makes the send check ask for a new pick.
                        pdffile = null;
                    } else {
                        Toast.makeText(SendPDF.this, "Homework Not Sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the inputs and the chosen file stay for a retry.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userdatabasename", userdatabasename);
                map.put("student_class", classname);
                map.put("student_section", section);
                map.put("homework_title", title);
                map.put("file_name", filename);
                // The Base64 text travels as an ordinary form field, so the request body grows
                // with the size of the file.
                map.put("homework_file", file);
                map.put("faculty_name", facultyname);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
