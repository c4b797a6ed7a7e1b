/*
 * Checks the launcher screen SecondActivityAllApp against SchoolServer's school data. It covers
 * the four app choices, the submit button that appears only after loading, the school name, the
 * categories saved for the checked boxes, and a failed load.
 */
package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolstub.SchoolServer;

public class SchoolStartTest extends StandInTest {

    @Test
    public void launcherShowsFourAppChoicesAndHidesSubmitWhileLoading() throws Exception {
        // Only create runs here, so the check sees submit hidden before the school reply arrives.
        SecondActivityAllApp activity = Robolectric.buildActivity(SecondActivityAllApp.class).create().get();
        assertEquals("Teacher", ((CheckBox) activity.findViewById(R.id.Teachercheak)).getText().toString());
        assertEquals("Student", ((CheckBox) activity.findViewById(R.id.Studentcheak)).getText().toString());
        assertEquals("Driver", ((CheckBox) activity.findViewById(R.id.Drivercheak)).getText().toString());
        assertEquals("Admin", ((CheckBox) activity.findViewById(R.id.Admincheak)).getText().toString());
        View submit = activity.findViewById(R.id.sendbtn);
        assertEquals(View.GONE, submit.getVisibility());
        waitUntil(() -> submit.getVisibility() == View.VISIBLE);
    }

    @Test
    public void schoolInfoFromServerRevealsSubmitAndPicksOpenAppType() throws Exception {
        SecondActivityAllApp activity = Robolectric.buildActivity(SecondActivityAllApp.class).setup().get();
        View submit = activity.findViewById(R.id.sendbtn);
        waitUntil(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals("GREENFIELD ACADEMY", ((TextView) activity.findViewById(R.id.Allschoolname)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.Studentcheak)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.Teachercheak)).setChecked(true);
        // With Student and Teacher checked, submit opens AppType and saves the categories, which
        // are read back as the stored appcat text.
        submit.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppType.class.getName(), next.getComponent().getClassName());
        assertEquals("[[1, studentapp, teacherapp, 1]]", new Session(activity).getcatsession().get("appcat"));
    }

    @Test
    public void failedSchoolInfoClosesTheDialogAndSaysSo() throws Exception {
        // Removing the school entry makes the school request fail. The finally block puts it back
        // so later tests see the normal data.
        JsonElement school = SchoolServer.data().remove("school");
        try {
            Robolectric.buildActivity(SecondActivityAllApp.class).setup();
            waitUntil(() -> "Please check your connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
            // The wait dialog must be closed as well as the toast shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            SchoolServer.data().add("school", school);
        }
    }
}
