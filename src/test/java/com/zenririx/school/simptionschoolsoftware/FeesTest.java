/*
 * Drives the student fee screens under Robolectric against SchoolServer's data for roll 101 at
 * school GFA101. Helpers open a screen with the extras the lists read, wait for a RecyclerView to
 * fill, lay it out to reach one row's card, and check which activity a tap started. The tests
 * cover the three summary screens, the installment, yearly, old and monthly lists with their
 * detail screens, the payment screen, a failed request, and pay taps after other lists were
 * opened. seed runs before each test and clears the shared broadcast manager.
 */
package com.zenririx.school.simptionschoolsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenririx.school.simptionschoolsoftware.student.fees.GetAllFeeInstallMent;
import com.zenririx.school.simptionschoolsoftware.student.fees.IntallMent_Fee.InstallMent_fee;
import com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee.FeesMonthly;
import com.zenririx.school.simptionschoolsoftware.student.fees.Monthly_fee.NewMonthAllFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.OldFees.NewOldAllFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.OldFees.ShowOldFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee.NewYearAllFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee.ShowYearlyFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Yearly_fee.Yearly_fee;
import com.zenririx.school.simptionschoolsoftware.student.session.Session;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolstub.SchoolServer;

public class FeesTest extends StandInTest {

    @Before
    public void seed() throws Exception {
        // studentSession comes from StandInTest and is given roll 101, which every test below
        // uses.
        studentSession("101");
        // Lists that earlier tests left open keep their receivers; a fresh broadcast manager keeps them deaf.
        Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is static, so set takes null as the instance; setAccessible lets the test
        // write it.
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void feeSummariesShowStoredFiguresFirstThenTheServersWithTotalPaidSummed() throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[]{InstallMent_fee.class, FeesMonthly.class, Yearly_fee.class};
        Class<?>[] next = {ShowDetailActivity.class, GetAllFeeInstallMent.class, ShowYearlyFeeDetail.class};
        for (int i = 0; i < screens.length; i++) {
            // The stored figures are reset on each pass, so the first read sees them even after
            // the previous screen saved the server's. 4.0 shows as "4.0" because setFees keeps
            // String.valueOf of the Double.
            new Session(RuntimeEnvironment.getApplication(), "student_101").setFees("1", "2", "3", 4.0, "2019-01-01");
            Activity a = Robolectric.buildActivity(screens[i]).create().get();
            assertEquals("1 2 3 4.0 2019-01-01", summary(a));
            // Once grand_total shows the server's value, the other figures are checked too: 6100
            // is 10700 minus 4600.
            waitUntil(() -> text(a, R.id.grand_total).equals("10700"));
            assertEquals("10700 4600 6100 4600.0 2019-07-10", summary(a));
            assertEquals("Aman Gupta", text(a, R.id.stu_name1));
            a.findViewById(R.id.detail).performClick();
            assertEquals(next[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void installmentPayOpensPaymentScreenAndBillingAnswersUnpaid() throws Exception {
        ShowDetailActivity list = installments("101");
        row(list, 1).findViewById(R.id.pay_now).performClick();
        Intent pay = nextStarted(list, ShowPaymentDetail.class);
        // 8200 is the summary's 4600 paid plus this row's 3600 payable.
        assertEquals("8200", pay.getStringExtra("paid_total"));
        ShowPaymentDetail p = Robolectric.buildActivity(ShowPaymentDetail.class, pay).setup().get();
        // 3636 is the 3600 payable plus the 36 charge. The name, class and session come from the
        // extras that open sets.
        assertEquals("3600 36 3636 Aman Gupta 9TH 2019_20", text(p, R.id.payable) + " " + text(p, R.id.tcharge) + " "
                + text(p, R.id.finalcharge) + " " + text(p, R.id.sname) + " " + text(p, R.id.sclass) + " " + text(p, R.id.session));
        p.findViewById(R.id.pay).performClick();
        waitUntil(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        // The server record for roll 101 still shows 1000 paid on the first head of its second
        // element, so an unpaid answer changes nothing.
        JsonObject record = SchoolServer.data().getAsJsonArray("fees").get(0).getAsJsonObject();
        assertEquals("101 1000", record.get("student_roll_no").getAsString() + " " + record.getAsJsonArray("elements").get(1)
                .getAsJsonObject().getAsJsonArray("heads").get(0).getAsJsonObject().get("paid").getAsString());
    }

    @Test
    public void feeSummaryOnANetworkFailureClosesItsWaitAndSaysSo() throws Exception {
        new com.zenririx.school.simptionschoolsoftware.TeacherApp.Session(RuntimeEnvironment.getApplication())
                .AllAppcreateLoginSession("GREENFIELD ACADEMY", "GFA", "GFA101", "demo_greenfieldacademy", "unreachable");
        Robolectric.buildActivity(InstallMent_fee.class).setup();
        String failed = "Please check your connection and try again.";
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClosedFeeListLeavesThePayTapToTheOpenOne() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(ShowDetailActivity.class, ShowYearlyFeeDetail.class, ShowOldFeeDetail.class)) {
            // Each list is filled and then taken through pause, stop and destroy, so every one has
            // run its full teardown before the fresh installment list opens.
            ActivityController<? extends Activity> closed = open(screen, "101", "GFA101");
            RecyclerView rv = closed.get().findViewById(R.id.recyclerview);
            waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
            closed.pause().stop().destroy();
        }
        ShowDetailActivity list = installments("101");
        row(list, 1).findViewById(R.id.pay_now).performClick();
        nextStarted(list, ShowPaymentDetail.class);
        // One tap may start only one activity. A second would mean a closed list also answered the
        // pay broadcast.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void installmentDetailListsTheHeadsOfTheChosenInstallment() throws Exception {
        ShowDetailActivity list = installments("101");
        row(list, 1).findViewById(R.id.view).performClick();
        Activity d = Robolectric.buildActivity(newFeeDetail.class, nextStarted(list, newFeeDetail.class)).setup().get();
        // The totals are the sums of the heads: 3000 + 600 = 3600, 1000 + 0 = 1000 and 2000 + 600
        // = 2600.
        assertDetail(d, "3600 1000 2600", "Tuition Fee 3000 1000 2000", "Transport Fee 600 0 600");
    }

    @Test
    public void yearlyListAndDetail() throws Exception {
        Activity yearly = Robolectric.buildActivity(Yearly_fee.class).setup().get();
        yearly.findViewById(R.id.detail).performClick();
        Activity list = Robolectric.buildActivity(ShowYearlyFeeDetail.class, nextStarted(yearly, ShowYearlyFeeDetail.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Row 1 is the second installment, so its label ends in 2.
        assertEquals("Installment2", ((TextView) row(list, 1).findViewById(R.id.example1)).getText().toString());
        row(list, 1).findViewById(R.id.view).performClick();
        Activity d = Robolectric.buildActivity(NewYearAllFeeDetail.class, nextStarted(list, NewYearAllFeeDetail.class)).setup().get();
        assertDetail(d, "3600 1000 2600", "Tuition Fee 3000 1000 2000", "Transport Fee 600 0 600");
    }

    @Test
    public void oldFeesListAndDetail() throws Exception {
        // A pay tap that comes before the balances have arrived (the stand-in held back) is turned back
        synchronized (SchoolServer.class) {
            ShowOldFeeDetail early = start(ShowOldFeeDetail.class, "101", "GFA101");
            // The intent mimics a pay tap on row 1 and is delivered synchronously, so the toast
            // can be checked right after.
            LocalBroadcastManager.getInstance(early).sendBroadcastSync(new Intent("custom-message").putExtra("item", "Installment2")
                    .putExtra("payble", "2600").putExtra("index", "1").putExtra("fees_code", "2"));
            assertEquals("Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        Activity list = feeList(ShowOldFeeDetail.class, "101", "GFA101", 3);
        row(list, 1).findViewById(R.id.view).performClick();
        Intent detail = nextStarted(list, NewOldAllFeeDetail.class);
        // The detail intent carries the school code and the row position as text.
        assertEquals("GFA101 1", detail.getStringExtra("schoolcode") + " " + detail.getStringExtra("data"));
        Activity d = Robolectric.buildActivity(NewOldAllFeeDetail.class, detail).setup().get();
        assertDetail(d, "3600 1000 2600", "Tuition Fee 3000 1000 2000", "Transport Fee 600 0 600");
    }

    @Test
    public void monthListAndMonthDetail() throws Exception {
        GetAllFeeInstallMent list = Robolectric.buildActivity(GetAllFeeInstallMent.class,
                new Intent().putExtra("rollno", "101").putExtra("schoolcode", "GFA101")).setup().get();
        ListView months = list.findViewById(R.id.getfeemonthname);
        // getView is asked for position 2 directly, so a ListView row needs no layout pass.
        waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() == 3);
        View third = months.getAdapter().getView(2, null, months);
        assertEquals("Installment3 3500 0 3500", ((TextView) third.findViewById(R.id.heading)).getText() + " "
                + text(third, R.id.totalamount) + " " + text(third, R.id.paidamount) + " " + text(third, R.id.remainamount));
        third.findViewById(R.id.heading).performClick();
        Intent detail = nextStarted(list, NewMonthAllFeeDetail.class);
        // Here "data" is the position of the tapped month: 2 for the third.
        assertEquals("GFA101 2", detail.getStringExtra("schoolcode") + " " + detail.getStringExtra("data"));
        assertDetail(Robolectric.buildActivity(NewMonthAllFeeDetail.class, detail).setup().get(), "3500 0 3500", "Tuition Fee 3000 0 3000", "Exam Fee 500 0 500");
    }

    @Test
    public void zeroBalanceIsPaidEmptyPaidTotalIsZeroAndOtherStatusLeavesListEmpty() throws Exception {
        ShowDetailActivity list = installments("101");
        // Row 0 shows paid and hides pay; row 1 still owes, so its paid mark is hidden.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.paid).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pay_now).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.paid).getVisibility());

        // Emptying allpaidTotal makes the next pay carry the row's 3500 alone, so the empty value
        // counts as zero.
        list.allpaidTotal = "";
        row(list, 2).findViewById(R.id.pay_now).performClick();
        assertEquals("3500", nextStarted(list, ShowPaymentDetail.class).getStringExtra("paid_total"));

        // Roll 999 gets a reply without the success status, so only the toast appears and no
        // adapter is set.
        ShowDetailActivity none = start(ShowDetailActivity.class, "999", "GFA101");
        waitUntil(() -> "data is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) none.findViewById(R.id.recyclerview)).getAdapter());
    }

    private ShowDetailActivity installments(String roll) throws Exception {
        return (ShowDetailActivity) feeList(ShowDetailActivity.class, roll, "GFA101", 3);
    }

    /**
     * Returns once the list's adapter holds exactly the given number of rows.
     */
    private Activity feeList(Class<? extends Activity> screen, String roll, String schoolcode, int rows) throws Exception {
        Activity a = start(screen, roll, schoolcode);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return a;
    }

    private static <T extends Activity> T start(Class<T> screen, String roll, String schoolcode) {
        return open(screen, roll, schoolcode).get();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String roll, String schoolcode) {
        // Every list gets the same roll, school code, name, class and session extras. setup takes
        // the activity through its start-up to a visible state.
        return Robolectric.buildActivity(screen, new Intent().putExtra("rollno", roll).putExtra("schoolcode", schoolcode)
                .putExtra("sname", "Aman Gupta").putExtra("class", "9TH").putExtra("session", "2019_20")).setup();
    }

    /** The card of one row, the recycler laid out as on screen. */
    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Without a measure and layout pass the recycler has bound no rows, and
        // findViewHolderForAdapterPosition would return null. The tall fixed size lets several
        // rows be bound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextStarted(Activity a, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle(); // the pay broadcast is delivered through the main looper
        Intent next = shadowOf(a).getNextStartedActivity();
        // If nothing was started, getComponent throws; if a different activity was started, the
        // assertion fails.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Totals (total, paid, balance) and one "head total paid balance" text per row. */
    private static void assertDetail(Activity d, String totals, String... rows) throws Exception {
        // Both conditions are awaited together, so neither the totals nor the rows are read
        // half-loaded.
        waitUntil(() -> text(d, R.id.totalfee).length() > 0 && ((RecyclerView) d.findViewById(R.id.recyclerview)).getAdapter() != null
                && ((RecyclerView) d.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == rows.length);
        assertEquals(totals, text(d, R.id.totalfee) + " " + text(d, R.id.paidtotal) + " " + text(d, R.id.totalbal));
        for (int i = 0; i < rows.length; i++) {
            View r = row(d, i);
            assertEquals(rows[i], text(r, R.id.fee_head) + " " + text(r, R.id.fee_total) + " " + text(r, R.id.fee_paid) + " " + text(r, R.id.fee_balance));
        }
    }

    private static String summary(Activity a) {
        return text(a, R.id.grand_total) + " " + text(a, R.id.paid_total) + " " + text(a, R.id.balance_amount) + " "
                + text(a, R.id.total_paid_amount) + " " + text(a, R.id.last_fee_date);
    }

    private static String text(Activity a, int id) {
        // The decor view covers the whole window, so ids outside the content view are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
