package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherLauncherActivity;
import com.zenririx.school.simptionschoolsoftware.student.fees.IntallMent_Fee.InstallMent_fee;
import com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee.FeesMonthly;
import com.zenririx.school.simptionschoolsoftware.student.fees.OldFees.ShowOldFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee.Yearly_fee;
import com.zenririx.school.simptionschoolsoftware.student.home.HomeActivity;
import com.zenririx.school.simptionschoolsoftware.student.login.StudentLoginActivity;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StudentStartTest extends StandInTest {

    @Test
    public void appTypeShowsOnlyPickedTypesAndOpensThem() {
        schoolSession("installment", "new");
        Session session = new Session(RuntimeEnvironment.getApplication());
        // A category list without "teacherapp" must hide the teacher tile.
        session.catsession("[[deriverapp, studentapp, 1, admin_app]]");
        AppType activity = Robolectric.buildActivity(AppType.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.teacherapp).getVisibility());

        // With "teacherapp" listed, the rebuilt screen shows the tile, so both tiles can be
        // clicked.
        session.catsession("[[1, studentapp, teacherapp, 1]]");
        activity = Robolectric.buildActivity(AppType.class).setup().get();
        activity.findViewById(R.id.teacherapp).performClick();
        assertEquals(TeacherLauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.studentapp).performClick();
        assertEquals(StudentLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks login and returns at once. Tests that need the server's answer must wait for it
     * themselves.
     */
    private static StudentLoginActivity login(String roll, String password) {
        schoolSession("installment", "new");
        StudentLoginActivity activity = Robolectric.buildActivity(StudentLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_rollno)).setText(roll);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void loginOpensHomeAndStoresStudent() throws Exception {
        StudentLoginActivity activity = login("101", "stu101");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it consumed. A second
        // getNextStartedActivity call would return null.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // A successful login stores the session name "student_" plus the roll number. That name is
        // the key of the student's own session store.
        String name = Sharedpreference.with(activity).getSharedPreferences().getString("sessionname", "");
        assertEquals("student_101", name);
        assertEquals("Aman Gupta", new com.zenririx.school.simptionschoolsoftware.student.session.Session(activity, name)
                .getstudentData().get("key_name"));
    }

    @Test
    public void wrongPasswordIsTold() throws Exception {
        StudentLoginActivity activity = login("101", "wrong");
        // The wait ends only when the latest toast is the refusal text. No activity may have been
        // started by then.
        waitUntil(() -> "Please Enter Valid Email Or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordGetsError() {
        StudentLoginActivity activity = login("101", "");
        // An empty password is caught before any request, so the error is already set without
        // waiting.
        assertEquals("Please Fill Input Details", ((EditText) activity.findViewById(R.id.edt_password)).getError().toString());
    }

    @Test
    public void feesTileOpensScreenForStoredCategoryAndType() {
        // Each fees type and category pair is matched by index with the screen in the screens
        // array below.
        String[][] cases = {{"installment", "old"}, {"installment", "new"}, {"monthly", "new"}, {"yearly", "new"}};
        Class<?>[] screens = {ShowOldFeeDetail.class, InstallMent_fee.class, FeesMonthly.class, Yearly_fee.class};
        // The student session is stored once. Each loop pass only rewrites the school session's
        // fees type and category.
        studentSession("101");
        for (int i = 0; i < cases.length; i++) {
            schoolSession(cases[i][0], cases[i][1]);
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            activity.findViewById(R.id.fees).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first case checks extras. The roll comes from the student session, the
            // school code GFA101 from schoolSession, and the class 9TH from student 101's record.
            if (i == 0) {
                assertEquals("101", next.getStringExtra("rollno"));
                assertEquals("GFA101", next.getStringExtra("schoolcode"));
                assertEquals("9TH", next.getStringExtra("class"));
            }
        }
    }
}
