/*
 * Robolectric tests that drive the teacher's record screens against the SchoolServer stub and
 * check both what the screens show and what the stub stores. Each test first calls
 * teacherSession(). Some tests then call panel() to replace the session's default session value,
 * class-section lists and faculty identity before any activity is built. The registration page
 * helpers share the registration field: page() sets it and show() reads the activity that its Show
 * click started. Every next screen is built from the intent the previous one started, so extras
 * carry over. Server-filled lists are read through row(), which waits for the asynchronous answer.
 */
package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.RegistrationActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherMainActivity2;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval.ImageShow;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval.LeaveApproval;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance.AttendanceMonthlyWise;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance.AttendanceReport;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance.ShowMonthlyReport;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata.CheckDocumentActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata.ClickStudentPhotoActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata.TakePhoto;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata.UploadDocumentImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolstub.SchoolServer;

/** Teacher records: photo and document registration, leave approval, monthly attendance. */
public class TeacherRecordsTest extends StandInTest {

    @Test
    public void photosOfAClassSectionAreListedAndATakenPhotoIsUploaded() throws Exception {
        teacherSession();
        // Tab 0 is the photo page, so Show must start ClickStudentPhotoActivity.
        Intent list = show(0, "9TH", "A");
        assertEquals(ClickStudentPhotoActivity.class.getName(), list.getComponent().getClassName());
        ClickStudentPhotoActivity photos = Robolectric.buildActivity(ClickStudentPhotoActivity.class, list).setup().get();
        // The record checked after the upload is roll 102, so row 1 of this list must stay that
        // student.
        View priya = row(photos.findViewById(R.id.listview), 1);
        assertEquals("Priya Singh", text(priya, R.id.lstu_name));
        assertNotNull(((ImageView) priya.findViewById(R.id.student_image)).getDrawable());

        priya.findViewById(R.id.guardian_photo).performClick();
        // The guardian-photo click starts TakePhoto. Building it from that intent keeps whatever
        // extras the row put there.
        TakePhoto take = Robolectric.buildActivity(TakePhoto.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        take.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(take).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answer is faked with a 40 by 30 bitmap under "data", the extra where
        // ACTION_IMAGE_CAPTURE returns its thumbnail. The width 40 is checked again after the
        // upload.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) take.findViewById(R.id.preview)).getDrawable());
        take.findViewById(R.id.upload).performClick();
        // The upload is asynchronous, so the test polls for the success toast before reading the
        // stub.
        waitUntil(() -> "Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Only non-emptiness is checked; the stored encoding of the image is not compared.
        assertFalse(record("students", "student_roll_no", "102").get("student_guardian_photo").getAsString().isEmpty());

        // After uploading, TakePhoto starts the list again. The rebuilt list has to reload the row
        // from the server.
        ClickStudentPhotoActivity again = Robolectric.buildActivity(ClickStudentPhotoActivity.class,
                shadowOf(take).getNextStartedActivity()).setup().get();
        ImageView guardian = row(again.findViewById(R.id.listview), 1).findViewById(R.id.guardian_image);
        // 40 is the width of the bitmap handed to the camera result, so the row shows the uploaded
        // image rather than an older one.
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) guardian.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void documentsAreListedViewedAndAMissingOneIsUploaded() throws Exception {
        teacherSession();
        // Tab 1 is the documents page, which opens CheckDocumentActivity.
        Intent list = show(1, "9TH", "A");
        assertEquals(CheckDocumentActivity.class.getName(), list.getComponent().getClassName());
        CheckDocumentActivity docs = Robolectric.buildActivity(CheckDocumentActivity.class, list).setup().get();
        View aman = row(docs.findViewById(R.id.listview), 0), priya = row(docs.findViewById(R.id.listview), 1);
        // Each document has a show button and an upload button. Aman's certificate exists, so show
        // is visible and upload hidden. Priya lacks a caste certificate, so her upload button is
        // visible.
        assertEquals(View.VISIBLE, aman.findViewById(R.id.last_passed_certificate_show).getVisibility());
        assertEquals(View.GONE, aman.findViewById(R.id.last_passed_certificate_upload).getVisibility());
        assertEquals(View.VISIBLE, priya.findViewById(R.id.caste_of_certificate_upload).getVisibility());

        aman.findViewById(R.id.last_passed_certificate_show).performClick();
        ImageShow image = Robolectric.buildActivity(ImageShow.class, shadowOf(docs).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.showiamge)).getDrawable());

        priya.findViewById(R.id.caste_of_certificate_upload).performClick();
        UploadDocumentImage upload = Robolectric.buildActivity(UploadDocumentImage.class, shadowOf(docs).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.choose_image).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Any content URI works here, because the resolver is told below what stream it returns.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG, 20 by 10, is compressed into memory so the screen can decode a genuine image
        // from the picked URI.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(upload.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The picker result carries the URI as its data, as ACTION_GET_CONTENT answers do.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        upload.findViewById(R.id.upload).performClick();
        waitUntil(() -> "Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(record("students", "student_roll_no", "102").get("student_caste_certificate").getAsString().isEmpty());

        // The list screen started by the upload must now show the caste certificate's show button
        // for row 1.
        CheckDocumentActivity again = Robolectric.buildActivity(CheckDocumentActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, row(again.findViewById(R.id.listview), 1).findViewById(R.id.caste_of_certificate_show).getVisibility());
    }

    @Test
    public void leaveRequestsAreListedShownApprovedAndNotApproved() throws Exception {
        teacherSession();
        // The default session "2020_21" becomes each updated record's session_value. The faculty
        // mail selects which leave requests the screen loads.
        panel("2020_21", "teacher@gfa.school");
        LeaveApproval leave = Robolectric.buildActivity(LeaveApproval.class).setup().get();
        View first = row(leave.findViewById(R.id.listview), 0), second = row(leave.findViewById(R.id.listview), 1);
        assertEquals("Aman Gupta", text(first, R.id.stu_name));
        assertEquals("2019-07-15", text(first, R.id.from_date));

        // The application image opens in an AlertDialog containing the showiamge view.
        first.findViewById(R.id.leave_app_image).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.showiamge)).getDrawable());

        // Each row's dates are changed before answering: the first row gets a from date of 14
        // July, the second a to date of 22 July.
        pickDate(first, R.id.from_date_layout, 14);
        first.findViewById(R.id.approved).performClick();
        // Counting toasts orders the two answers: the second click is sent only after the first
        // reply has shown its toast.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pickDate(second, R.id.to_date_layout, 22);
        second.findViewById(R.id.not_approved).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Your Approval Has-been Send.", ShadowToast.getTextOfLatestToast());
        assertEquals("approved", record("leaves", "s_no", "1").get("update_status").getAsString());
        // The approver's name is the one passed to panel(), not one typed on screen.
        assertEquals("Anita Sharma", record("leaves", "s_no", "1").get("approved_by").getAsString());
        assertEquals("Not approved", record("leaves", "s_no", "2").get("update_status").getAsString());
        for (String sNo : new String[] {"1", "2"}) {
            assertEquals("3", record("leaves", "s_no", sNo).get("leave_total_day").getAsString());
            assertEquals("2020_21", record("leaves", "s_no", sNo).get("session_value").getAsString());
        }
        // After answering, the screen returns to TeacherMainActivity2.
        assertEquals(TeacherMainActivity2.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthlyAttendanceWithStreamAndGroupListsStudentsAndOneStudentsReport() throws Exception {
        teacherSession();
        AttendanceReport home = Robolectric.buildActivity(AttendanceReport.class).setup().get();
        // The monthly report button on the attendance home opens AttendanceMonthlyWise.
        home.findViewById(R.id.monthly_report).performClick();
        AttendanceMonthlyWise monthly = Robolectric.buildActivity(AttendanceMonthlyWise.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        choose(monthly.findViewById(R.id.select_class), "11TH");
        // Picking 11TH shows the stream and group pickers; the other classes tested here are not
        // checked for this.
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.group_layout).getVisibility());
        choose(monthly.findViewById(R.id.select_section), "A");
        View stream = monthly.findViewById(R.id.selectstream), group = monthly.findViewById(R.id.selectgroup);
        // Stream names arrive from the server, so the picker is reopened until it has items.
        // Likewise for groups once a stream is chosen.
        waitUntil(() -> open(stream).getCount() > 0);
        choose(stream, "Science");
        waitUntil(() -> open(group).getCount() > 0);
        choose(group, "PCM");
        monthly.findViewById(R.id.show).performClick();
        View ravi = row(monthly.findViewById(R.id.listviewmonthly), 0);
        assertEquals("Ravi Kumar", text(ravi, R.id.stu_name));

        ravi.findViewById(R.id.showattendance).performClick();
        // The report is built from the intent the row's button started, which must carry the
        // student's name.
        ShowMonthlyReport report = Robolectric.buildActivity(ShowMonthlyReport.class, shadowOf(monthly).getNextStartedActivity()).setup().get();
        assertEquals("Ravi Kumar", ((TextView) report.findViewById(R.id.student_name)).getText().toString());
        ListView months = report.findViewById(R.id.listview);
        waitUntil(() -> months.getAdapter() != null);
        // Each adapter item is a preformatted string of month and counts, compared whole,
        // including its three-space separators.
        assertEquals("2019-07   Present: 1   Absent: 1", months.getAdapter().getItem(0));
    }

    // ---- rules and error paths

    @Test
    public void leaveApprovalWithoutRequestsSaysNoDataAndGoesHome() throws Exception {
        teacherSession();
        // Session 2019_20 with this faculty mail has no leave requests in the stub. The screen
        // then toasts and goes home.
        panel("2019_20", "rahul@gfa.school");
        LeaveApproval leave = Robolectric.buildActivity(LeaveApproval.class).setup().get();
        waitUntil(() -> "No data available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TeacherMainActivity2.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingSessionClassOrSectionIsAskedFor() {
        teacherSession();
        // The toast is read after building the list screen from whatever show() returned. The
        // prompt may therefore come from the page's click or from the list screen's own check.
        assertEquals("Please Select Class", prompt(show(0, null, null)));
        assertEquals("Please Select Section", prompt(show(0, "10TH", null)));
        // An empty default session leaves only the session missing, since class and section are
        // both picked.
        panel("", "teacher@gfa.school");
        assertEquals("Please Select Session", prompt(show(0, "10TH", "C")));
    }

    @Test
    public void sectionsAreThoseOfThePickedClassByPosition() {
        teacherSession();
        View page = page(0);
        // Expected sections follow the layout of panel()'s strings, where the nth class pairs with
        // the nth entry split on "_". For example, 9TH pairs with A_B, giving [A, B].
        String[][] expected = {{"9TH", "[A, B]"}, {"10TH", "[C]"}, {"11TH", "[A]"}};
        for (String[] e : expected) {
            choose(page.findViewById(R.id.classselect), e[0]);
            ListView sections = open(page.findViewById(R.id.sectionselect));
            List<String> items = new ArrayList<>();
            for (int i = 0; i < sections.getCount(); i++) items.add(sections.getItemAtPosition(i).toString());
            assertEquals(e[1], items.toString());
        }
    }

    // ---- helpers

    private RegistrationActivity registration;

    /** The Register_Photo page of the registration screen: 0 photos, 1 documents. */
    private View page(int tab) {
        // Stored in the field so show() can ask this activity's shadow for the screen it started.
        registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The fragment at index tab is the page; 0 is photos and 1 is documents.
        return registration.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /** Picks class and section (null: not picked) on a page and clicks Show; returns the screen it opens. */
    private Intent show(int tab, String className, String section) {
        View page = page(tab);
        if (className != null) choose(page.findViewById(R.id.classselect), className);
        if (section != null) choose(page.findViewById(R.id.sectionselect), section);
        page.findViewById(R.id.show).performClick();
        // Returns null when the click started nothing.
        return shadowOf(registration).getNextStartedActivity();
    }

    private static String prompt(Intent list) {
        // setup() runs the screen's creation, where it checks its extras; the built activity
        // itself is not needed.
        Robolectric.buildActivity(ClickStudentPhotoActivity.class, list).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picker field: a touch, the first included, opens the dialog. */
    private static ListView open(View field) {
        // The picker fields react to touch rather than click. A single ACTION_DOWN at 0,0 with
        // zero times and meta state is enough to open the dialog.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Assumes the newest dialog is the picker that the touch just opened.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(View field, String item) {
        ListView items = open(field);
        for (int i = 0; i < items.getCount(); i++) {
            // A null view is passed because the click listener only needs the position. Every
            // matching item is clicked, not just the first.
            if (items.getItemAtPosition(i).toString().equals(item)) items.performItemClick(null, i, i);
        }
        // Proves the field now shows the choice; this fails if the item was absent from the
        // picker.
        assertEquals(item, ((TextView) field).getText().toString());
    }

    /** Picks a day of July 2019 in a leave row's from or to date picker. */
    private static void pickDate(View row, int layout, int day) {
        row.findViewById(layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 6 is July.
        picker.updateDate(2019, 6, day);
        // Calling the positive button directly fires the date-set listener without rendering the
        // dialog.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Row i of a list filled by a server answer. */
    private static View row(ListView list, int i) throws InterruptedException {
        // Polls until the server answer has filled the adapter up to row i. getView with a null
        // convertView then inflates a fresh row wired to the adapter's listeners.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void panel(String defaultSession, String facultyMail) {
        // Arguments are passed as the Session method takes them. "Anita Sharma" is the name later
        // expected as approved_by, and "9TH|?|10TH|?|11TH" with "A_B|?|C|?|A" define the
        // class-section lists.
        new Session(RuntimeEnvironment.getApplication()).pannelName(defaultSession, "yes", "yes", "yes", "yes", "yes", "yes", "yes",
                "9TH|?|10TH|?|11TH", "A_B|?|C|?|A", facultyMail, "Anita Sharma", "gfa123");
    }
}
