/*
 * Stand-in for the bank's server (see BankServer): the accounts calls. The signed-in user's
 * accounts, and an account's transactions in a date window. Dates in the data are relative to
 * today ("dueInDays", "daysAgo").
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class AccountCalls implements BankServer.Module {

    @Override
    public void register(BankServer server) {
        server.route("GET", "accounts_detail_url", BankServer.SIGNED, call -> {
            call.checkFiid(0);
            call.checkCustomer(1);
            StringBuilder sb = new StringBuilder("<accounts>");
            JSONArray accounts = call.user.getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = new JSONObject(accounts.getJSONObject(i).toString());
                Object due = account.remove("dueInDays");
                if (due != null) {
                    account.put("nextPaymentDate", LocalDate.now().plusDays(((Number) due).longValue()) + "-12:00");
                }
                sb.append("<account>").append(Call.xml(account)).append("</account>");
            }
            call.replyXml(sb.append("</accounts>").toString());
        });
        server.route("GET", "transectoin_history_url", BankServer.SIGNED, AccountCalls::history);
    }

    /** The user's own account of that id. */
    static JSONObject account(Call call, String id) throws Refused, JSONException {
        JSONArray accounts = call.user.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("id").equals(id)) {
                return accounts.getJSONObject(i);
            }
        }
        throw new Refused(404, "APP_ERROR", "404", "No such account.");
    }

    /** Transactions from startDate (required) to endDate (default today), newest first. */
    private static void history(Call call) throws Refused, JSONException, java.io.IOException {
        call.checkFiid(0);
        call.checkCustomer(1);
        String id = account(call, call.arg(2)).getString("id");
        LocalDate today = LocalDate.now();
        LocalDate end = call.query().containsKey("endDate") ? LocalDate.parse(call.query().get("endDate")) : today;
        if (!call.query().containsKey("startDate")) {
            throw new Refused(400, "APP_ERROR", "400", "The start date is missing.");
        }
        LocalDate start = LocalDate.parse(call.query().get("startDate"));
        JSONArray all = call.server.data.getJSONObject("transactions").optJSONArray(id);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject t = new JSONObject(all.getJSONObject(i).toString());
            LocalDate date = today.minusDays(((Number) t.remove("daysAgo")).longValue());
            if (!date.isBefore(start) && !date.isAfter(end)) {
                t.put("accountId", id).put("transactionDate", date.atTime(12, 0).atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")));
                found.add(t);
            }
        }
        found.sort((a, b) -> b.optString("transactionDate").compareTo(a.optString("transactionDate")));
        StringBuilder sb = new StringBuilder("<AccountTransactions>").append(Call.el("accountId", id))
                .append(Call.el("startDate", start)).append(Call.el("endDate", end));
        for (JSONObject t : found) {
            sb.append("<AccountTransaction>").append(Call.xml(t)).append("</AccountTransaction>");
        }
        call.replyXml(sb.append("</AccountTransactions>").toString());
    }
}
