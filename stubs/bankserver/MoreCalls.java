/*
 * Stand-in for the bank's server (see BankServer): the web pages the bank's configuration links
 * to. The registration page (fiMobileRegistrationURL) signs up a new user with one checking account
 * and hands the new credentials to the app through its intuitapp://showMFA link; its other links
 * are the app's own (contact, ATM, sign in, phone). The single sign-on page (a link of
 * securedJSONConfiguration) shows the signed-in user's page when the app's signed headers carry an
 * access token this server issued for that customer, else an error page.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class MoreCalls implements BankServer.Module {

    private static final String LINKS = "<p><a href=\"intuitapp://showLogin\">Back to sign in</a> | "
            + "<a href=\"intuitapp://showContact\">Contact us</a> | <a href=\"intuitapp://showATM\">Find an ATM</a> | "
            + "<a href=\"tel:8005550100\">Call 800-555-0100</a></p>";

    @Override
    public void register(BankServer server) {
        server.page("GET", "register", BankServer.OPEN, call -> form(call, ""));
        server.page("POST", "register", BankServer.OPEN, MoreCalls::signUp);
        server.page("GET", "sso/statements", BankServer.OPEN, MoreCalls::sso);
    }

    private static void html(Call call, int status, String title, String body) throws java.io.IOException {
        call.reply(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + Call.escape(title)
                + "</title></head><body><h1>" + Call.escape(title) + "</h1>" + body + "</body></html>");
    }

    private static void form(Call call, String error) throws java.io.IOException {
        html(call, 200, "Sign up for mobile banking", (error.isEmpty() ? "" : "<p style=\"color:#b00\">" + Call.escape(error) + "</p>")
                + "<form method=\"post\" action=\"register\"><p>User ID <input name=\"loginId\"></p>"
                + "<p>Password <input type=\"password\" name=\"password\"></p>"
                + "<p>Confirm password <input type=\"password\" name=\"confirm\"></p>"
                + "<p><input type=\"submit\" value=\"Sign up\"></p></form>" + LINKS);
    }

    /** Creates the user, then hands the credentials to the app to sign in. */
    private static void signUp(Call call) throws Refused, JSONException, java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : call.body().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(BankServer.decode(kv[0]), kv.length > 1 ? BankServer.decode(kv[1]) : "");
        }
        String loginId = form.getOrDefault("loginId", "").trim();
        String password = form.getOrDefault("password", "");
        if (!loginId.matches("[A-Za-z0-9]{3,20}")) {
            form(call, "The user ID must be 3 to 20 letters or digits.");
        } else if (call.server.user(loginId) != null) {
            form(call, "That user ID is taken.");
        } else if (password.length() < 6 || !password.equals(form.get("confirm"))) {
            form(call, "The passwords must match and have at least 6 characters.");
        } else {
            String customerId = "2" + String.format("%05d", (call.server.data.getJSONArray("users").length() * 7919) % 100000);
            JSONObject money = new JSONObject().put("amount", "0.00");
            JSONObject account = new JSONObject().put("id", "A" + customerId).put("description", "Everyday Checking")
                    .put("nickName", "Checking").put("displayAccountNumber", "xxxx" + customerId.substring(2))
                    .put("category", "DEPOSIT").put("accountType", "CHECKING").put("ownershipType", "INDIVIDUAL")
                    .put("currentBalance", money).put("availableBalance", money)
                    .put("accountNumber", new JSONObject().put("hostValue", "445" + customerId)).put("accountStatus", "OPEN")
                    .put("summary", "true").put("transferFrom", "true").put("transferTo", "true").put("isHistoryEnabled", "true");
            call.server.addUser(new JSONObject().put("loginId", loginId).put("password", password).put("customerId", customerId)
                    .put("authId", "A" + customerId).put("mfa", false).put("accounts", new org.json.JSONArray().put(account)));
            String link = "intuitapp://showMFA/" + loginId + "/" + BankServer.encode(password);
            html(call, 200, "You are signed up", "<p>Your user ID is " + Call.escape(loginId) + ".</p><p><a id=\"continue\" href=\""
                    + link + "\">Continue to mobile banking</a></p><script>location.href = \"" + link + "\";</script>" + LINKS);
        }
    }

    /** The partner page: needs the signed headers of a signed-in customer. */
    private static void sso(Call call) throws JSONException, java.io.IOException {
        JSONObject token = call.server.accessTokens.get(BankServer.oauthParams(call).get("oauth_token"));
        JSONObject user = token == null ? null : call.server.user(token.getString("loginId"));
        if (user == null || !user.getString("customerId").equals(call.header("guid"))) {
            call.setHeader("WWW-Authenticate", "OAuth realm=\"sso\"");
            html(call, 401, "Not signed in", "<p>Please sign in to mobile banking again.</p>");
            return;
        }
        html(call, 200, "Your statements", "<p>Statements for customer " + Call.escape(user.getString("customerId"))
                + "</p><ul><li><a href=\"statements\">This month</a></li><li><a href=\"statements\">Last month</a></li></ul>");
    }
}
