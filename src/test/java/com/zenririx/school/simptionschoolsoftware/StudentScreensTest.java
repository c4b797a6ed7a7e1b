package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenririx.school.simptionschoolsoftware.student.complaint.Complaint;
import com.zenririx.school.simptionschoolsoftware.student.complaint.TeacherReply;
import com.zenririx.school.simptionschoolsoftware.student.examination.ExaminationMainActivity;
import com.zenririx.school.simptionschoolsoftware.student.examination.ShowFinalMarks;
import com.zenririx.school.simptionschoolsoftware.student.examination.TestMarksheet;
import com.zenririx.school.simptionschoolsoftware.student.examination.UnitMarks;
import com.zenririx.school.simptionschoolsoftware.student.facultyinformation.FacultyInformation;
import com.zenririx.school.simptionschoolsoftware.student.facultyinformation.FacultyInformationDetail;
import com.zenririx.school.simptionschoolsoftware.student.gallery.Gallery;
import com.zenririx.school.simptionschoolsoftware.student.gallery.Gallery_Picture;
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolstub.SchoolServer;

/** The student's examination, gallery, faculty and complaint screens against the stand-in. */
public class StudentScreensTest extends StandInTest {

    @Test
    public void examTypesOpenUnitMarks() throws Exception {
        // Roll 101 is the student record the assertions below match (name Aman Gupta, class 9TH).
        studentSession("101");
        // The final-marks button must open ShowFinalMarks, which is then built from the started
        // intent.
        Activity types = next(start(ExaminationMainActivity.class, null), R.id.final_marks, ShowFinalMarks.class);
        ListView list = types.findViewById(R.id.examlist);
        // The list fills only when the Volley answer arrives on the main looper, so waitUntil
        // idles it until the adapter holds both exam types.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The two types appear in list order, so "Unit Test 1" must come directly before "Half
        // Yearly".
        assertTrue(shown(types).contains("Unit Test 1|Half Yearly|"));

        // getChildAt only finds rows after the list has laid out, which the idle inside the shown
        // call above provides. Row 1 is Half Yearly.
        list.getChildAt(1).findViewById(R.id.exametyipe).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnitMarks.class.getName(), intent.getComponent().getClassName());
        // Building UnitMarks from the started intent carries over its extras, which choose the
        // exam to load.
        UnitMarks marks = Robolectric.buildActivity(UnitMarks.class, intent).setup().get();
        ListView rows = marks.findViewById(R.id.usersList);
        // Three rows are expected for the Half Yearly exam of roll 101.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertTrue(shown(marks).contains("Half Yearly|"));
        // Adjacent entries in the shown string pair a subject with its mark, so this checks that
        // Mathematics shows 88.
        assertTrue(shown(marks).contains("Mathematics|88|"));
    }

    @Test
    public void testMarksheetShowsStudentAndMarks() throws Exception {
        studentSession("101");
        // The same exam-type screen is opened, this time through the test-marksheet button, so a
        // row click must lead to TestMarksheet instead of UnitMarks.
        Activity types = next(start(ExaminationMainActivity.class, null), R.id.test_marksheet, ShowFinalMarks.class);
        ListView list = types.findViewById(R.id.examlist);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The result is discarded; the call is made only for its 100 ms idle, so the list rows
        // exist before getChildAt(0).
        shown(types);
        list.getChildAt(0).findViewById(R.id.exametyipe).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestMarksheet.class.getName(), intent.getComponent().getClassName());
        // Row 0 is Unit Test 1, whose code "UT1" travels to the marksheet as the "type" extra.
        assertEquals("UT1", intent.getStringExtra("type"));

        TestMarksheet sheet = Robolectric.buildActivity(TestMarksheet.class, intent).setup().get();
        RecyclerView rows = sheet.findViewById(R.id.recyclerview);
        // The marksheet's RecyclerView is expected to hold two items for this exam.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        String text = shown(sheet);
        // Each expected piece ends in "|" so it matches a whole text. The failure message includes
        // the full shown string to make a miss readable.
        for (String s : new String[]{"Aman Gupta|", "Suresh Gupta|", "101|", "9TH|", "Unit Test 1|", "English|8|", "Mathematics|10|"})
            assertTrue(s + " in " + text, text.contains(s));
    }

    @Test
    public void galleryGridOpensItsPictures() throws Exception {
        studentSession("101");
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view1);
        // Two albums are expected, and their titles must appear in grid order.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertTrue(shown(gallery).contains("Annual Function|Sports Day|"));

        // findViewHolderForAdapterPosition needs the grid laid out; the shown call above idles the
        // looper first. Position 0 is Annual Function.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_layout).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        Gallery_Picture pictures = Robolectric.buildActivity(Gallery_Picture.class, intent).setup().get();
        // The album title reaches the picture screen through the intent and shows as the toolbar
        // title.
        assertEquals("Annual Function", ((Toolbar) pictures.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView rows = pictures.findViewById(R.id.recycler_view1);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Called only to idle the looper, so the first picture has time to be bound and drawn into
        // its ImageView.
        shown(pictures);
        ImageView first = (ImageView) rows.findViewHolderForAdapterPosition(0).itemView;
        // The cast fails the test with a ClassCastException unless the picture was set as a
        // bitmap.
        assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
    }

    @Test
    public void facultyGridIsSortedAndOpensDetail() throws Exception {
        studentSession("101");
        FacultyInformation faculty = Robolectric.buildActivity(FacultyInformation.class).setup().get();
        RecyclerView grid = faculty.findViewById(R.id.recycler_view1);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // Online, the grid is expected in name order: Anita, Deepa, Rahul.
        assertTrue(shown(faculty).contains("Anita Sharma|M.A. English|Deepa Nair|M.Sc. Physics|Rahul Verma|"));

        // Position 1 in that order is Deepa Nair, whose employee id "3" is passed on as "emp_id".
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.faculty_layout).performClick();
        Intent intent = shadowOf(faculty).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("emp_id"));
        FacultyInformationDetail detail = Robolectric.buildActivity(FacultyInformationDetail.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.name);
        // The detail screen fills its fields only when the answer for that id arrives, so the test
        // waits for a non-empty name.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Deepa Nair", name.getText().toString());
        assertEquals("9811100003", ((TextView) detail.findViewById(R.id.mobilenumber)).getText().toString());
        // Designation and subject are joined with a space so one comparison covers both fields.
        assertEquals("Lecturer Physics", ((TextView) detail.findViewById(R.id.designation)).getText() + " "
                + ((TextView) detail.findViewById(R.id.subject)).getText());
        assertNotNull(((ImageView) detail.findViewById(R.id.profileimage)).getDrawable());
    }

    @Test
    public void facultyOfflineComesFromTheLocalStore() throws Exception {
        studentSession("101");
        // This online run is needed first: the offline run below can only show faculty that were
        // stored locally here.
        RecyclerView online = Robolectric.buildActivity(FacultyInformation.class).setup().get().findViewById(R.id.recycler_view1);
        waitUntil(() -> online.getAdapter() != null && online.getAdapter().getItemCount() == 3);

        // The server's emps array is swapped for an empty one. Three names on the offline screen
        // can then only have come from the local store.
        JsonElement emps = SchoolServer.data().remove("emps");
        SchoolServer.data().add("emps", new JsonArray());
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, FacultyInformation takes its offline path. The expected
            // order there (Anita, Rahul, Deepa) differs from the online name order.
            shadowOf(cm).setActiveNetworkInfo(null);
            FacultyInformation offline = Robolectric.buildActivity(FacultyInformation.class).setup().get();
            assertTrue(shown(offline).contains("Anita Sharma|M.A. English|Rahul Verma|M.Sc. Mathematics|Deepa Nair|"));
        } finally {
            SchoolServer.data().add("emps", emps);
        }
    }

    @Test
    public void postedComplaintIsStoredNotifiedAndOpensHome() throws Exception {
        studentSession("101");
        Complaint complaint = start(Complaint.class, null);
        // The nanoTime suffix makes the text unique, so record finds this run's complaint even
        // though earlier runs' complaints stay in the JVM-wide data.
        String text = "Broken window in lab " + System.nanoTime();
        ((EditText) complaint.findViewById(R.id.std_complaint)).setText(text);
        ((EditText) complaint.findViewById(R.id.com_contact)).setText("9123400077");
        complaint.findViewById(R.id.placed).performClick();
        // peek waits without consuming the intent, so the following getNextStartedActivity can
        // still read and check it.
        waitUntil(() -> shadowOf(complaint).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(complaint).getNextStartedActivity().getComponent().getClassName());

        JsonObject stored = record("student_complaints", "student_complaint", text);
        assertEquals("101", stored.get("student_roll_no").getAsString());
        assertEquals("Aman Gupta 9123400077", stored.get("student_name").getAsString() + " " + stored.get("student_complaint_contact_no").getAsString());
        NotificationManager nm = (NotificationManager) complaint.getSystemService(Context.NOTIFICATION_SERVICE);
        // The confirmation notification is expected under id 0.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Your Complaint Placed Successfully", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        complaint.findViewById(R.id.img_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(complaint).getNextStartedActivityForResult();
        // An image pick is answered with a content URI. The following assertion checks that this
        // result leaves the video view without a video URI.
        shadowOf(complaint).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNull(shadowOf((VideoView) complaint.findViewById(R.id.std_vdo)).getVideoURIString());
    }

    @Test
    public void facultyComplaintsCollapseLongOnes() throws Exception {
        studentSession("101");
        JsonObject mine = new JsonObject();
        String longText = "Talks in class during lessons.\nDisturbs the students nearby.\nParents please meet the class teacher.";
        // The complaint text spans three lines so the faculty list has a long entry to shorten. An
        // empty reply and a date after the existing complaint place it second.
        String[][] row = {{"s_no", "900"}, {"student_roll_no", "101"}, {"complaint_date", "2019-08-01"}, {"reply", ""},
                {"complaint", longText}};
        for (String[] kv : row) mine.addProperty(kv[0], kv[1]);
        SchoolServer.data().getAsJsonArray("complaints").add(mine);
        try {
            Complaint complaint = start(Complaint.class, null);
            // While this lock is held, the first faculty list request stays unanswered. The screen
            // switches to posting before that answer can arrive.
            synchronized (SchoolServer.class) { // the stand-in answers the first list only once it has been left
                complaint.findViewById(R.id.faculty_complaint).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                complaint.findViewById(R.id.post_complaint).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // This second click asks for the list again after the lock is released. The assertions
            // below read the list shown after this click.
            complaint.findViewById(R.id.faculty_complaint).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = complaint.findViewById(R.id.listview);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
            String text = shown(complaint);
            // The older complaint (2019-07-12) must come first, followed by the added one's date
            // and the start of its text.
            assertTrue(text, text.contains("2019-07-12|Homework not submitted for two days.|2019-08-01|Talks in class"));
            // The long complaint must end in " Continue..." and must not show its third line.
            assertTrue(text, text.contains(" Continue...|") && !text.contains("Parents please"));
        } finally {
            // Removes the added row from the shared complaints array, so other tests see the
            // original data.
            SchoolServer.data().getAsJsonArray("complaints").remove(mine);
        }
    }

    @Test
    public void teacherRepliesFromServerThenFromCache() throws Exception {
        studentSession("101");
        Activity replies = next(start(Complaint.class, null), R.id.replies, TeacherReply.class);
        // Each shown call idles 100 ms, so this loop also drives the requests until the teacher's
        // reply appears.
        waitUntil(() -> shown(replies).contains("It will be repaired this week.|"));

        // Emptying student_complaints means the server can no longer supply the reply. If it still
        // shows, it came from what the first screen cached.
        JsonElement all = SchoolServer.data().remove("student_complaints");
        SchoolServer.data().add("student_complaints", new JsonArray());
        try {
            // Reuses the first screen's intent, so the cached screen asks for the same complaints.
            Activity cached = Robolectric.buildActivity(TeacherReply.class, replies.getIntent()).setup().get();
            assertTrue(shown(cached).contains("It will be repaired this week.|"));
        } finally {
            SchoolServer.data().add("student_complaints", all);
        }
    }

    // ---- rules and error paths

    @Test
    public void refusedComplaintIsTold() throws Exception {
        studentSession("101");
        Complaint complaint = start(Complaint.class, null);
        // Placing with both fields left empty should be refused with a toast.
        complaint.findViewById(R.id.placed).performClick();
        waitUntil(() -> ShadowToast.showedToast("Your Complaint did'nt Place"));
        // A refused complaint must not move on to another screen.
        assertNull(shadowOf(complaint).getNextStartedActivity());
    }

    @Test
    public void examScreensSayNotExistForStatusZero() throws Exception {
        // Roll 103 is the student for whom these exam screens are expected to answer "Not Exist".
        studentSession("103");
        start(ShowFinalMarks.class, null);
        waitUntil(() -> ShadowToast.showedToast("Not Exist"));
        for (Class<? extends Activity> screen : new Class[]{UnitMarks.class, TestMarksheet.class}) {
            // showedToast matches any toast since the last reset. Without this reset, the earlier
            // screen's "Not Exist" would satisfy the wait at once.
            ShadowToast.reset();
            // Each screen gets all three extras it might read, so one intent serves both screens.
            start(screen, new Intent().putExtra("examcode", "UT1").putExtra("term", "").putExtra("type", "UT1"));
            waitUntil(() -> ShadowToast.showedToast("Not Exist"));
            // The loading dialog must be dismissed after the "Not Exist" answer, not left on
            // screen.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void failedRequestsAreTold() throws Exception {
        studentSession("101");
        // Overwrites the school login stored by studentSession, keeping everything but the last
        // value, which becomes "offline". The test expects each screen's request to fail with this
        // value.
        new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(RuntimeEnvironment.getApplication())
                .AllAppcreateLoginSession("GREENFIELD ACADEMY", "GFA", "GFA101", "demo_greenfieldacademy", "offline");
        for (Class<? extends Activity> screen : new Class[]{FacultyInformation.class, Gallery.class, TestMarksheet.class}) {
            ShadowToast.reset();
            // "type" is needed by TestMarksheet; the other screens get it as well.
            Activity shown = start(screen, new Intent().putExtra("type", "UT1"));
            waitUntil(() -> ShadowToast.showedToast("Please check your connection and try again."));
            View bar = shown.findViewById(R.id.progressbar);
            // Screens with a progressbar view must have hidden it. Screens without one must have
            // closed their latest dialog.
            assertTrue(screen.getSimpleName(), bar != null ? bar.getVisibility() == View.GONE : !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    // ---- helpers

    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        // An explicit intent for the screen class, so its component matches what Robolectric
        // builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null extras argument means the screen starts with no extras.
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the button and starts the screen it opens. */
    private static Activity next(Activity from, int button, Class<? extends Activity> expected) {
        // The click is expected to start an activity synchronously. Otherwise the intent below is
        // null and the next line throws.
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the button opened a different screen than expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the screen lay out, then gives the texts of its shown TextViews in order, each followed by "|". */
    private static String shown(Activity activity) {
        // 100 ms of main-looper time lets posted work, layout and pending answers run before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) return;
        // Texts are appended depth-first in child order, which is why tests can check neighbouring
        // texts by their order in the string.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
