/*
 * Stand-in for the bank's server (see BankServer): the bill-pay calls. The signed-in user's
 * bill-pay customer id, funding accounts, payees and payments, the bank's payment model and its
 * business dates (weekdays that are not holidays; a payment is delivered its payee's lead days of
 * business days after it is sent). Scheduling checks the payee, account, amount limits and date
 * and records the payment; cancel removes a scheduled payment. Seed data: billpay-data.json
 * beside it (a user without an entry has no bill-pay customer id); payment dates are relative to
 * today ("sendInDays", "lastPaidDaysAgo").
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

final class BillPayCalls implements BankServer.Module {

    /** A change is reported fresh once the (simulated) back end has had this long to sync. */
    static final long SYNC_MILLIS = 500;

    private JSONObject billpay;
    private int nextPayment;
    private int nextConfirmation;
    /** Last change per entity ("Account", "Payment"), in milliseconds. */
    private final Map<String, Long> modified = new HashMap<>();

    @Override
    public void register(BankServer server) {
        try {
            billpay = new JSONObject(new String(Files.readAllBytes(Paths.get(BankServer.DATA_FILE)
                    .resolveSibling("billpay-data.json")), StandardCharsets.UTF_8));
            LocalDate today = LocalDate.now();
            for (java.util.Iterator<String> users = billpay.getJSONObject("users").keys(); users.hasNext(); ) {
                JSONObject user = billpay.getJSONObject("users").getJSONObject(users.next());
                JSONArray payments = user.getJSONArray("payments");
                for (int i = 0; i < payments.length(); i++) {
                    JSONObject payment = payments.getJSONObject(i);
                    payment.put("sendDate", nextBusinessDay(today.plusDays(payment.getLong("sendInDays"))).toString());
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        nextPayment = 6001;
        nextConfirmation = 71001;
        modified.put("Account", 0L);
        modified.put("Payment", 0L);
        server.route("GET", "customer_id_url", BankServer.SIGNED, this::customerId);
        server.route("GET", "financial_institution_url", BankServer.SIGNED, this::paymentModel);
        server.route("GET", "funding_accounts_url", BankServer.SIGNED, this::fundingAccounts);
        server.route("POST", "payees_url", BankServer.SIGNED, this::payees);
        server.route("POST", "get_scheduled_bill_url", BankServer.SIGNED, this::payments);
        server.route("POST", "billpay_business_date", BankServer.SIGNED, this::businessDates);
        server.route("POST", "scheduled_bill_payment_url", BankServer.SIGNED, this::schedule);
        server.route("DELETE", "cancel_payment_url", BankServer.SIGNED, this::cancel);
        server.route("GET", "billpay_data_change", BankServer.SIGNED, this::dataChanges);
    }

    /** C1: the user's bill-pay customer id; a user without one gets an empty credential. */
    private void customerId(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        call.checkCustomer(1);
        JSONObject user = billpay.getJSONObject("users").optJSONObject(call.user.getString("loginId"));
        call.replyXml("<customer><billPayCredential>" + (user == null ? "" : Call.el("loginId", user.getString("customerId")))
                + "</billPayCredential></customer>");
    }

    /** The bill-pay record of the signed-in user, who must name their bill-pay customer id. */
    private JSONObject member(Call call) throws Refused, JSONException {
        JSONObject user = billpay.getJSONObject("users").optJSONObject(call.user.getString("loginId"));
        if (user == null || !user.getString("customerId").equals(call.header(call.server.string("intuit_payment_cid")))
                || !call.server.data.getString("fiid").equals(call.header(call.server.string("intuit_payment_fiid")))) {
            throw new Refused(403, "USER_ERROR", "bill_noCustomerID", "No bill pay customer ID was found for your account.");
        }
        return user;
    }

    /** C2: SEND_ON (the chosen date is the send date) or DELIVER_ON (the deliver-by date). */
    private void paymentModel(Call call) throws Refused, JSONException, IOException {
        member(call);
        call.replyXml("<FinancialInstitution>" + Call.el("paymentModel", billpay.getString("paymentModel")) + "</FinancialInstitution>");
    }

    private void fundingAccounts(Call call) throws Refused, JSONException, IOException {
        JSONArray accounts = member(call).getJSONArray("fundingAccounts");
        StringBuilder sb = new StringBuilder("<Accounts>");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject funding = accounts.getJSONObject(i);
            JSONObject account = AccountCalls.account(call, funding.getString("id"));
            sb.append("<Account>").append(Call.el("id", funding.getString("id")))
                    .append(Call.el("nickName", account.optString("nickName").isEmpty() ? account.getString("description") : account.getString("nickName")))
                    .append(Call.el("accountNumber", account.getJSONObject("accountNumber").getString("hostValue")))
                    .append(Call.el("routingNumber", funding.getString("routingNumber")))
                    .append(Call.el("default", funding.getBoolean("default")))
                    .append(Call.el("status", "APPROVED")).append("</Account>");
        }
        call.replyXml(sb.append("</Accounts>").toString());
    }

    private void payees(Call call) throws Refused, JSONException, IOException {
        JSONArray payees = member(call).getJSONArray("payees");
        StringBuilder sb = new StringBuilder("<Payees>");
        for (int i = 0; i < payees.length(); i++) {
            JSONObject p = payees.getJSONObject(i);
            sb.append("<Payee>").append(Call.el("id", p.getString("id"))).append(Call.el("name", p.getString("name")))
                    .append(p.getString("nickName").isEmpty() ? "" : Call.el("nickName", p.getString("nickName")))
                    .append(Call.el("accountNumber", p.getString("accountNumber")))
                    .append(Call.el("status", "ACTIVE")).append(Call.el("consumerPayeeType", p.getString("consumerPayeeType")))
                    .append(Call.el("fundingAccountId", p.getString("fundingAccountId"))).append(Call.el("leadDays", p.getInt("leadDays")))
                    .append(Call.el("cutOffTime", p.getString("cutOffTime")));
            if (p.has("amount")) {
                String paid = p.has("lastPaidDate") ? p.getString("lastPaidDate")
                        : LocalDate.now().minusDays(p.getLong("lastPaidDaysAgo")).toString();
                sb.append(Call.el("amount", p.getString("amount"))).append(Call.el("lastPaidDate", paid));
            }
            sb.append(Call.el("hidden", false)).append(Call.el("payeeType", p.getString("payeeType"))).append("</Payee>");
        }
        call.replyXml(sb.append("</Payees>").toString());
    }

    /** C4: the payments in the statuses the query asks for. */
    private void payments(Call call) throws Refused, JSONException, IOException {
        JSONObject user = member(call);
        JSONArray payments = user.getJSONArray("payments");
        StringBuilder sb = new StringBuilder("<Payments>");
        for (int i = 0; i < payments.length(); i++) {
            JSONObject payment = payments.getJSONObject(i);
            if (call.body().contains(">" + payment.getString("status") + "<")) {
                sb.append(paymentXml(call, user, payment));
            }
        }
        call.replyXml(sb.append("</Payments>").toString());
    }

    private String paymentXml(Call call, JSONObject user, JSONObject payment) throws Refused, JSONException {
        JSONObject payee = payee(user, payment.getString("payeeId"));
        JSONObject account = AccountCalls.account(call, payment.getString("accountId"));
        LocalDate send = LocalDate.parse(payment.getString("sendDate"));
        LocalDate deliver = deliverDate(send, payee.getInt("leadDays"));
        return "<Payment>" + Call.el("id", payment.getString("id")) + Call.el("accountId", payment.getString("accountId"))
                + Call.el("accountNickname", account.optString("nickName").isEmpty() ? account.getString("description") : account.getString("nickName"))
                + Call.el("payeeId", payee.getString("id")) + Call.el("payeeName", payee.getString("name"))
                + (payee.getString("nickName").isEmpty() ? "" : Call.el("payeeNickName", payee.getString("nickName"))) + Call.el("payeeAccountNumber", payee.getString("accountNumber"))
                + "<amount>" + Call.el("amount", payment.getString("amount")) + Call.el("currencyCode", "USD") + "</amount>"
                + Call.el("date", sendOn() ? send : deliver) + Call.el("expectedDeliveryDate", deliver)
                + Call.el("leadDays", payee.getInt("leadDays")) + Call.el("confirmationNumber", payment.getString("confirmationNumber"))
                + Call.el("status", payment.getString("status")) + "</Payment>";
    }

    /** C7: each business day of the range with its delivery date for the payee. */
    private void businessDates(Call call) throws Refused, JSONException, IOException {
        JSONObject payee = payee(member(call), call.bodyElement("payeeId"));
        LocalDate start = date(call.bodyElement("startDate"));
        LocalDate end = date(call.bodyElement("endDate"));
        if (start.isBefore(LocalDate.now())) {
            start = LocalDate.now();
        }
        StringBuilder sb = new StringBuilder("<BusinessDates>");
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            if (isBusinessDay(day)) {
                sb.append("<BusinessDate>").append(Call.el("paymentDate", day))
                        .append(Call.el("expectedDeliveryDate", deliverDate(day, payee.getInt("leadDays")))).append("</BusinessDate>");
            }
        }
        call.replyXml(sb.append("</BusinessDates>").toString());
    }

    /** C8: schedules one payment and answers it with its confirmation number. */
    private void schedule(Call call) throws Refused, JSONException, IOException {
        JSONObject user = member(call);
        JSONObject payee = payee(user, call.bodyElement("payeeId"));
        String accountId = call.bodyElement("accountId");
        JSONArray funding = user.getJSONArray("fundingAccounts");
        boolean found = false;
        for (int i = 0; i < funding.length(); i++) {
            found |= funding.getJSONObject(i).getString("id").equals(accountId);
        }
        if (!found) {
            throw invalid("The account cannot be used for bill pay.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.bodyElement("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw invalid("The amount is not valid.");
        }
        JSONObject config = call.server.data.getJSONObject("unsecuredConfig");
        if (amount.compareTo(new BigDecimal(config.getString("billPayMinAmount"))) < 0
                || amount.compareTo(new BigDecimal(config.getString("billPayMaxAmount"))) > 0) {
            throw invalid("The amount is outside the bill pay limits.");
        }
        LocalDate date = date(call.bodyElement("date"));
        LocalDate send = date;
        if (!sendOn()) {
            send = LocalDate.now();
            while (send.isBefore(date) && deliverDate(send, payee.getInt("leadDays")).isBefore(date)) {
                send = send.plusDays(1);
            }
        }
        if (send.isBefore(LocalDate.now()) || !isBusinessDay(send) || !isBusinessDay(date)
                || !(sendOn() ? send : deliverDate(send, payee.getInt("leadDays"))).equals(date)) {
            throw invalid("The date is not a business day.");
        }
        JSONObject payment = new JSONObject().put("id", "P" + nextPayment++).put("payeeId", payee.getString("id"))
                .put("accountId", accountId).put("amount", amount.toPlainString()).put("sendDate", send.toString())
                .put("status", "SCHEDULED").put("confirmationNumber", "BP" + nextConfirmation++);
        user.getJSONArray("payments").put(payment);
        modified.put("Payment", System.currentTimeMillis());
        call.reply(201, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + paymentXml(call, user, payment));
    }

    /** C9: cancels a scheduled payment; one in process can no longer be canceled. */
    private void cancel(Call call) throws Refused, JSONException, IOException {
        JSONArray payments = member(call).getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            if (payments.getJSONObject(i).getString("id").equals(call.arg(0))) {
                if (!"SCHEDULED".equals(payments.getJSONObject(i).getString("status"))) {
                    throw new Refused(409, "USER_ERROR", "bill_payment_in_process",
                            "This payment is already being processed and can no longer be canceled.");
                }
                payments.remove(i);
                modified.put("Payment", System.currentTimeMillis());
                call.reply(204, null, null);
                return;
            }
        }
        throw new Refused(404, "APP_ERROR", "404", "No such payment.");
    }

    /** C3: when each entity last changed, and whether the back end has caught up with it. */
    private void dataChanges(Call call) throws Refused, JSONException, IOException {
        member(call);
        StringBuilder sb = new StringBuilder("<DataChanges>");
        for (Map.Entry<String, Long> e : modified.entrySet()) {
            sb.append("<DataChange>").append(Call.el("entityName", e.getKey())).append(Call.el("entityModified", e.getValue()))
                    .append(Call.el("entityFresh", System.currentTimeMillis() - e.getValue() >= SYNC_MILLIS)).append("</DataChange>");
        }
        call.replyXml(sb.append("</DataChanges>").toString());
    }

    private static Refused invalid(String message) {
        return new Refused(400, "USER_ERROR", "bill_payment_invalid", message);
    }

    private static JSONObject payee(JSONObject user, String id) throws Refused, JSONException {
        JSONArray payees = user.getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            if (payees.getJSONObject(i).getString("id").equals(id)
                    && !"CONVENIENCE_FEE".equals(payees.getJSONObject(i).getString("payeeType"))) {
                return payees.getJSONObject(i);
            }
        }
        throw invalid("No such payee.");
    }

    private static LocalDate date(String text) throws Refused {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            throw invalid("The date is not valid.");
        }
    }

    private boolean sendOn() throws JSONException {
        return "SEND_ON".equals(billpay.getString("paymentModel"));
    }

    private boolean isBusinessDay(LocalDate day) throws JSONException {
        if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return false;
        }
        JSONArray holidays = billpay.getJSONArray("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            if (day.toString().endsWith("-" + holidays.getString(i))) {
                return false;
            }
        }
        return true;
    }

    private LocalDate nextBusinessDay(LocalDate day) throws JSONException {
        while (!isBusinessDay(day)) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The day a payment sent on that day arrives: lead days of business days later. */
    private LocalDate deliverDate(LocalDate send, int leadDays) throws JSONException {
        LocalDate day = send;
        for (int i = 0; i < leadDays; i++) {
            day = nextBusinessDay(day.plusDays(1));
        }
        return day;
    }
}
