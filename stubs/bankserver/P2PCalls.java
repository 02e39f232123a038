/*
 * Stand-in for the bank's server (see BankServer): the person-to-person payment calls. Per signed-in
 * user (the "p2p" section of bank-data.json): the P2P user and its status, the bank's P2P details
 * and limits, the accounts that can pay (balances are the bank accounts' own), the saved contacts
 * with their phone and e-mail tokens, and the payments. Adding and editing contacts is validated,
 * sending debits the account, cancelling refunds it.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

final class P2PCalls implements BankServer.Module {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy");

    @Override
    public void register(BankServer server) {
        try {
            datePayments(server);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.route("GET", "p2p_fi_url", BankServer.SIGNED, call -> {
            checkFiid(call, 0);
            call.replyXml("<P2PFI>" + Call.xml(p2p(call).getJSONObject("fi")) + "</P2PFI>");
        });
        server.route("GET", "p2p_user_url", BankServer.SIGNED, call -> {
            JSONObject user = user(call);
            // the to-do counts the user's payments held for review
            int held = 0;
            for (int i = 0; user.has("payments") && i < user.getJSONArray("payments").length(); i++) {
                held += "ON_HOLD".equals(user.getJSONArray("payments").getJSONObject(i).getString("status")) ? 1 : 0;
            }
            if (user.has("userAction")) {
                user.getJSONObject("userAction").put("onHoldTxnCount", held);
            }
            JSONObject reply = new JSONObject(user, new String[]{"status", "mitigationOptions", "userAction"});
            reply.put("id", call.user.getString("customerId")).put("ifsUID", call.user.getString("customerId"))
                    .put("ifsFiId", call.server.data.getString("fiid")).put("firstName", user.optString("firstName"))
                    .put("lastName", user.optString("lastName"));
            if (!"UNREGISTERED".equals(user.getString("status"))) {
                user.put("sessionId", call.server.newToken());
                reply.put("sessionId", user.getString("sessionId"));
            }
            call.replyXml("<P2PUser>" + Call.xml(reply) + "</P2PUser>");
        });
        server.route("GET", "p2p_datachanges_url", BankServer.SIGNED, call -> {
            enrolled(call);
            StringBuilder sb = new StringBuilder("<P2PDataChanges>");
            String[] entities = {"ACCOUNT", "CONTACT", "PAYMENT"};
            for (int i = 0; i < entities.length; i++) {
                sb.append("<P2PDataChange>").append(Call.el("id", i + 1)).append(Call.el("entityName", entities[i]))
                        .append(Call.el("entityFresh", true)).append(Call.el("deleted", false)).append("</P2PDataChange>");
            }
            call.replyXml(sb.append("</P2PDataChanges>").toString());
        });
        server.route("GET", "p2p_accounts_url", BankServer.SIGNED, call -> {
            JSONArray accounts = enrolled(call).getJSONArray("accounts");
            StringBuilder sb = new StringBuilder("<P2PAccounts>").append(Call.el("lastUpdatedDate", LocalDate.now()));
            for (int i = 0; i < accounts.length(); i++) {
                sb.append("<P2PAccount>").append(Call.xml(account(call, accounts.getJSONObject(i)))).append("</P2PAccount>");
            }
            call.replyXml(sb.append("</P2PAccounts>").toString());
        });
        server.route("GET", "p2p_contacts_url", BankServer.SIGNED, call -> {
            JSONArray contacts = enrolled(call).getJSONArray("contacts");
            call.replyXml(page(call, contacts, "P2PContacts", "P2PContact").append("</P2PContacts>").toString());
        });
        server.route("POST", "p2p_contact_post_url", BankServer.SIGNED, call -> saveContact(call, false));
        server.route("PUT", "p2p_contact_post_url", BankServer.SIGNED, call -> saveContact(call, true));
        server.route("GET", "p2p_payments_url", BankServer.SIGNED, call -> {
            JSONArray payments = enrolled(call).getJSONArray("payments");
            StringBuilder sb = page(call, payments, "P2PPayments", "P2PPayment");
            sb.append(Call.el("lastUpdatedDate", LocalDateTime.now(ZoneId.of("America/Los_Angeles"))
                    .format(DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm"))));
            call.replyXml(sb.append("</P2PPayments>").toString());
        });
        server.route("POST", "p2p_payment_fee_url", BankServer.SIGNED, call -> {
            Element body = body(call);
            JSONObject account = payingAccount(call, enrolled(call), body);
            String speed = text(body, "transferSpeed");
            String amount = text(child(body, "amount"), "amount");
            JSONObject reply = new JSONObject().put("id", "0").put("transferSpeed", speed)
                    .put("fromAccount", new JSONObject().put("id", account.getString("id")))
                    .put("amount", money(amount))
                    .put("paymentFee", money(fee(call, account, speed, new BigDecimal(amount)).toPlainString()));
            call.replyXml("<P2PPayment>" + Call.xml(reply) + "</P2PPayment>");
        });
        server.route("POST", "p2p_add_payment_url", BankServer.SIGNED, P2PCalls::send);
        server.route("POST", "p2p_payment_cancel_url", BankServer.SIGNED, call -> {
            JSONObject user = enrolled(call);
            String id = text(body(call), "id");
            JSONArray payments = user.getJSONArray("payments");
            for (int i = 0; i < payments.length(); i++) {
                JSONObject payment = payments.getJSONObject(i);
                if (payment.getString("id").equals(id)) {
                    if (!payment.optBoolean("cancelable")) {
                        throw new Refused(400, "USER_ERROR", "p2p-BIZ031", "This payment can no longer be canceled.");
                    }
                    JSONObject bank = AccountCalls.account(call, payment.getJSONObject("fromAccount").getString("id"));
                    adjust(bank, new BigDecimal(payment.getJSONObject("amount").getString("amount"))
                            .add(new BigDecimal(payment.getJSONObject("paymentFee").getString("amount"))));
                    payment.put("status", "CANCELLED").put("cancelable", false);
                    call.replyXml("<P2PPayment>" + Call.xml(payment) + "</P2PPayment>");
                    return;
                }
            }
            throw new Refused(404, "USER_ERROR", "p2p-BIZ030", "No such payment.");
        });
    }

    /** The seeded payments' dates are relative to today ("daysAgo"). */
    private static void datePayments(BankServer server) throws JSONException {
        JSONObject users = server.data.getJSONObject("p2p").getJSONObject("users");
        for (java.util.Iterator<String> it = users.keys(); it.hasNext(); ) {
            JSONArray payments = users.getJSONObject(it.next()).optJSONArray("payments");
            for (int i = 0; payments != null && i < payments.length(); i++) {
                Object days = payments.getJSONObject(i).remove("daysAgo");
                if (days != null) {
                    LocalDate sent = LocalDate.now().minusDays(((Number) days).longValue());
                    payments.getJSONObject(i).put("sendDate", sent.format(DAY)).put("deliveryDate", sent.plusDays(3).format(DAY));
                }
            }
        }
    }

    // ---- data ---------------------------------------------------------------------------------

    private static JSONObject p2p(Call call) throws JSONException {
        return call.server.data.getJSONObject("p2p");
    }

    /** The signed-in user's P2P record (path argument 1 is the user id); UNREGISTERED when absent. */
    private static JSONObject user(Call call) throws Refused, JSONException {
        checkFiid(call, 0);
        call.checkCustomer(1);
        JSONObject users = p2p(call).getJSONObject("users");
        String login = call.user.getString("loginId");
        if (!users.has(login)) {
            users.put(login, new JSONObject().put("status", "UNREGISTERED"));
        }
        return users.getJSONObject(login);
    }

    /** The user's P2P record when enrolled; the calls beyond the user need it. */
    private static JSONObject enrolled(Call call) throws Refused, JSONException {
        JSONObject user = user(call);
        if ("UNREGISTERED".equals(user.getString("status"))) {
            throw new Refused(403, "USER_ERROR", "p2p-AUT001", "You are not enrolled in person-to-person payments.");
        }
        for (String list : new String[]{"accounts", "contacts", "payments"}) {
            if (!user.has(list)) {
                user.put(list, new JSONArray());
            }
        }
        return user;
    }

    /** The app writes the fiid with its "DI" prefix as "0" (BaseRequest.setAccountNumber). */
    private static void checkFiid(Call call, int index) throws Refused, JSONException {
        String fiid = call.server.data.getString("fiid");
        if (!call.arg(index).equals(fiid) && !call.arg(index).equals("0" + fiid.substring(2))) {
            throw new Refused(404, "APP_ERROR", "404", "Unknown financial institution.");
        }
    }

    /** A P2P account: the bank account of that id with its P2P settings. */
    private static JSONObject account(Call call, JSONObject p2pAccount) throws Refused, JSONException {
        JSONObject bank = AccountCalls.account(call, p2pAccount.getString("id"));
        JSONObject account = new JSONObject(p2pAccount.toString());
        account.put("name", bank.optString("description")).put("nickname", bank.optString("nickName"))
                .put("displayAccountNumber", bank.optString("displayAccountNumber"))
                .put("accountType", bank.optString("accountType").replace("_", ""))
                .put("availableBalance", money(bank.getJSONObject("availableBalance").getString("amount")));
        if (!account.has("status")) {
            account.put("status", "ACTIVE");
        }
        return account;
    }

    private static JSONObject money(String amount) throws JSONException {
        return new JSONObject().put("currencyCode", "USD").put("amount", amount);
    }

    /** Moves money into (or, negative, out of) a bank account. */
    private static void adjust(JSONObject bank, BigDecimal amount) throws JSONException {
        for (String key : new String[]{"availableBalance", "currentBalance"}) {
            JSONObject balance = bank.getJSONObject(key);
            balance.put("amount", new BigDecimal(balance.getString("amount")).add(amount).setScale(2).toPlainString());
        }
    }

    /** A page of a list by the query's offset and size, with its Pagination; the root left open. */
    private static StringBuilder page(Call call, JSONArray list, String root, String item) throws JSONException {
        int offset = Integer.parseInt(call.query().getOrDefault("offset", "0"));
        int size = Integer.parseInt(call.query().getOrDefault("size", "100"));
        StringBuilder sb = new StringBuilder("<" + root + "><Pagination>").append(Call.el("limit", size))
                .append(Call.el("offset", offset)).append(Call.el("totalCount", list.length())).append("</Pagination>");
        for (int i = offset; i < list.length() && i < offset + size; i++) {
            sb.append('<').append(item).append('>').append(Call.xml(list.getJSONObject(i))).append("</").append(item).append('>');
        }
        return sb;
    }

    // ---- request bodies -------------------------------------------------------------------------

    private static Element body(Call call) throws Refused, IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(call.body().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e) {
            throw new Refused(400, "APP_ERROR", "400", "The request could not be read.");
        }
    }

    /** The direct children of that name. */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                found.add((Element) n);
            }
        }
        return found;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The trimmed text of a direct child, or "" when absent. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    // ---- contacts -------------------------------------------------------------------------------

    private static final String[][] TOKENS = {{"P2PPhoneToken", "phoneNumber", "activePhoneContactLimit"},
            {"P2PEmailToken", "email", "activeEmailLimit"}};

    /** Adds a contact (1039) or replaces one's names and the tokens the request names (1040), validated. */
    private static void saveContact(Call call, boolean update) throws Refused, JSONException, IOException {
        JSONObject user = enrolled(call);
        JSONArray contacts = user.getJSONArray("contacts");
        Element body = body(call);
        JSONObject contact = null;
        if (update) {
            for (int i = 0; i < contacts.length(); i++) {
                if (contacts.getJSONObject(i).getString("id").equals(text(body, "id"))) {
                    contact = contacts.getJSONObject(i);
                }
            }
            if (contact == null) {
                throw new Refused(404, "USER_ERROR", "p2p-INT040", "No such contact.");
            }
        }
        String first = text(body, "firstName"), last = text(body, "lastName");
        if (first.isEmpty() || last.isEmpty()) {
            throw new Refused(400, "USER_ERROR", "p2p-INT011", "Please enter a first and last name.");
        }
        if (!first.matches("[\\p{L} .'-]+")) {
            throw new Refused(400, "USER_ERROR", "p2p-INT057", "The first name may contain letters, spaces, periods, hyphens and apostrophes only.");
        }
        if (!last.matches("[\\p{L} .'-]+")) {
            throw new Refused(400, "USER_ERROR", "p2p-INT058", "The last name may contain letters, spaces, periods, hyphens and apostrophes only.");
        }
        String id = update ? contact.getString("id") : "C" + nextId(call);
        JSONObject saved = new JSONObject().put("id", id).put("firstName", first).put("lastName", last)
                .put("fullName", first + " " + last).put("status", "ACTIVE");
        if (!text(body, "nickname").isEmpty()) {
            saved.put("nickname", text(body, "nickname"));
        }
        JSONObject fi = p2p(call).getJSONObject("fi");
        for (String[] kind : TOKENS) {
            List<Element> tokens = children(body, kind[0]);
            // an edit sends only the tokens that changed (by their id) or are new: the others stay
            JSONArray list = new JSONArray(update ? contact.optString(kind[0], "[]") : "[]");
            for (Element token : tokens) {
                String value = text(token, kind[1]);
                if (kind[1].equals("email") ? !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !value.matches("\\d{10}")) {
                    throw kind[1].equals("email")
                            ? new Refused(400, "USER_ERROR", "p2p-INT019", "Please enter a valid e-mail address.")
                            : new Refused(400, "USER_ERROR", "p2p-INT060", "Please enter a valid 10-digit phone number.");
                }
                String owner = owner(contacts, kind, value);
                if (owner != null && !owner.equals(id)) {
                    throw new Refused(409, "USER_ERROR", "p2p-INT031", value + " already belongs to another contact.");
                }
                String tokenId = text(token, "id").isEmpty() ? "T" + nextId(call) : text(token, "id");
                int at = list.length();
                for (int i = 0; i < list.length(); i++) {
                    at = list.getJSONObject(i).getString("id").equals(tokenId) ? i : at;
                }
                list.put(at, new JSONObject().put("id", tokenId).put("status", "ACTIVE").put("contactId", id)
                        .put(kind[1], value).put("type", kind[1].equals("email") ? text(token, "type") : "MOBILE")
                        .put("default", at == 0 && kind[1].equals("phoneNumber")));
            }
            if (list.length() > fi.getInt(kind[2])) {
                throw new Refused(400, "USER_ERROR", "p2p-INT021", "A contact may have at most " + fi.getInt(kind[2])
                        + (kind[1].equals("email") ? " e-mail addresses." : " phone numbers."));
            }
            saved.put(kind[0], list);
        }
        if (saved.getJSONArray("P2PPhoneToken").length() + saved.getJSONArray("P2PEmailToken").length() == 0) {
            throw new Refused(400, "USER_ERROR", "p2p-INT020", "Please enter a phone number or e-mail address.");
        }
        if (update) {
            for (int i = 0; i < contacts.length(); i++) {
                if (contacts.getJSONObject(i).getString("id").equals(id)) {
                    contacts.put(i, saved);
                }
            }
        } else {
            contacts.put(saved);
        }
        call.reply(update ? 200 : 201, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><P2PContact>"
                + Call.xml(saved) + "</P2PContact>");
    }

    /** The id of the contact holding that phone number or e-mail address, or null. */
    private static String owner(JSONArray contacts, String[] kind, String value) throws JSONException {
        for (int i = 0; i < contacts.length(); i++) {
            JSONArray tokens = contacts.getJSONObject(i).optJSONArray(kind[0]);
            for (int j = 0; tokens != null && j < tokens.length(); j++) {
                if (tokens.getJSONObject(j).getString(kind[1]).equalsIgnoreCase(value)) {
                    return contacts.getJSONObject(i).getString("id");
                }
            }
        }
        return null;
    }

    private static int nextId(Call call) throws JSONException {
        JSONObject p2p = p2p(call);
        int next = p2p.optInt("nextId", 100);
        p2p.put("nextId", next + 1);
        return next;
    }

    // ---- payments -------------------------------------------------------------------------------

    /** The user's P2P account named by the body's fromAccount, with its bank balance. */
    private static JSONObject payingAccount(Call call, JSONObject user, Element body) throws Refused, JSONException {
        String id = text(child(body, "fromAccount"), "id");
        JSONArray accounts = user.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("id").equals(id)) {
                return account(call, accounts.getJSONObject(i));
            }
        }
        throw new Refused(400, "USER_ERROR", "p2p-BIZ010", "Please choose an account to pay from.");
    }

    /** The fee of a speed: the data's schedule, [from amount, fee] pairs by ascending amount. */
    private static BigDecimal fee(Call call, JSONObject account, String speed, BigDecimal amount) throws Refused, JSONException {
        JSONArray speeds = account.getJSONArray("transferSpeedOption");
        JSONArray schedule = p2p(call).getJSONObject("fees").optJSONArray(speed);
        if (schedule == null || !speeds.toString().contains("\"" + speed + "\"")) {
            throw new Refused(400, "USER_ERROR", "p2p-BIZ022", "This delivery speed is not offered for this account.");
        }
        BigDecimal fee = BigDecimal.ZERO;
        for (int i = 0; i < schedule.length(); i++) {
            if (amount.compareTo(new BigDecimal(schedule.getJSONArray(i).getString(0))) >= 0) {
                fee = new BigDecimal(schedule.getJSONArray(i).getString(1));
            }
        }
        return fee;
    }

    /** Sends a payment (1037): checks the limits and the balance, debits it, records the payment. */
    private static void send(Call call) throws Refused, JSONException, IOException {
        JSONObject user = enrolled(call);
        JSONObject fi = p2p(call).getJSONObject("fi");
        Element body = body(call);
        JSONObject account = payingAccount(call, user, body);
        String speed = text(body, "transferSpeed");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(child(body, "amount"), "amount")).setScale(2);
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Refused(400, "USER_ERROR", "p2p-BIZ011", "Please enter a valid amount.");
        }
        BigDecimal fee = fee(call, account, speed, amount).setScale(2);
        if (amount.compareTo(new BigDecimal(fi.getJSONObject("minTransferAmount").getString("amount"))) < 0) {
            throw new Refused(400, "USER_ERROR", "p2p-BIZ012", "The amount is below the minimum of $"
                    + fi.getJSONObject("minTransferAmount").getString("amount") + ".");
        }
        if (amount.add(fee).compareTo(new BigDecimal(account.getJSONObject("availableBalance").getString("amount"))) > 0) {
            throw new Refused(400, "USER_ERROR", "p2p-BIZ013", "The amount is more than the account's available balance.");
        }
        // the recipient: a phone or e-mail token of one of the user's contacts
        boolean email = child(body, "emailToken") != null;
        String tokenId = text(child(body, email ? "emailToken" : "phoneToken"), "id");
        String[] kind = TOKENS[email ? 1 : 0];
        JSONObject contact = null, token = null;
        JSONArray contacts = user.getJSONArray("contacts");
        for (int i = 0; i < contacts.length() && token == null; i++) {
            JSONArray tokens = contacts.getJSONObject(i).optJSONArray(kind[0]);
            for (int j = 0; tokens != null && j < tokens.length(); j++) {
                if (tokens.getJSONObject(j).getString("id").equals(tokenId)) {
                    contact = contacts.getJSONObject(i);
                    token = tokens.getJSONObject(j);
                }
            }
        }
        if (token == null) {
            throw new Refused(400, "USER_ERROR", "p2p-BIZ014", "Please choose who to pay.");
        }
        String secret = text(body, "secondFactorToken");
        if (email && secret.isEmpty()
                && amount.compareTo(new BigDecimal(fi.getJSONObject("sharedSecretThresholdAmount").getString("amount"))) > 0) {
            throw new Refused(400, "USER_ERROR", "p2p-BIZ015", "Please give the recipient's phone number to verify this payment.");
        }
        adjust(AccountCalls.account(call, account.getString("id")), amount.add(fee).negate());
        boolean hold = amount.compareTo(new BigDecimal(p2p(call).getString("riskThreshold"))) > 0;
        LocalDate today = LocalDate.now();
        JSONObject payment = new JSONObject().put("id", "P" + nextId(call)).put("paymentType", "SENDER")
                .put("status", hold ? "ON_HOLD" : "PENDING").put("transferSpeed", speed).put("cancelable", true)
                .put("sentToContact", contact.getString("firstName") + " " + contact.getString("lastName"))
                .put(email ? "sentToEmailToken" : "sentToPhoneToken", token.getString(kind[1]))
                .put("secondFactorToken", secret).put("messageText", text(body, "messageText"))
                .put("sendDate", today.format(DAY))
                .put("deliveryDate", today.plusDays("NEXT_DAY".equals(speed) ? 1 : 3).format(DAY))
                .put("transactionType", "IMMEDIATE").put("requestId", String.valueOf(70000000 + nextId(call)))
                .put("fromAccount", new JSONObject().put("id", account.getString("id"))
                        .put("nickname", account.getString("nickname"))
                        .put("displayAccountNumber", account.getString("displayAccountNumber")))
                .put("amount", money(amount.toPlainString())).put("paymentFee", money(fee.toPlainString()));
        user.getJSONArray("payments").put(payment);
        if (!p2p(call).getBoolean("paymentNetworkOnline")) {
            // queued, but the payment network gave no answer in time
            throw new Refused(504, "SYSTEM_ERROR", "p2p-COM008", "The payment network did not confirm the payment in time.");
        }
        call.reply(201, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><P2PPayment>"
                + Call.xml(payment) + "</P2PPayment>");
    }
}
