/*
 * Exercises the person-to-person payment screens of P2PActivity under Robolectric, against a
 * P2PServer that holds users, contacts, accounts and payments as JSON, with the host activity
 * shadowed. open signs a user in on that server and builds a fresh P2PActivity. Each later step
 * calls runServices with a condition, so the app's requests are served before anything is
 * asserted. Helpers reach pages of the pay tab by pushing fragments with the same arguments the
 * screens themselves pass. Tests change the server's JSON directly to set up suspended accounts,
 * low balances and held or pending payments, and read it back to check what the app sent.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.banking.activities.fragment.EditContactFragment;
import com.banking.activities.fragment.P2PSharedSecretFragment;
import com.banking.activities.fragment.PendingPaymentFragment;
import com.banking.activities.fragment.SendMoneyConfirmationFragment;
import com.banking.activities.fragment.SendMoneyFragment;
import com.banking.adapter.StickyItemAdapter;
import com.banking.cache.SessionState;
import com.banking.components.MoneyControl;
import com.banking.host.ShadowHostActivity;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.model.datacontainer.p2p.P2PTransferSpeedOption;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.ContactUtils;
import com.banking.p2p.DeviceContacts;
import com.banking.p2p.P2PServer;
import com.banking.p2p.P2PTodoItem;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.ifs.banking.fiid5399.R;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.time.Duration;

/** Person-to-person payments on a phone, against the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHostActivity.class}, instrumentedPackages = "com.banking.host")
public class P2PActivityTest {

    // Created before each test and stopped after it.
    private P2PServer p2p;
    // Controller of the activity that open built last, kept so the next open can pause, stop and
    // destroy it first; null until the first open.
    private ActivityController<P2PActivity> last;

    @Before
    public void start() throws Exception {
        p2p = new P2PServer();
        // Installs the device contacts that the contact search reads.
        DeviceContacts.install();
        // Granted up front so the contact and call paths run; one test later denies CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Reports a telephony feature, which the call buttons depend on to start an intent at all.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    @After
    public void stop() {
        p2p.stop();
    }

    private P2PActivity open(String user, String password) throws Exception {
        if (last != null) {
            // Taking the old activity down first leaves a single P2PActivity alive, so the
            // fragments and dialogs checked afterwards belong to the new one.
            last.pause().stop().destroy();
        }
        // Clearing the session drops cached data, such as the contacts container, left by the
        // previous user.
        SessionState.getInstance().reset();
        p2p.signIn(user, password);
        last = Robolectric.buildActivity(P2PActivity.class).setup();
        P2PActivity activity = last.get();
        // The condition never holds, so services run for their whole budget of 50 and initial
        // loading finishes before the activity is returned.
        p2p.runServices(() -> false, 50);
        return activity;
    }

    private JSONObject user(String login) throws Exception {
        // The server's own JSON for that login; changing it changes what the server answers next.
        return p2p.server.data.getJSONObject("p2p").getJSONObject("users").getJSONObject(login);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null when no dialog has been shown or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String title(Dialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** The page the pay tab shows. */
    private static Fragment payPage(P2PActivity activity) {
        Fragment p2pFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_p2p);
        // The pay tab's page is a child fragment of fragment_p2p, found by the p2p_pay_tab_tag
        // string.
        return p2pFragment.getChildFragmentManager().findFragmentByTag(activity.getString(R.string.p2p_pay_tab_tag));
    }

    @Test
    public void theGateOpensThePayTabOrSaysWhyNot() throws Exception {
        P2PActivity ready = open("jsmith", "banking1");
        // A registered user with usable accounts sees the recipient field and no dialog.
        assertTrue(ready.findViewById(R.id.Edt_Who).isShown());
        assertEquals(null, shownDialog());

        open("pjones", "banking3");
        // An unregistered login is sent to P2PUnregisteredActivity.
        assertEquals(P2PUnregisteredActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        open("mlee", "banking2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p2p_user_mobile_hold_alert_title), title(shownDialog()));
        // The hold alert's neutral button dismisses it.
        shownDialog().findViewById(R.id.p2p_signon_neu_btn).performClick();
        assertEquals(null, shownDialog());

        JSONArray accounts = user("jsmith").getJSONArray("accounts");
        // The first account loses every transfer speed and the second is suspended, so no account
        // can send and the no-account alert appears.
        accounts.getJSONObject(0).put("transferSpeedOption", new JSONArray());
        accounts.getJSONObject(1).put("status", "SUSPENDED");
        open("jsmith", "banking1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p2p_no_account_alert_title), title(shownDialog()));

        // The second account is active again, but its available balance on server.user is set to
        // 9.50, giving the low-balance alert; the first account still has no speeds, so only the
        // second account counts.
        accounts.getJSONObject(1).put("status", "ACTIVE");
        p2p.server.user("jsmith").getJSONArray("accounts").getJSONObject(1).getJSONObject("availableBalance").put("amount", "9.50");
        open("jsmith", "banking1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p2p_low_balance_alert_title), title(shownDialog()));
    }

    @Test
    public void choosingADeviceContactCreatesItOnTheServerAndOpensSendMoney() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        ((EditText) activity.findViewById(R.id.Edt_Who)).setText("dana");
        // Advancing 2 s of looper time lets any search that was delayed after typing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView list = (ListView) activity.findViewById(R.id.p2pContactList);
        // Waits, within a budget of 200, for results to fill the list.
        p2p.runServices(() -> list.getAdapter().getCount() > 0, 200);
        int found = -1;
        // The scan keeps the last matching entry; if none matches, found stays at -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof P2PContactEntry && "Dana".equals(((P2PContactEntry) item).getFirstName())
                    && ((P2PContactEntry) item).getType() == TokenType.PHONE_TOKEN) {
                found = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(found, null, list), found, found);
        // Choosing a device contact creates it on the server before send money opens.
        p2p.runServices(() -> payPage(activity) instanceof SendMoneyFragment);

        assertTrue(payPage(activity) instanceof SendMoneyFragment);
        JSONArray contacts = user("jsmith").getJSONArray("contacts");
        // The new contact is appended, so it is the last entry.
        JSONObject added = contacts.getJSONObject(contacts.length() - 1);
        assertEquals("Whitfield", added.getString("lastName"));
        assertEquals("4155550142", added.getJSONArray("P2PPhoneToken").getJSONObject(0).getString("phoneNumber"));
    }

    /** Opens the editor for a saved contact, as its edit arrow does. */
    private TableLayout edit(P2PActivity activity, String contactId) {
        ContactsDataContainer contacts = (ContactsDataContainer) SessionState.getInstance().getObject(ContactsDataContainer.class.getName());
        Bundle args = new Bundle();
        // The same arguments the edit arrow passes: the session's cached contact converted to an
        // entry, its id, and editable mode.
        args.putParcelable("p2p_key_contact_entry", ContactUtils.toContactEntry(contacts.getContact(contactId)));
        args.putString("p2p_key_contact_id", contactId);
        args.putBoolean("p2p_key_editable_mode", true);
        activity.pushFragment(activity.getString(R.string.p2p_pay_tab_tag), EditContactFragment.class, args);
        p2p.runServices(() -> payPage(activity) instanceof EditContactFragment, 50);
        // The token table, with one row per token; setToken writes into the contact info field of
        // a row.
        return (TableLayout) activity.findViewById(R.id.p2p_token_selector);
    }

    private static void setToken(TableLayout tokens, int row, String text) {
        ((EditText) tokens.getChildAt(row).findViewById(R.id.p2p_contact_info)).setText(text);
    }

    @Test
    public void editingAContactSendsTheChangedTokenAndADuplicateOpensTheMergeDialog() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        TableLayout tokens = edit(activity, "C1");
        // Row 0 holds the email token and row 1 the phone token.
        setToken(tokens, 0, "ann@example.org");
        activity.findViewById(R.id.p2p_edit_contact_button).performClick();
        p2p.runServices(() -> !(payPage(activity) instanceof EditContactFragment));
        JSONObject ann = user("jsmith").getJSONArray("contacts").getJSONObject(0);
        assertEquals("ann@example.org", ann.getJSONArray("P2PEmailToken").getJSONObject(0).getString("email"));
        // only the changed token is sent: the phone number stays
        assertEquals("4155550101", ann.getJSONArray("P2PPhoneToken").getJSONObject(0).getString("phoneNumber"));

        // Carla's number on Ann: the check finds it before anything is sent
        tokens = edit(activity, "C1");
        // This number belongs to another saved contact.
        setToken(tokens, 1, "4155550103");
        activity.findViewById(R.id.p2p_edit_contact_button).performClick();
        Dialog merge = shownDialog();
        assertEquals(activity.getString(R.string.p2p_merge_phone_msg),
                ((TextView) merge.findViewById(R.id.p2p_merge_message)).getText().toString());
        // For a phone duplicate the merge dialog offers no positive button.
        assertFalse(merge.findViewById(R.id.p2p_merge_pos_btn).isShown());
        // The server still holds the old number, so nothing was sent.
        assertEquals("4155550101", user("jsmith").getJSONArray("contacts").getJSONObject(0)
                .getJSONArray("P2PPhoneToken").getJSONObject(0).getString("phoneNumber"));
    }

    @Test
    public void aTokenEditSurvivesASubmitWithAnEmptyName() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        TableLayout tokens = edit(activity, "C1");
        // Clearing the last name makes the submit fail validation.
        setToken(tokens, 0, "ann@example.org");
        ((EditText) activity.findViewById(R.id.edit_lastname)).setText("");
        activity.findViewById(R.id.p2p_edit_contact_button).performClick();
        // The edited token text must still be in its field after the failed submit.
        assertEquals("ann@example.org", ((EditText) tokens.getChildAt(0).findViewById(R.id.p2p_contact_info)).getText().toString());
    }

    /** Opens send money to a saved contact's preferred token, as choosing the contact does. */
    private SendMoneyFragment sendTo(P2PActivity activity, String contactId) {
        ContactsDataContainer contacts = (ContactsDataContainer) SessionState.getInstance().getObject(ContactsDataContainer.class.getName());
        Bundle args = new Bundle();
        // The same argument key that choosing a contact uses.
        args.putParcelable("p2p_key_send_contact_entry", ContactUtils.toContactEntry(contacts.getContact(contactId)));
        activity.pushFragment(activity.getString(R.string.p2p_pay_tab_tag), SendMoneyFragment.class, args);
        p2p.runServices(() -> payPage(activity) instanceof SendMoneyFragment, 50);
        return (SendMoneyFragment) payPage(activity);
    }

    private static View confirmButton() {
        Dialog dialog = shownDialog();
        // null when no dialog is showing or the dialog lacks the confirm button, which tells the
        // confirmation apart from other dialogs.
        return dialog == null ? null : dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn);
    }

    /** Types the amount, asks for the fees, and confirms the dialog that shows amount and fee. */
    private void send(P2PActivity activity, String amount) {
        ((MoneyControl) activity.findViewById(R.id.p2p_amount_control)).setAmount(amount);
        // Lets the amount change reach the page.
        p2p.runServices(() -> false, 10);
        TextView fee = (TextView) activity.findViewById(R.id.p2p_deliver_bottom_line);
        // a press fetches the fees while they are not known, and then opens the confirmation
        for (int i = 0; i < 3 && confirmButton() == null; i++) {
            activity.findViewById(R.id.Btn_SendMoney).performClick();
            // Waiting also ends when the fee line has text and no dialog is showing, meaning the
            // fee fetch finished and another press is needed.
            p2p.runServices(() -> confirmButton() != null || fee.length() > 0 && shownDialog() == null);
        }
        // Throws if three presses never opened the confirmation.
        confirmButton().performClick();
        // The page leaves SendMoneyFragment once the payment is answered, going to the
        // confirmation or to the pending screen.
        p2p.runServices(() -> !(payPage(activity) instanceof SendMoneyFragment));
    }

    private String balance(String accountId) throws Exception {
        JSONArray accounts = p2p.server.user("jsmith").getJSONArray("accounts");
        // There is no upper bound: an unknown id runs past the array, and getJSONObject then
        // throws JSONException instead of returning.
        for (int i = 0; ; i++) {
            if (accounts.getJSONObject(i).getString("id").equals(accountId)) {
                return accounts.getJSONObject(i).getJSONObject("availableBalance").getString("amount");
            }
        }
    }

    @Test
    public void sendingMoneyDebitsTheAccountAndShowsTheConfirmation() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        sendTo(activity, "C3");
        send(activity, "25.00");
        assertTrue(payPage(activity) instanceof SendMoneyConfirmationFragment);
        assertEquals("2285.42", balance("A1001"));

        activity.findViewById(R.id.Btn_ViewActivities).performClick();
        p2p.runServices(() -> activity.findViewById(R.id.payment_history_list) != null);
        View payTab = activity.findViewById(R.id.Edt_Who);
        // The view-activities button switches to the payment history; the recipient field is
        // either gone or hidden.
        assertTrue(activity.findViewById(R.id.payment_history_list).isShown() && (payTab == null || !payTab.isShown()));
    }

    /** Opens a send-money row's popup and taps the account or speed of that id or name. */
    private void choose(P2PActivity activity, int row, String tag) {
        // Tapping the row opens a popup listing accounts or speeds.
        activity.findViewById(row).performClick();
        ListView list = (ListView) shownDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View entry = list.getAdapter().getView(i, null, list);
            Object shown = entry.getTag();
            // Each entry's tag is the object it shows: a P2PAccount on the from row, a
            // P2PTransferSpeedOption on the deliver row.
            if (tag.equals(shown instanceof P2PAccount ? ((P2PAccount) shown).getId()
                    : ((P2PTransferSpeedOption) shown).getTransferSpeed().name())) {
                // Clicks every entry that matches.
                list.performItemClick(entry, i, i);
            }
        }
        p2p.runServices(() -> false, 10);
    }

    @Test
    public void theChosenSpeedsFeeAndTheChosenAccountArePaid() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        sendTo(activity, "C3");
        choose(activity, R.id.p2p_deliver_row, P2PTransferSpeed.NEXT_DAY.name());
        send(activity, "25.00");
        // The default speed left 2285.42 after 25.00 in the earlier test; the NEXT_DAY choice
        // leaves 2284.42, so that speed costs 1.00 more for the same amount.
        assertEquals("2284.42", balance("A1001"));

        sendTo(activity, "C3");
        choose(activity, R.id.p2p_from_row, "A1002");
        send(activity, "25.00");
        // The second payment is charged to A1002, the account chosen on the from row.
        assertEquals("10225.00", balance("A1002"));
    }

    @Test
    public void aHeldPaymentShowsThePendingScreenAndCancellingRefundsIt() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        String before = balance("A1001");
        sendTo(activity, "C3");
        // 600.00 is held for review instead of being sent.
        send(activity, "600.00");
        assertTrue(payPage(activity) instanceof PendingPaymentFragment);
        // 25.00 leaves 2285.42 and 600.00 leaves 1710.42; the gap of 575.00 equals the gap between
        // the amounts, so a held payment is debited in full, like a sent one.
        assertEquals("1710.42", balance("A1001"));

        activity.findViewById(R.id.p2p_pending_cancel_button).performClick();
        JSONArray payments = user("jsmith").getJSONArray("payments");
        // The held payment is the last one appended.
        JSONObject held = payments.getJSONObject(payments.length() - 1);
        p2p.runServices(() -> !"ON_HOLD".equals(held.optString("status")));
        assertEquals("CANCELLED", held.getString("status"));
        // Cancelling restores the balance that was read before sending.
        assertEquals(before, balance("A1001"));
    }

    /** A sent payment held for review (counted on the to-do), one still pending, and two incoming payments waiting for the user. */
    private void holdAndPend() throws Exception {
        JSONObject jsmith = user("jsmith");
        JSONArray payments = jsmith.getJSONArray("payments");
        JSONObject done = payments.getJSONObject(0);
        // Copies of the first payment made from its JSON text, so they carry its fields but are
        // separate objects; P8 is pending and cancelable.
        payments.put(new JSONObject(done.toString()).put("id", "P8").put("status", "PENDING").put("cancelable", true));
        payments.put(new JSONObject(done.toString()).put("id", "P9").put("status", "ON_HOLD"));
        // Two incoming payments plus the held P9 make three to-do items, the quantity the detail
        // subheader is checked with.
        jsmith.getJSONObject("userAction").put("incomingPaymentCount", 2);
    }

    /** Shows the activities tab and waits for its list. */
    private ListView activityList(P2PActivity activity) {
        // Stopping the pay page's fragment brings up the activity list.
        activity.stopFragment();
        p2p.runServices(() -> activity.findViewById(R.id.payment_history_list) != null
                && ((ListView) activity.findViewById(R.id.payment_history_list)).getAdapter() != null);
        return (ListView) activity.findViewById(R.id.payment_history_list);
    }

    /** Taps that row of the activity list and waits for the detail page. */
    private void openRow(P2PActivity activity, int row) {
        ListView list = activityList(activity);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Waits until the detail text is actually shown.
        p2p.runServices(() -> activity.findViewById(R.id.p2p_detailText) != null && activity.findViewById(R.id.p2p_detailText).isShown());
    }

    @Test
    public void thePaymentDetailCallsTheBankOnAHoldExplainsTheToDoRowAndCancelsAPendingPayment() throws Exception {
        holdAndPend();
        P2PActivity activity = open("jsmith", "banking1");
        // Row 0 is the held payment, whose detail offers a call to the bank.
        openRow(activity, 0);
        activity.findViewById(R.id.Btn_Call).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With CALL_PHONE granted, the call button places the call directly with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL + " tel:8005550100", call.getAction() + " " + call.getData());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Row 1 is the to-do row.
        openRow(activity, 1);
        assertTrue(activity.findViewById(R.id.todoDetails).isShown());
        assertEquals(activity.getResources().getQuantityString(R.plurals.p2p_todo_detail_subheader, 3, 3),
                ((TextView) activity.findViewById(R.id.p2p_payment_subheader)).getText().toString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Row 2 is the pending copy, which is read back at index 2, the position where it was
        // appended.
        openRow(activity, 2);
        activity.findViewById(R.id.Btn_CancelPayment).performClick();
        JSONObject pending = user("jsmith").getJSONArray("payments").getJSONObject(2);
        p2p.runServices(() -> !"PENDING".equals(pending.optString("status")));
        assertEquals("CANCELLED", pending.getString("status"));
    }

    @Test
    public void withoutTheCallPermissionThePendingScreensCallOpensTheDialer() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        sendTo(activity, "C3");
        send(activity, "600.00");
        // The permission is denied only after sending, so only the call button's check sees the
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Drains the queued start intents so the next one read is the call button's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        activity.findViewById(R.id.p2p_pending_call_button).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without the permission, the dialer is opened with ACTION_DIAL instead.
        assertEquals(Intent.ACTION_DIAL + " tel:8005550100", call.getAction() + " " + call.getData());
    }

    @Test
    public void aPaymentTheNetworkDoesNotConfirmShowsThePendingScreenWithoutCancel() throws Exception {
        // With the payment network offline, the server does not confirm the payment.
        p2p.server.data.getJSONObject("p2p").put("paymentNetworkOnline", false);
        P2PActivity activity = open("jsmith", "banking1");
        sendTo(activity, "C3");
        send(activity, "25.00");
        assertTrue(payPage(activity) instanceof PendingPaymentFragment);
        assertEquals(activity.getString(R.string.p2p_pending_screen_info_CE_timeout_error),
                ((TextView) activity.findViewById(R.id.p2p_pending_info)).getText().toString());
        // The timeout text replaces the usual info, and the payment cannot be cancelled.
        assertFalse(activity.findViewById(R.id.p2p_pending_cancel_button).isShown());
        assertEquals(null, shownDialog());
    }

    @Test
    public void theActivityListGroupsToDoPendingAndHistory() throws Exception {
        holdAndPend();
        P2PActivity activity = open("jsmith", "banking1");
        ListView list = activityList(activity);

        // The ListView wraps the sticky adapter in a HeaderViewListAdapter, so it is unwrapped to
        // reach the section headers.
        StickyItemAdapter rows = (StickyItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder sections = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View header = rows.getHeaderView(i, null, list);
            // Collects each row's section header, separated by commas with none after the last.
            sections.append(((TextView) header.findViewById(R.id.account_info_header)).getText()).append(i < rows.getCount() - 1 ? "," : "");
        }
        assertTrue(rows.getItem(1) instanceof P2PTodoItem);
        // Five rows: two to-do (the held payment and the incoming item), one pending, two history.
        assertEquals(String.join(",", activity.getString(R.string.p2p_activities_subheader_todo),
                activity.getString(R.string.p2p_activities_subheader_todo), activity.getString(R.string.p2p_activities_subheader_pending),
                activity.getString(R.string.p2p_activities_subheader_history), activity.getString(R.string.p2p_activities_subheader_history)),
                sections.toString());
    }

    @Test
    public void aRefreshOfTheShownActivityListShowsTheNewPayments() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        ListView list = activityList(activity);
        // The count taken before the new payments exist on the server.
        int before = list.getAdapter().getCount();
        holdAndPend();
        // Request 1036 with no data is dispatched as the refresh; the same ListView is kept, so
        // its adapter count can be read again.
        activity.dispatchRequest(1036, null);
        p2p.runServices(() -> list.getAdapter().getCount() > before);
        // Exactly two rows more than before.
        assertEquals(before + 2, list.getAdapter().getCount());
    }

    @Test
    public void theAmountMustLieBetweenTheMinimumAndTheBalanceAndAPhoneMessageIsShort() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        sendTo(activity, "C3");
        TextView status = (TextView) activity.findViewById(R.id.p2p_sendMoney_minimum_amount_msg);
        // The 1.00 minimum as the app formats it, used in both flagged messages.
        String min = CurrencyFormatter.formatCurrency("1.00");
        ((MoneyControl) activity.findViewById(R.id.p2p_amount_control)).setAmount("0.50");
        // 0.50 is below the minimum, so the minimum-amount message is flagged.
        p2p.runServices(() -> false, 10);
        assertEquals(AppUtils.getFormattedString(R.string.p2p_sendMoney_minimum_amount_msg_flagged, new Object[]{min}), status.getText().toString());
        ((MoneyControl) activity.findViewById(R.id.p2p_amount_control)).setAmount("3000.00");
        // 3000.00 is above the available balance, so the balance message is flagged.
        p2p.runServices(() -> false, 10);
        assertEquals(AppUtils.getFormattedString(R.string.p2p_sendMoney_avail_bal_msg_flagged, new Object[]{min}), status.getText().toString());
        // Two presses with an out-of-range amount open no dialog at all.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.Btn_SendMoney).performClick();
            p2p.runServices(() -> false, 25);
        }
        assertEquals(null, shownDialog());

        EditText message = (EditText) activity.findViewById(R.id.tmp_message_box);
        message.setText("Thanks for dinner last night!");
        // For a phone-token recipient the message is cut to 20 characters: the 29 typed become the
        // first 20.
        assertEquals("Thanks for dinner la", message.getText().toString());
    }

    @Test
    public void anEmailRecipientAboveTheThresholdGivesAPhoneNumberFirstAndMayReadALongMessage() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        sendTo(activity, "C2");
        EditText message = (EditText) activity.findViewById(R.id.tmp_message_box);
        // 260 copies of x, made by replacing the NUL characters of a new char array.
        message.setText(new String(new char[260]).replace('\0', 'x'));
        // An email recipient allows 250 characters, so 10 are dropped.
        assertEquals(250, message.getText().length());

        ((MoneyControl) activity.findViewById(R.id.p2p_amount_control)).setAmount("150.00");
        // 150.00 to an email recipient opens the shared-secret page before any confirmation.
        p2p.runServices(() -> false, 10);
        activity.findViewById(R.id.Btn_SendMoney).performClick();
        p2p.runServices(() -> payPage(activity) instanceof P2PSharedSecretFragment);
        assertTrue(payPage(activity) instanceof P2PSharedSecretFragment);
        ((EditText) activity.findViewById(R.id.newPhoneNumber)).setText("4155550188");
        // The phone number is given as the second factor, and submitting returns to send money.
        p2p.runServices(() -> false, 5);
        activity.findViewById(R.id.Btn_Shared_Secret_Submit).performClick();
        p2p.runServices(() -> payPage(activity) instanceof SendMoneyFragment);
        // Sends the same amount again, now with the second factor known.
        send(activity, "150.00");

        assertTrue(payPage(activity) instanceof SendMoneyConfirmationFragment);
        JSONArray payments = user("jsmith").getJSONArray("payments");
        // The server stores the second factor in the parenthesised phone format.
        assertEquals("(415) 555-0188", payments.getJSONObject(payments.length() - 1).getString("secondFactorToken"));
        assertEquals(AppUtils.getFormattedString(R.string.p2p_send_money_confirmation_shared_secret, new Object[]{"Bob"}),
                ((TextView) activity.findViewById(R.id.p2p_additional_details)).getText().toString());
    }
}
