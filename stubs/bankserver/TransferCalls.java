/*
 * Stand-in for the bank's server (see BankServer): the funds transfer call. Moves money between
 * two of the signed-in user's accounts, records it in both histories and answers the transfer
 * status with the Regulation E text; a transfer it cannot make is refused with the error XML.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

final class TransferCalls implements BankServer.Module {

    @Override
    public void register(BankServer server) {
        server.route("POST", "transfer_money_url", BankServer.SIGNED, this::transfer);
    }

    private void transfer(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        call.checkCustomer(1);
        JSONObject from = AccountCalls.account(call, call.bodyElement("fromAccountId"));
        JSONObject to = AccountCalls.account(call, call.bodyElement("toAccountId"));
        if (!"true".equals(from.optString("transferFrom")) || !"true".equals(to.optString("transferTo"))) {
            throw new Refused(400, "USER_ERROR", "2101", "Transfers are not allowed between these accounts.");
        }
        if (from == to) {
            throw new Refused(400, "USER_ERROR", "2102", "Please select two different accounts.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.bodyElement("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new Refused(400, "USER_ERROR", "2103", "Please enter an amount greater than zero.");
        }
        if (amount.compareTo(new BigDecimal(funds(from))) > 0) {
            throw new Refused(400, "USER_ERROR", "2104", "The amount is more than the available balance.");
        }
        move(from, amount.negate());
        move(to, amount);
        int next = call.server.data.optInt("nextConfirmation", 40001);
        call.server.data.put("nextConfirmation", next + 1);
        String number = String.valueOf(next);
        record(call, from, "TRANSFER TO " + name(to), amount, false, number);
        record(call, to, "TRANSFER FROM " + name(from), amount, true, number);
        call.replyXml("<transferResult>" + Call.el("transferStatus", "SUCCESS")
                + Call.el("regE", "Your confirmation number is " + number) + "</transferResult>");
    }

    private static boolean isLoan(JSONObject account) {
        return "LOAN".equals(account.optString("category"));
    }

    /** The available balance, or the current one when there is none. */
    private static String funds(JSONObject account) throws JSONException {
        JSONObject available = account.optJSONObject("availableBalance");
        return (available != null ? available : account.getJSONObject("currentBalance")).getString("amount");
    }

    /** Adds money to an account: a deposit's balance grows, a loan's balance owed shrinks. */
    private static void move(JSONObject account, BigDecimal amount) throws JSONException {
        add(account.getJSONObject("currentBalance"), isLoan(account) ? amount.negate() : amount);
        JSONObject available = account.optJSONObject("availableBalance");
        if (available != null) {
            add(available, amount);
        }
    }

    private static void add(JSONObject balance, BigDecimal amount) throws JSONException {
        balance.put("amount", new BigDecimal(balance.getString("amount")).add(amount).toPlainString());
    }

    private static String name(JSONObject account) {
        String nick = account.optString("nickName");
        return nick.isEmpty() ? account.optString("description") : nick;
    }

    /** Puts today's transaction at the head of the account's history. */
    private static void record(Call call, JSONObject account, String description, BigDecimal amount,
            boolean credit, String number) throws JSONException {
        JSONObject all = call.server.data.getJSONObject("transactions");
        String id = account.getString("id");
        JSONArray old = all.optJSONArray(id);
        JSONArray list = new JSONArray().put(new JSONObject().put("id", "X" + number + (credit ? "C" : "D"))
                .put("daysAgo", 0).put("description", description).put("memo", "Confirmation " + number)
                .put("amount", new JSONObject().put("amount", amount.toPlainString()))
                .put("transactionType", "TRANSFER").put("pending", "false").put("creditTransaction", String.valueOf(credit)));
        for (int i = 0; old != null && i < old.length(); i++) {
            list.put(old.get(i));
        }
        all.put(id, list);
    }
}
