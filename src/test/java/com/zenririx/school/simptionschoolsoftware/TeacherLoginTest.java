package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherLauncherActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherMainActivity;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.TeacherMainActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolstub.SchoolServer;

public class TeacherLoginTest extends StandInTest {

    /**
     * Stores the school session first, since the login screen reads it. The helper only clicks, so
     * each caller waits for the result.
     */
    private TeacherMainActivity login(String email, String password) {
        schoolSession("installment", "new");
        TeacherMainActivity activity = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /**
     * Every listed card must be VISIBLE when shown is true and GONE otherwise; INVISIBLE counts as
     * a failure either way.
     */
    private static void assertShown(TeacherMainActivity2 home, boolean shown, int... cards) {
        for (int card : cards) {
            assertEquals(shown ? View.VISIBLE : View.GONE, home.findViewById(card).getVisibility());
        }
    }

    @Test
    public void rightPasswordOpensHomeWithTheTilesItsRightsAllow() throws Exception {
        TeacherMainActivity activity = login("teacher@gfa.school", "gfa123");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherMainActivity2.class.getName(), home.getComponent().getClassName());
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        // Is_Teac_Logincat must be true after a successful login; the wrong-password test expects
        // false.
        assertTrue(new Session(activity).Is_Teac_Logincat());

        TeacherMainActivity2 main = Robolectric.buildActivity(TeacherMainActivity2.class, home).setup().get();
        assertShown(main, true, R.id.register_data2, R.id.leave_approval2, R.id.homework2, R.id.student_complaint2, R.id.attendance2);
        main.findViewById(R.id.leave_approval).performClick();
        // "2019_20" is the session value stored by schoolSession, and the leave approval screen
        // receives it as "newsession".
        assertEquals("2019_20", shadowOf(main).getNextStartedActivity().getStringExtra("newsession"));
    }

    @Test
    public void panelsWithoutRightsHideTheirTiles() throws Exception {
        TeacherMainActivity activity = login("rahul@gfa.school", "gfa456");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        TeacherMainActivity2 main = Robolectric.buildActivity(TeacherMainActivity2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertShown(main, false, R.id.register_data2, R.id.leave_approval2, R.id.homework2, R.id.student_complaint2, R.id.attendance2);
        // These two cards must stay visible even without those rights.
        assertShown(main, true, R.id.complaint_reply2, R.id.teacher_Remender2);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TeacherMainActivity activity = login("teacher@gfa.school", "wrong");
        waitUntil(() -> "Please Enter Valid Email Or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new Session(activity).Is_Teac_Logincat());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldAsksForInput() {
        // An empty field is flagged before any request, so its error can be read at once. The
        // second call checks the email field in the same way.
        TeacherMainActivity activity = login("teacher@gfa.school", "");
        assertEquals("Please Fill Input Details", ((EditText) activity.findViewById(R.id.edt_password)).getError().toString());
        activity = login("", "gfa123");
        assertEquals("Please Fill Input Details", ((EditText) activity.findViewById(R.id.edt_email)).getError().toString());
    }

    @Test
    public void splashOpensHomeWhenLoggedInAndLoginOtherwise() throws Exception {
        // Without a teacher login, the launcher must open the login screen.
        schoolSession("installment", "new");
        TeacherLauncherActivity splash = Robolectric.buildActivity(TeacherLauncherActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(TeacherMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With the teacher's login stored, the launcher must open the home screen and pass
        // "loginstatus" "true".
        teacherSession();
        TeacherLauncherActivity again = Robolectric.buildActivity(TeacherLauncherActivity.class).setup().get();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(TeacherMainActivity2.class.getName(), home.getComponent().getClassName());
        assertEquals("true", home.getStringExtra("loginstatus"));
    }

    @Test
    public void logoutPostsItClearsTheLoginAndOpensTheSchoolStart() throws Exception {
        teacherSession();
        // A device id of its own lets statusPosts count only the posts this test makes, since
        // app_status persists for the whole JVM.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-logout");
        Intent intent = new Intent().putExtra("loginstatus", "true");
        TeacherMainActivity2 main = Robolectric.buildActivity(TeacherMainActivity2.class, intent).setup().get();
        // Opened with "loginstatus" "true", the home screen posts a "login" event for this device.
        waitUntil(() -> statusPosts("device-logout", "login") > 0);

        // Leave approval reopens the home without the login status extra.
        TeacherMainActivity2 reopened = Robolectric.buildActivity(TeacherMainActivity2.class).setup().get();
        NavigationView nav = reopened.findViewById(R.id.nav_view1);
        // Calls the navigation handler directly with the logout item, so no drawer needs to be
        // opened.
        reopened.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        waitUntil(() -> statusPosts("device-logout", "logout") > 0);
        // The login flag is read from a Session built on the first screen. It must now be false,
        // showing logout cleared the stored login.
        assertFalse(new Session(main).Is_Teac_Logincat());
        // After logout, the next screen is the school start, SecondActivityAllApp.
        assertEquals(SecondActivityAllApp.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    private static int statusPosts(String device, String event) {
        int count = 0;
        // Each stored post has a device_id and an event; matching posts are counted, with zero
        // when there are none.
        for (JsonElement e : SchoolServer.data().getAsJsonArray("app_status")) {
            JsonObject post = e.getAsJsonObject();
            if (post.get("device_id").getAsString().equals(device) && post.get("event").getAsString().equals(event)) {
                count++;
            }
        }
        return count;
    }
}
