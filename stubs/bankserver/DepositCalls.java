/*
 * Stand-in for the bank's server (see BankServer): the check deposit calls, seeded from
 * rdc-data.json beside it. The registration status (per user: registered, not registered or
 * disabled, with the deposit limit, the capture library and the terms page), accepting the terms,
 * the front image's evaluation (the amount read from the user's check in the data, or a warning
 * when the entered amount differs) and the submit, which checks the deposit session, the images
 * and the limit, credits the account, records the deposit in its history and answers the
 * confirmation number.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class DepositCalls implements BankServer.Module {

    private JSONObject rdc;
    /** Deposit sessions by rdcSessionId: the user and the front image's account and amount. */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private int confirmation = 5000001;

    @Override
    public void register(BankServer server) {
        try {
            rdc = new JSONObject(new String(Files.readAllBytes(Paths.get(BankServer.DATA_FILE)
                    .resolveSibling("rdc-data.json")), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        server.route("GET", "rdc_registration_url", BankServer.SIGNED, this::status);
        server.route("PUT", "rdc_registration_url", BankServer.SIGNED, this::accept);
        server.route("POST", "rdc_image_process_url", BankServer.SIGNED, this::front);
        server.route("PUT", "rdc_image_process_url", BankServer.SIGNED, this::submit);
    }

    private JSONObject settings(Call call) throws Refused, JSONException {
        call.checkFiid(0);
        call.checkCustomer(1);
        JSONObject settings = rdc.getJSONObject("users").optJSONObject(call.user.getString("loginId"));
        if (settings == null) {
            throw new Refused(403, "USER_ERROR", "30002", "Mobile check deposit is not available for you.");
        }
        return settings;
    }

    /** S1: the user's status, limit and capture settings, a new deposit session, the accounts. */
    private void status(Call call) throws Refused, JSONException, IOException {
        JSONObject settings = settings(call);
        String status = settings.getString("status");
        String session = call.server.newToken();
        sessions.put(session, new JSONObject().put("loginId", call.user.getString("loginId")));
        StringBuilder sb = new StringBuilder("<registration>").append(Call.el("registrationStatus", status))
                .append(Call.el("depositLimitAmount", settings.getString("limit")))
                .append(Call.el("library", settings.getString("library")));
        String page = status.equals("NOT_REGISTERED") ? rdc.getString("terms")
                : status.equals("OK") ? null : rdc.getString("disabled");
        if (page != null) {
            sb.append(Call.el("messageXHTML", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8))));
        }
        if (settings.getString("library").equals("MANUAL")) {
            JSONObject manual = rdc.getJSONObject("manual");
            sb.append(Call.xml(manual));
        }
        sb.append(Call.el("rdcSessionId", session));
        JSONArray accounts = call.user.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if ("DEPOSIT".equals(account.optString("category"))) {
                JSONObject copy = new JSONObject(account.toString()).put("rdcAccountValue", "RDC" + account.getString("id"));
                sb.append("<account>").append(Call.xml(copy)).append("</account>");
            }
        }
        call.replyXml(sb.append("</registration>").toString());
    }

    /** S2: accepting the terms registers the user. */
    private void accept(Call call) throws Refused, JSONException, IOException {
        JSONObject settings = settings(call);
        session(call);
        if (!"OK".equals(call.bodyElement("registrationStatus")) || settings.getString("status").equals("DISABLED")) {
            throw new Refused(400, "USER_ERROR", "30003", "The registration could not be completed.");
        }
        settings.put("status", "OK");
        call.replyXml("<registration>" + Call.el("registrationStatus", "OK")
                + Call.el("depositLimitAmount", settings.getString("limit")) + "</registration>");
    }

    /** The deposit session named by the rdc_session_id header; it must be the user's. */
    private JSONObject session(Call call) throws Refused, JSONException {
        JSONObject session = sessions.get(call.header(call.server.string("rdc_session_id")));
        if (session == null || !session.getString("loginId").equals(call.user.getString("loginId"))) {
            throw new Refused(400, "USER_ERROR", "30001", "Your deposit session has ended. Please start the deposit again.");
        }
        return session;
    }

    private static boolean readable(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** An error reply that names the side whose image is at fault (FRONT, BACK). */
    private static void fail(Call call, String code, String side, String message) throws IOException {
        call.reply(400, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>"
                + Call.el("errorCode", code) + Call.el("errorType", "USER_ERROR")
                + Call.el("errorMessage", message) + Call.el("statusMessage", side) + "</error>");
    }

    /** S3: the front image; with the SDK the entered amount is checked against the check's. */
    private void front(Call call) throws Refused, JSONException, IOException {
        JSONObject settings = settings(call);
        JSONObject session = session(call);
        AccountCalls.account(call, call.arg(2));
        session.remove("front");
        if (!readable(call.bodyElement("image"))) {
            fail(call, "30021", "FRONT", "We could not read the front of the check. Please take the picture again.");
            return;
        }
        String amount = call.bodyElement("amount");
        session.put("front", call.arg(2)).put("amount", amount);
        StringBuilder sb = new StringBuilder("<deposit>").append(Call.el("registrationStatus", "OK"));
        String read = settings.getString("checkAmount");
        if (!settings.getString("library").equals("MANUAL") && money(amount).compareTo(money(read)) != 0) {
            sb.append(Call.el("warningMessage", call.server.string("errorcode30011")
                    + ":The amount you entered does not match the amount on the check."));
            sb.append(Call.el("warningMessage", call.server.string("errorcode300111") + ":" + read));
        }
        call.replyXml(sb.append("</deposit>").toString());
    }

    private static BigDecimal money(String amount) throws Refused {
        try {
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw new Refused(400, "USER_ERROR", "30033", "Please enter the amount of the check.");
        }
    }

    /** S4: the back image; posts the deposit. */
    private void submit(Call call) throws Refused, JSONException, IOException {
        JSONObject settings = settings(call);
        JSONObject session = session(call);
        JSONObject account = AccountCalls.account(call, call.arg(2));
        boolean back = readable(call.bodyElement("image"));
        if (!call.arg(2).equals(session.optString("front", null))) {
            fail(call, "30023", back ? "FRONT" : "BOTH", "Please take a picture of the front of the check.");
            return;
        }
        if (!back) {
            fail(call, "30022", "BACK", "We could not read the back of the check. Please take the picture again.");
            return;
        }
        BigDecimal amount = money(call.bodyElement("amount"));
        if (amount.signum() <= 0 || amount.compareTo(money(settings.getString("limit"))) > 0) {
            throw new Refused(400, "USER_ERROR", "30033", "The amount must be more than zero and no more than your deposit limit of $"
                    + settings.getString("limit") + ".");
        }
        for (String balance : new String[] {"currentBalance", "availableBalance"}) {
            JSONObject b = account.optJSONObject(balance);
            if (b != null) {
                b.put("amount", new BigDecimal(b.getString("amount")).add(amount).toPlainString());
            }
        }
        String number = String.valueOf(confirmation++);
        JSONObject all = call.server.data.getJSONObject("transactions");
        JSONArray old = all.optJSONArray(account.getString("id"));
        JSONArray list = new JSONArray().put(new JSONObject().put("id", "R" + number).put("daysAgo", 0)
                .put("description", "MOBILE CHECK DEPOSIT").put("memo", "Confirmation " + number)
                .put("amount", new JSONObject().put("amount", amount.toPlainString()))
                .put("transactionType", "CREDIT").put("pending", "false").put("creditTransaction", "true"));
        for (int i = 0; old != null && i < old.length(); i++) {
            list.put(old.get(i));
        }
        all.put(account.getString("id"), list);
        session.remove("front");
        call.replyXml("<deposit>" + Call.el("id", "R" + number) + Call.el("registrationStatus", "OK")
                + Call.el("depositStatus", "ACCEPTED") + Call.el("confirmationNumber", number) + "</deposit>");
    }
}
