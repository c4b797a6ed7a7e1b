/*
 * Robolectric tests that reach each teacher tool through a tile on the logged-in home screen, fill
 * its form, and check the result. Results are checked in the SchoolServer stub's data, in toasts
 * and field errors, or in the matching student screen after a studentSession() switch. tile() and
 * open() log the teacher in and build the tool from the intent its tile started, so extras reach
 * it. indexOf() and lists() read list rows by inflating them from the adapter. Tests that change
 * the shared stub data either restore it in a finally block or only add records of their own.
 */
package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Remainder.RemenderHomeActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherMainActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherMainActivity2;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherTimeTable;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.UpdateCheck;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentcomplaint.Complaint;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studenthomework.SendPDF;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.teacherreply.Reply;
import com.zenririx.school.simptionschoolsoftware.student.complaint.TeacherReply;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolstub.SchoolServer;

/** Teacher tools: update check, homework, complaints, replies, reminders, timetable. */
public class TeacherToolsTest extends StandInTest {

    /** The logged-in teacher's home; clicking a tile gives the intent of the screen it opens. */
    private static Intent tile(int id) {
        // The teacher is logged in before home is built, so every tile sees a teacher session.
        teacherSession();
        TeacherMainActivity2 home = Robolectric.buildActivity(TeacherMainActivity2.class).setup().get();
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Some tiles start their screen through another context, so the application's started
        // activities are checked when the home activity has none. The result is null if neither
        // started anything.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, int tileId) {
        Intent intent = tile(tileId);
        // Fails early if the tile opened a different screen. Building from the same intent passes
        // along its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // Null when the field has no error, so tests can compare error text directly.
        return e == null ? null : e.toString();
    }

    /** The first row of the list that shows the text in the view with that id, or -1. */
    private static int indexOf(ListView list, int viewId, String text) {
        ListAdapter adapter = list.getAdapter();
        // The adapter check in the loop condition makes a list without an adapter return -1
        // instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is inflated fresh from the adapter to read its text, so rows need not be on
            // screen. The first match wins.
            if (text.equals(((TextView) adapter.getView(i, null, list).findViewById(viewId)).getText().toString())) return i;
        }
        return -1;
    }

    private static boolean lists(ListView list, int viewId, String text) {
        return indexOf(list, viewId, text) >= 0;
    }

    private static int updateDialogs() {
        int n = 0;
        // Counts every UpdateCheck ever shown during the test, not just the visible ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateCheck) n++;
        return n;
    }

    /**
     * Depth-first search that returns v itself when it matches, otherwise the first match among
     * its children in order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void updateDialogShowsOnlyWhenTheServerVersionDiffers() throws Exception {
        teacherSession();
        Robolectric.buildActivity(TeacherMainActivity2.class).setup();
        // Proving that no dialog appears needs a pause. The loop simply waits 1.5 seconds so a
        // late update check would have time to show one.
        long until = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(0, updateDialogs());

        // The stub's version now differs, which should trigger the dialog. The finally block puts
        // back "1.0" because the stub data is shared with later tests.
        SchoolServer.data().addProperty("app_version", "2.0");
        try {
            TeacherMainActivity2 home = Robolectric.buildActivity(TeacherMainActivity2.class).setup().get();
            waitUntil(() -> updateDialogs() == 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdateCheck && dialog.isShowing());
            dialog.findViewById(R.id.update).performClick();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The update button opens the store page for this package through a market: URI.
            assertEquals("market://details?id=com.zenririx.school.simptionschoolsoftware", store.getDataString());
            // The dialog dismisses itself on update.
            assertFalse(dialog.isShowing());
        } finally {
            SchoolServer.data().addProperty("app_version", "1.0");
        }
    }

    @Test
    public void homeworkFileIsSentToAClassAndStored() throws Exception {
        SendPDF screen = open(SendPDF.class, R.id.homework);
        // A file picker answers with a document URI; the file's own name is its display name.
        Uri pdf = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A1042");
        shadowOf(screen.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4 fractions".getBytes("UTF-8")));
        // The cursor answers true to moveToFirst and "fractions.pdf" for any column, so a
        // display-name query returns that name.
        shadowOf(screen.getContentResolver()).setCursor(pdf, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "fractions.pdf"; }
            @Override public void close() { }
        });
        type(screen, R.id.student_class, "9TH");
        type(screen, R.id.student_section, "A");
        type(screen, R.id.homework_title, "Fractions");
        screen.findViewById(R.id.choose_pdf).performClick();
        // The picker is started for a result, so it is read from the for-result queue.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pdf));
        // The name shown comes from the cursor's answer, not from the encoded URI path.
        assertEquals("fractions.pdf", ((TextView) screen.findViewById(R.id.file_name)).getText().toString());

        screen.findViewById(R.id.send).performClick();
        waitUntil(() -> "Homework Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = record("homework", "homework_title", "Fractions");
        // Four stored fields are joined into one string so one assertion checks them all. The
        // faculty name comes from the teacher session.
        assertEquals("9TH A fractions.pdf Anita Sharma", stored.get("student_class").getAsString() + " "
                + stored.get("student_section").getAsString() + " " + stored.get("file_name").getAsString() + " "
                + stored.get("faculty_name").getAsString());
        // The file travels Base64-encoded; decoding it must give back the exact bytes registered
        // for the URI.
        assertEquals("%PDF-1.4 fractions", new String(Base64.decode(stored.get("homework_file").getAsString(), Base64.DEFAULT), "UTF-8"));

        // A file manager may answer with a plain file:// path, which the content resolver has no row for.
        Uri path = Uri.parse("file:///sdcard/Download/photosynthesis_8B.pdf");
        shadowOf(screen.getContentResolver()).registerInputStream(path, new ByteArrayInputStream("%PDF-1.4".getBytes("UTF-8")));
        // The same request intent is reused so the result reaches the same picker callback.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(path));
        // With no cursor row, the shown name equals the last segment of the file path.
        assertEquals("photosynthesis_8B.pdf", ((TextView) screen.findViewById(R.id.file_name)).getText().toString());
        type(screen, R.id.homework_title, "Photosynthesis");
        screen.findViewById(R.id.send).performClick();
        waitUntil(() -> record("homework", "file_name", "photosynthesis_8B.pdf") != null);
    }

    @Test
    public void teacherComplaintShowsInTheStudentsFacultyComplaints() throws Exception {
        Complaint screen = open(Complaint.class, R.id.student_complaint);
        type(screen, R.id.student_roll_no, "102");
        type(screen, R.id.complaint, "Talked in class");
        screen.findViewById(R.id.send).performClick();
        waitUntil(() -> "Complaint Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the complaint text.
        assertEquals("", ((EditText) screen.findViewById(R.id.complaint)).getText().toString());

        // Switching to student 102, the roll the complaint was sent to. The student app's
        // Complaint class shares the name, hence the full name below.
        studentSession("102");
        Activity host = Robolectric.buildActivity(com.zenririx.school.simptionschoolsoftware.student.complaint.Complaint.class).setup().get();
        host.findViewById(R.id.faculty_complaint).performClick();
        // The list view may only exist after the faculty complaint button loads it, so the lookup
        // is null-checked inside the wait.
        waitUntil(() -> host.findViewById(R.id.listview) != null && lists(host.findViewById(R.id.listview), R.id.complaint, "Talked in class"));
    }

    @Test
    public void teacherReplyShowsInTheStudentsReplies() throws Exception {
        JsonObject complaint = new JsonObject();
        String[][] values = {{"s_no", "925"}, {"student_roll_no", "103"}, {"student_name", "Ravi Kumar"},
                {"student_complaint_class", "11TH"}, {"student_complaint_date", "10 / 07 / 2019 "},
                {"student_complaint", "Lab closes early"}, {"student_complaint_teacher_reply", ""}};
        for (String[] kv : values) complaint.addProperty(kv[0], kv[1]);
        SchoolServer.data().getAsJsonArray("student_complaints").add(complaint);

        Reply screen = open(Reply.class, R.id.complaint_reply);
        ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> lists(list, R.id.complaint, "Lab closes early"));
        int position = indexOf(list, R.id.complaint, "Lab closes early");
        // A null view is passed because the listener only needs the position; the click opens the
        // reply dialog.
        list.performItemClick(null, position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reply field is found by type inside the dialog's decor view.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Lab hours extended");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Reply Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Lab hours extended", complaint.get("student_complaint_teacher_reply").getAsString());
        // The screen's list is refreshed and shows the reply under the complaint.
        assertTrue(lists(list, R.id.reply, "Lab hours extended"));

        // Student 103 is the roll in the seeded complaint.
        studentSession("103");
        TeacherReply replies = Robolectric.buildActivity(TeacherReply.class).setup().get();
        ListView shown = replies.findViewById(R.id.replies);
        waitUntil(() -> lists(shown, R.id.textview, "Lab hours extended"));
    }

    @Test
    public void reminderIsListedWhenTheScreenIsOpenedAgain() {
        RemenderHomeActivity screen = open(RemenderHomeActivity.class, R.id.teacher_Remender);
        // The date field is filled when the screen opens. It is read before adding so the listed
        // reminder can be matched against it.
        String date = ((TextView) screen.findViewById(R.id.remender_date)).getText().toString();
        type(screen, R.id.remender_text, "Parents meeting");
        screen.findViewById(R.id.add).performClick();
        // Checked without waiting, so the reminder is added during the click itself.
        assertEquals("Reminder Added", ShadowToast.getTextOfLatestToast());

        // A new instance built without an intent still lists the reminder, so it is stored beyond
        // the first activity.
        RemenderHomeActivity again = Robolectric.buildActivity(RemenderHomeActivity.class).setup().get();
        ListView list = again.findViewById(R.id.listview);
        assertTrue(lists(list, R.id.remender_text, "Parents meeting"));
        assertTrue(lists(list, R.id.date, date));
    }

    @Test
    public void timetableOfTheLoggedInTeacher() throws Exception {
        TeacherTimeTable screen = open(TeacherTimeTable.class, R.id.teacher_timetable);
        // The tile passes the teacher's name in the "sbc" extra.
        assertEquals("Anita Sharma", screen.getIntent().getStringExtra("sbc"));
        ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(lists(list, R.id.subject, "English  11TH A"));
        // Subject rows join subject, class and section, and period rows join period and times,
        // each with two spaces.
        assertTrue(lists(list, R.id.period, "Period 2  08:40-09:20"));
    }

    // ---- rules and error paths

    @Test
    public void emptyFieldsAreRefused() {
        // Built directly without a session, since only the client-side checks are exercised.
        SendPDF homework = Robolectric.buildActivity(SendPDF.class).setup().get();
        homework.findViewById(R.id.send).performClick();
        // With everything empty, the error lands on the class field.
        assertEquals("Please Fill Input Details", error(homework, R.id.student_class));
        type(homework, R.id.student_class, "9TH");
        type(homework, R.id.student_section, "A");
        type(homework, R.id.homework_title, "No file");
        homework.findViewById(R.id.send).performClick();
        // A missing file is reported by toast, not by a field error.
        assertEquals("Please Choose PDF File", ShadowToast.getTextOfLatestToast());

        Complaint complaint = Robolectric.buildActivity(Complaint.class).setup().get();
        type(complaint, R.id.student_roll_no, "101");
        complaint.findViewById(R.id.send).performClick();
        assertEquals("Please Fill Input Details", error(complaint, R.id.complaint));

        RemenderHomeActivity reminder = Robolectric.buildActivity(RemenderHomeActivity.class).setup().get();
        int before = ((ListView) reminder.findViewById(R.id.listview)).getAdapter().getCount();
        reminder.findViewById(R.id.add).performClick();
        assertEquals("Please Fill Input Details", error(reminder, R.id.remender_text));
        // A refused reminder leaves the list's row count unchanged.
        assertEquals(before, ((ListView) reminder.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void complaintAboutAnUnknownRollIsNotSent() throws Exception {
        teacherSession();
        Complaint screen = Robolectric.buildActivity(Complaint.class).setup().get();
        // 999 is not a roll in the stub, so the server refuses the complaint.
        type(screen, R.id.student_roll_no, "999");
        type(screen, R.id.complaint, "Nobody");
        screen.findViewById(R.id.send).performClick();
        waitUntil(() -> "Complaint Not Sent".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the form keeps its input.
        assertEquals("999", ((EditText) screen.findViewById(R.id.student_roll_no)).getText().toString());
        assertEquals(null, record("complaints", "complaint", "Nobody"));
    }

    @Test
    public void loginGivesTheNavHeaderTheSchoolLogo() throws Exception {
        // The school session is set first, because the login screen expects it.
        schoolSession("installment", "new");
        TeacherMainActivity login = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        type(login, R.id.edt_email, "teacher@gfa.school");
        type(login, R.id.edt_password, "gfa123");
        login.findViewById(R.id.login).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        TeacherMainActivity2 home = Robolectric.buildActivity(TeacherMainActivity2.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ImageView logo = home.findViewById(R.id.logoimage1);
        // The logo loads asynchronously after the home screen is built.
        waitUntil(() -> logo.getDrawable() != null);
    }
}
