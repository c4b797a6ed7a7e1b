package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.student.session.Sharedpreference;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolstub.SchoolServer;

/** Base of the app's tests: the stand-in school server runs for the whole JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds (the app's Volley answers arrive on it), 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The first record of the stand-in's data array whose key holds the value, or null. */
    public static JsonObject record(String array, String key, String value) {
        for (JsonElement e : SchoolServer.data().getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The school start's session, as SecondActivityAllApp leaves it once the school info has loaded. */
    public static void schoolSession(String feesType, String feesCategory) {
        JsonObject school = SchoolServer.data().getAsJsonObject("school");
        Session session = new Session(context());
        session.AllAppcreateLoginSession("GREENFIELD ACADEMY", "GFA", "GFA101", "demo_greenfieldacademy", "schoolportal");
        session.ALLAppschoolnamesession(feesType, feesCategory, "2019_20", school.get("logo_base64").getAsString(), "GREENFIELD ACADEMY");
    }

    /** A student logged in, as the student login leaves the stores. */
    public static void studentSession(String roll) {
        schoolSession("installment", "new");
        JsonObject s = record("students", "student_roll_no", roll);
        if (s != null) {
            new com.zenririx.school.simptionschoolsoftware.student.session.Session(context(), "student_" + roll)
                    .createStudentSession(roll, s.get("student_name").getAsString(), s.get("student_class").getAsString(),
                            s.get("student_section").getAsString(), s.get("session_value").getAsString(),
                            s.get("student_photo").getAsString(), s.get("student_father_name").getAsString(),
                            s.get("student_father_contact_number").getAsString());
        }
        Sharedpreference.with(context()).getSharedPreferences().edit().putString("sessionname", "student_" + roll).commit();
    }

    /** The teacher teacher@gfa.school logged in, as TeacherMainActivity leaves the stores. */
    public static void teacherSession() {
        schoolSession("installment", "new");
        Session session = new Session(context());
        session.createLoginSession("office@gfa.school", "GREENFIELD ACADEMY", "logo.png", "demo_greenfieldacademy", "gfa",
                "schoolportal", "GFA101", "GFASMS");
        session.pannelName("2019_20", "yes", "yes", "yes", "yes", "yes", "yes", "yes", "9TH|?|10TH|?|11TH", "A_B|?|C|?|A",
                "teacher@gfa.school", "Anita Sharma", "gfa123");
        Sharedpreference.with(context()).getSharedPreferences().edit().putString("domain", "schoolportal").commit();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
