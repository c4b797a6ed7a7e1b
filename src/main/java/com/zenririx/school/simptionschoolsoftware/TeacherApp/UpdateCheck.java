/*
 * Shows an update prompt as a dialog tied to the activity passed in. The activity is kept so the
 * Update button can start the store page from it. onCreate sets up a title-less layout and wires
 * both buttons, and each button closes the dialog after its action.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zenririx.school.simptionschoolsoftware.R;

/**
 * Tells the teacher that a newer version of the app is out: Update opens the app's store page,
 * Later closes the dialog.
 */
public class UpdateCheck extends Dialog {

    Activity activity;
    Button update, later;

    public UpdateCheck(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teacher_dialog_update_check);
        update = findViewById(R.id.update);
        later = findViewById(R.id.later);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id comes from the running app's own package name, so the same dialog points
                // at whichever build shows it; the dialog is dismissed right after the launch.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
