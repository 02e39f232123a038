/*
 * Exercises bill pay end to end in Robolectric. Before each test the app context is set, session
 * state is cleared, a BankServer is started on the port of the app's base_url, a user is signed in
 * through send, and the profile request is made so that the bank's amount limits are loaded. The
 * helpers share two fields: started holds the last activity intent the app launched, as recorded
 * while settle runs, and current is the open activity, which open pauses before it builds the next
 * one. schedule, home, alert and submit chain these into user steps. Lists and dialogs are
 * compared as the pipe-joined texts that ServerSession.texts gives.
 */
package com.banking.activities;

import static com.banking.activities.fragment.ServerSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.banking.activities.fragment.ServerSession;
import com.banking.cache.SessionState;
import com.banking.components.MoneyControl;
import com.banking.listener.ItemSelectable;
import com.banking.model.datacontainer.ApprovedItems;
import com.banking.model.request2.TaskBase;
import com.banking.services.NetworkService;
import com.banking.tab.components.MoneyControlTab;
import com.banking.utils.AppUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Bill pay on the phone against the bank server stand-in, signed in as jsmith. */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest {

    private BankServer server;
    private Application app;
    /**
     * Written by the callback in settle and cleared by open once it has been used. Tests also set
     * it by hand to open bill pay as if the app had launched it.
     */
    private Intent started;
    /**
     * Kept so that the previous screen is paused before the next one is built.
     */
    private ActivityController<?> current;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setContext(app);
        SessionState.getInstance().reset();
        SessionState.getInstance().removeObject(ApprovedItems.class.getName());
        // Listening on base_url's port is what lets the app's requests reach this server.
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
        ServerSession.signIn("jsmith", "banking1", this::send);
        // A logged-in flag and a resume time of now give the signed-in state that the screens run
        // in.
        SessionState.getInstance().setLoggedIn(true);
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        // The bank's configuration (its amount limits), as the login screen fetches it first.
        assertEquals(2002, send(new com.banking.model.request2.ProfileRequest()));
    }

    /** Sends a request and returns the result code its listener got. */
    private int send(TaskBase request) throws Exception {
        // A one-element array lets the listener lambda store the reply's arg1. A value of 0 means
        // no reply yet, which is the condition settle waits on.
        final int[] received = new int[1];
        // The request, its listener and the service intent's requestId all use the same serial
        // number. The request and listener are stored before the service is started.
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> received[0] = message.arg1);
        app.startService(new Intent(app, NetworkService.class).putExtra("requestId", request.getSerialNumber()));
        settle(() -> received[0] != 0);
        return received[0];
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the services the app starts and keeps the last activity it starts, until done. */
    private void settle(BooleanSupplier done) throws Exception {
        // ServerSession.run is given the condition, a 200 ms duration, and a callback that records
        // every started intent in started. The assert then fails the test if the condition still
        // does not hold.
        ServerSession.run(done, java.time.Duration.ofMillis(200), intent -> started = intent);
        assertTrue("the app got there", done.getAsBoolean());
    }

    /** Opens the activity the app started last, once it is that one. */
    private <T extends android.app.Activity> T open(Class<T> type) throws Exception {
        // An intent for any other activity does not meet this condition, so open keeps waiting
        // until the named class is launched.
        settle(() -> started != null && type.getName().equals(started.getComponent().getClassName()));
        Intent intent = started;
        // Clearing started makes the next open wait for a new launch instead of reusing this
        // intent.
        started = null;
        if (current != null) {
            current.pause();
        }
        // setup takes the new activity through create, start and resume.
        current = Robolectric.buildActivity(type, intent).setup();
        return type.cast(current.get());
    }

    /** The home list's rows (header row texts first), and the total. */
    private String home(BillPayActivity home) throws Exception {
        StickyListHeadersListView sticky = (StickyListHeadersListView) home.findViewById(R.id.List_PayDataList_sticky);
        settle(() -> sticky.getAdapter() != null);
        ListView list = sticky.getWrappedList();
        StringBuilder rows = new StringBuilder();
        // getView with a null convertView renders every item, including rows off screen. Each
        // row's texts become one line, and a header with no text gives an empty line.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    private static AlertDialog dialog() {
        // This may be a dialog that is already dismissed, so callers check isShowing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog the app shows next. */
    private String alert() throws Exception {
        settle(() -> dialog() != null && dialog().isShowing());
        String text = texts(dialog().getWindow().getDecorView());
        // The text is read before the positive button closes the dialog, so the next alert waits
        // for a new dialog.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    /** Opens bill pay, picks the payee of that row and waits for its funding account and dates. */
    private SchedulePaymentActivity schedule(int payee) throws Exception {
        // Bill pay is opened directly by putting its intent in started by hand.
        started = new Intent(app, BillPayActivity.class);
        BillPayActivity home = open(BillPayActivity.class);
        // Called only to wait until the home list has loaded.
        home(home);
        home.findViewById(R.id.Btn_MakeNewPayment).performClick();
        ListView list = (ListView) open(MakeNewPaymentActivity.class).findViewById(R.id.List_PayDataList);
        // The wait needs more than two items before the payee index is used.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(payee, null, list), payee, payee);
        SchedulePaymentActivity schedule = open(SchedulePaymentActivity.class);
        TextView deliverBy = (TextView) schedule.findViewById(R.id.deliverByDate_message);
        settle(() -> deliverBy.getText().toString().startsWith("Deliver by"));
        TextView from = (TextView) schedule.findViewById(R.id.sp_funding_account);
        // Done once the funding account shows, or once the session's ApprovedItems is an empty
        // list, the case that eachRuleRefusesThePayment sets up.
        settle(() -> from.getText().length() > 0 || SessionState.getInstance().getObject(ApprovedItems.class.getName()) != null
                && ((ApprovedItems) SessionState.getInstance().getObject(ApprovedItems.class.getName())).getItems().isEmpty());
        return schedule;
    }

    private String submit(SchedulePaymentActivity schedule, String amount) throws Exception {
        ((MoneyControl) schedule.findViewById(R.id.Edt_Amount)).setAmount(amount);
        // submit confirms the alert it reads, so the same screen can be submitted again.
        schedule.findViewById(R.id.Btn_SchedulePay).performClick();
        return alert();
    }

    @Test
    public void aScheduledPaymentReachesTheServerAndShowsOnTheHomeList() throws Exception {
        // Payee row 0 is Electric. The confirm dialog lists the from account, the payee with its
        // account number, and the amount.
        SchedulePaymentActivity schedule = schedule(0);
        ((MoneyControl) schedule.findViewById(R.id.Edt_Amount)).setAmount("42.50");
        schedule.findViewById(R.id.Btn_SchedulePay).performClick();
        settle(() -> dialog() != null && dialog().isShowing());
        assertTrue(texts(dialog().getWindow().getDecorView()), texts(dialog().getWindow().getDecorView())
                .contains("From|My Checking|*4821|To|Electric|553100872|Amount|$42.50|"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The receipt states the amount, send date and payee, and holds the confirmation number
        // BP71001.
        String receipt = texts(open(PaymentDetailActivity.class).findViewById(android.R.id.content));
        assertTrue(receipt, receipt.matches("Success!\\|\\$42\\.50 will be sent on \\w+ \\d+ to Electric\\.\\|.*BP71001\\|.*"));

        started = new Intent(app, BillPayActivity.class);
        // The total row adds up every payment: 1,250.00 + 42.50 + 79.65 = 1,372.15.
        String home = home(open(BillPayActivity.class));
        // In process first, then by send date; each group under its header; the total below.
        assertTrue(home, home.matches("\nRent\\|\\$1,250\\.00\\|Processing\\|\n"
                + "Electric\\|\\$42\\.50\\|Send on \\w+ \\d+\\|\n"
                + "Electric\\|\\$79\\.65\\|Send on \\w+ \\d+\\|\n\\$1,372\\.15\\|\n"));
    }

    @Test
    public void eachRuleRefusesThePayment() throws Exception {
        SchedulePaymentActivity schedule = schedule(1);
        // 0.50 is under the $1.00 minimum, and 999999.99 is over the $9,999.99 maximum, both
        // limits loaded by the profile request in signIn.
        assertTrue(submit(schedule, "0.50").contains("Please enter an amount of at least $1.00."));
        assertTrue(submit(schedule, "999999.99").contains("The amount cannot be more than $9,999.99."));
        // A Saturday is no business date: refused when picked and again on submit.
        Calendar saturday = Calendar.getInstance();
        // Moves to the Saturday a week after the coming one. With Calendar.SATURDAY = 7 and a
        // Wednesday (4) today, this adds 7 + 7 - 4 = 10 days; on a Saturday it adds 7.
        saturday.add(Calendar.DAY_OF_MONTH, 7 + Calendar.SATURDAY - saturday.get(Calendar.DAY_OF_WEEK));
        schedule.findViewById(R.id.sp_date_row).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(saturday.get(Calendar.YEAR),
                saturday.get(Calendar.MONTH), saturday.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String notice = AppUtils.getStringForId(R.string.Date_Error);
        // The picker's choice is refused at once with the Date_Error text.
        String alert = alert();
        assertTrue(alert, alert.contains(notice));
        // The Saturday stays picked, so the submit is refused with the same notice.
        assertTrue(submit(schedule, "20.00").contains(notice));

        // Without a funding account nothing is sent.
        SessionState.getInstance().putObject(new ApprovedItems());
        // With an empty ApprovedItems in session, the funding account stays empty. schedule(1)
        // opens a fresh screen, and its wait accepts that empty list.
        assertTrue(submit(schedule(1), "20.00").contains("Please select an account to pay from."));
    }

    @Test
    public void cancelRemovesAScheduledPaymentButNotOneInProcess() throws Exception {
        started = new Intent(app, BillPayActivity.class);
        BillPayActivity home = open(BillPayActivity.class);
        home(home);
        ListView list = ((StickyListHeadersListView) home.findViewById(R.id.List_PayDataList_sticky)).getWrappedList();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Row 1, after the header row, is the Rent payment in process, and its detail hides the
        // cancel button.
        assertEquals(View.GONE, open(PaymentDetailActivity.class).findViewById(R.id.Btn_CancelPayment).getVisibility());

        started = new Intent(app, BillPayActivity.class);
        home = open(BillPayActivity.class);
        home(home);
        list = ((StickyListHeadersListView) home.findViewById(R.id.List_PayDataList_sticky)).getWrappedList();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        PaymentDetailActivity detail = open(PaymentDetailActivity.class);
        // Row 2 is Electric's scheduled payment, BP70002.
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("BP70002"));
        detail.findViewById(R.id.Btn_CancelPayment).performClick();
        settle(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // started is not set here: after the cancel, the app launches bill pay itself. Only Rent
        // is left, and the total equals its amount.
        String after = home(open(BillPayActivity.class));
        assertTrue(after, after.matches("\nRent\\|\\$1,250\\.00\\|Processing\\|\n\\$1,250\\.00\\|\n"));
    }

    /** The rows of a plain list, one a line. */
    private static String rows(ListView list) {
        // Each row is rendered with getView, one line per row, whether or not it is on screen.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletSchedulesWithTheKeypadAndCalendarAndRefreshesTheListThatSortsByPayee() throws Exception {
        started = new Intent(app, BillPayActivity.class);
        ListView payees = (ListView) open(BillPayActivity.class).findViewById(R.id.payee_listView);
        settle(() -> payees.getAdapter() != null && payees.getAdapter().getCount() == 3);
        // The tablet lists payees by name. Their last payments fall 24 and 30 days ago, formatted
        // by shortDate.
        assertEquals("Electric|(*0872)|$84.20|Nov 22|\nMetro Water District|(*4522)|No recent payment|\nRent|(4410)|$1,250.00|Nov 16|\n"
                .replace("Nov 22", shortDate(-24)).replace("Nov 16", shortDate(-30)), rows(payees));
        // Row 1 is Metro Water District, which has no recent payment.
        payees.performItemClick(payees.getAdapter().getView(1, null, payees), 1, 1);
        SchedulePaymentActivity schedule = open(SchedulePaymentActivity.class);
        View calendar = schedule.findViewById(R.id.greylayout);
        // On the tablet the schedule screen shows a calendar, and the test waits until it is
        // visible.
        settle(() -> calendar.getVisibility() == View.VISIBLE);
        ((MoneyControlTab) schedule.findViewById(R.id.tfrAmntEditTxt)).setAmount("42.50");
        schedule.findViewById(R.id.btn_Transfer).performClick();
        // btn_Transfer opens a confirmation popup that lists the payee, the amount and the account
        // to pay from.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(texts(popup.getContentView()).startsWith("Metro Water District|(*4522)|Amount|$42.50|Pay From|My Checking|(*4821)|"));
        popup.getContentView().findViewById(R.id.btn_makepayment).performClick();
        TextView confirmation = (TextView) popup.getContentView().findViewById(R.id.txt_billconfirmationnumber);
        settle(() -> "BP71001".contentEquals(confirmation.getText()));
        popup.getContentView().findViewById(R.id.btn_close).performClick();
        assertTrue(!popup.isShowing());
        // Closing the popup brings the bill pay list back. Four rows are expected: the one in
        // process, two scheduled payments and the total.
        ListView after = (ListView) open(BillPayActivity.class).findViewById(R.id.List_PayDataList);
        settle(() -> after.getAdapter() != null && after.getAdapter().getCount() == 4);
        assertTrue(rows(after), rows(after).matches("Rent\\|Processing\\|\\$1,250\\.00\\|\nMetro Water District\\|Send on\\|\\w+ \\d+\\|\\$42\\.50\\|\n"
                + "Electric\\|Send on\\|\\w+ \\d+\\|\\$79\\.65\\|\n\\$1,372\\.15\\|\n"));
        // Opens the payment detail from the newly scheduled payment's row.
        after.performItemClick(after.getAdapter().getView(1, null, after), 1, 1);
        PaymentDetailActivity detail = open(PaymentDetailActivity.class);
        ((ItemSelectable) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_paymentdetail)).isItemEnabled(R.id.show_all_actionview);
        ListView list = (ListView) detail.findViewById(R.id.paymentdetailList);
        // By payee: the payment in process first, then each payee's nickname, or its name when it has none.
        detail.findViewById(R.id.payeeHeaderLayout).performClick();
        // Checks that Rent comes before Electric, and Electric before Metro Water District.
        assertTrue(rows(list), rows(list).matches("(?s).*\\|Rent\\|.*\\|Electric\\|.*\\|Metro Water District\\|.*"));
    }

    /**
     * Formats today plus days (negative for the past) as, for example, Nov 22 in US English, the
     * form the payee rows use.
     */
    private static String shortDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new java.text.SimpleDateFormat("MMM d", java.util.Locale.US).format(day.getTime());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theTabletPaymentListFiltersByPayeeShowsAllAndCancels() throws Exception {
        started = new Intent(app, BillPayActivity.class);
        ListView scheduled = (ListView) open(BillPayActivity.class).findViewById(R.id.List_PayDataList);
        settle(() -> scheduled.getAdapter() != null && scheduled.getAdapter().getCount() == 3);
        // Electric's row may be first or second, so its index is chosen from the rendered text.
        int electric = rows(scheduled).startsWith("Electric") ? 0 : 1;
        scheduled.performItemClick(scheduled.getAdapter().getView(electric, null, scheduled), electric, electric);
        PaymentDetailActivity detail = open(PaymentDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.paymentdetailList);
        // The detail page is filtered to Electric's one scheduled payment.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list), rows(list).matches("\\w+ \\d+\\|\\w+ \\d+\\|Electric\\|\\(\\*0872\\)\\|.*BP70002\\|\\$79\\.65\\|Cancel\\|\n"));
        // Tapping the row shows the account it is paid from.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sendOnParentLayout).performClick();
        // The row's expanded text names the account it is paid from.
        settle(() -> rows(list).contains("Paid from My Checking |(*4821) |"));

        ItemSelectable page = (ItemSelectable) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_paymentdetail);
        assertTrue(page.isItemEnabled(R.id.show_all_actionview));
        // With show all enabled, the list now holds two entries.
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_cancelEmptyView).performClick();
        settle(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the cancel is confirmed, one row is left, the Rent payment in process (BP70001).
        settle(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list), rows(list).contains("|Rent|(4410)|BP70001|"));
    }
}
