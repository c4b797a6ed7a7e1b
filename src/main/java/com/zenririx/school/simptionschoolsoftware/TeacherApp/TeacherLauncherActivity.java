/*
 * Shows a splash logo decoded from a Base64 string kept in the session's school details, waits
 * three seconds on a background thread, then opens either the logged-in teacher screen or the
 * login screen based on the session's teacher login flag. The activity finishes itself in onPause,
 * so once the next screen covers it, it is not left on the back stack.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.zenririx.school.simptionschoolsoftware.R;

import java.util.HashMap;

public class TeacherLauncherActivity extends Activity {
    ImageView imageView;
    Session session;
    String  getlogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_splash);
        session=new Session(getApplicationContext());
        HashMap<String,String>map=session.getallschoolappdetail();
        getlogo=map.get("alllogo");
        imageView = findViewById(R.id.teacherapplogo);

        // The "alllogo" entry holds the image bytes as Base64 text; decodeByteArray returns null
        // when the bytes are not a decodable image, which leaves the view empty.
        byte[] decodedString= Base64.decode(getlogo, Base64.DEFAULT);
        Bitmap decodedByte= BitmapFactory.decodeByteArray(decodedString,0,decodedString.length);
        imageView.setImageBitmap(decodedByte);

        // Splash delay, then route to the logged-in screen or the login screen
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // A 3000 ms sleep on this worker thread keeps the splash visible without
                    // blocking the UI thread.
                    sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } finally {

                    // The check sits in finally, so routing still happens when the sleep is
                    // interrupted.
                    if (session.Is_Teac_Logincat()) {
                        Log.e("hjghjg=>>", String.valueOf(session.Is_Teac_Logincat()));
                        Intent intent = new Intent(TeacherLauncherActivity.this, TeacherMainActivity2.class);
                        // The same "loginstatus" extra is set by the login screen after a
                        // successful login, so the main screen receives it on both routes.
                        intent.putExtra("loginstatus", "true");
                        startActivity(intent);
                    } else {
                        Log.e("hjghjg=>>", String.valueOf(session.Is_Teac_Logincat()));
                        Intent intent = new Intent(TeacherLauncherActivity.this, TeacherMainActivity.class);
                        startActivity(intent);
                    }
                }

            }
        };

        th.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Finishing here means Back from the next screen skips the splash.
        finish();
    }
}
