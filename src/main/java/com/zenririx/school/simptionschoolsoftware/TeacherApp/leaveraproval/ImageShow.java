/*
 * Shows one image full screen. The image arrives as Base64 text in the "imageurl" extra; onCreate
 * decodes the text to bytes, then the bytes to a bitmap, and hands the bitmap to a zoomable
 * PhotoView.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenririx.school.simptionschoolsoftware.R;

/** Shows one Base64 image, passed as the extra "imageurl" (a student's document). */
public class ImageShow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_image_show);
        PhotoView photoview = findViewById(R.id.showiamge);
        byte[] imageBytes = Base64.decode(getIntent().getStringExtra("imageurl"), Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, which leaves the view
        // empty.
        photoview.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
    }
}
