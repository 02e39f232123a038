/*
 * Stand-in for the bank's server (see BankServer): the sign-in calls. Configuration (unsecured
 * and secure), the AuthToken sign-in, device activation by client credentials (consumer key and
 * secret), the access token and its deletion at logout, and the RegDD text.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class SignInCalls implements BankServer.Module {

    /** Seconds an access token lives. */
    private static final int TOKEN_LIFE = 3600;

    @Override
    public void register(BankServer server) {
        server.route("GET", "unsecure_config_url", BankServer.OPEN, call -> {
            call.checkFiid(0);
            call.replyXml(config(call.server.data.getJSONObject("unsecuredConfig")));
        });
        server.route("POST", "retrieve_auth_token_v4", BankServer.OPEN, SignInCalls::authToken);
        server.route("POST", "client_credential", BankServer.OPEN, SignInCalls::clientCredential);
        server.route("POST", "retrieve_access_token", BankServer.OPEN, SignInCalls::accessToken);
        server.route("DELETE", "retrieve_access_token", BankServer.SIGNED, call -> {
            call.server.accessTokens.remove(call.token);
            call.reply(204, null, null);
        });
        server.route("GET", "secure_config_url", BankServer.SIGNED, call -> {
            call.checkFiid(0);
            call.checkCustomer(1);
            call.replyXml(config(call.server.data.getJSONObject("securedConfig")));
        });
        server.route("GET", "regdd_text_url", BankServer.SIGNED, call -> {
            call.checkFiid(0);
            call.checkCustomer(1);
            call.replyXml("<regDD>" + Call.xml(call.server.data.getJSONObject("regDD")) + "</regDD>");
        });
    }

    /** Key/value pairs, each key before its value. */
    private static String config(JSONObject values) throws JSONException {
        StringBuilder sb = new StringBuilder("<configuration>");
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            sb.append("<entry>").append(Call.el("key", key)).append(Call.el("value", values.getString(key))).append("</entry>");
        }
        return sb.append("</configuration>").toString();
    }

    /** The user of these credentials, or the error the app shows. */
    static JSONObject checkPassword(BankServer server, String loginId, String password) throws Refused, JSONException {
        JSONObject user = loginId == null ? null : server.user(loginId);
        if (user == null || !user.getString("password").equals(password)) {
            throw new Refused(401, "USER_ERROR", "100", "The user ID or password you entered is incorrect.");
        }
        return user;
    }

    /**
     * Sign-in: checks the credentials and hands out a state handle. A device whose activation key
     * (consumer key) this server issued to the user needs no second factor (ACCEPTED); a user with
     * MFA gets SECONDARY_AUTHENTICATION_REQUIRED and the numbers on file; a user without MFA gets
     * the "no MFA" error, on which the app sends its credentials with the next calls.
     */
    private static void authToken(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        BankServer server = call.server;
        JSONObject user = checkPassword(server, call.bodyElement("loginId"), call.bodyElement("password"));
        JSONObject device = server.consumerKeys.get(String.valueOf(call.bodyElement("activationKey")));
        String status;
        if (device != null && device.getString("loginId").equals(user.getString("loginId"))) {
            status = "ACCEPTED";
        } else if (user.optBoolean("mfa")) {
            status = "SECONDARY_AUTHENTICATION_REQUIRED";
        } else {
            throw new Refused(401, "APP_ERROR", server.string("errorcode_nomfa"), "Multi-factor authentication is not used for this user.");
        }
        String handle = server.newToken();
        server.stateHandles.put(handle, new JSONObject().put("loginId", user.getString("loginId")).put("mfaStatus", status));
        call.setHeader(server.string("intuit_ifs_statehandle"), handle);
        StringBuilder sb = new StringBuilder("<AuthToken>").append(Call.el("mfaStatus", status))
                .append(Call.el("mfaType", "SECONDARY_AUTHENTICATION"))
                .append(Call.el("isFirstTimeOOBUser", MfaCalls.firstTime(user)));
        if (status.startsWith("SECONDARY")) {
            sb.append(Call.xml(new JSONObject().put("availableDestinations", user.getJSONArray("destinations"))));
        }
        call.replyXml(sb.append("</AuthToken>").toString());
    }

    /** The state-handle session of the call, or null. */
    static JSONObject session(Call call) {
        String handle = call.header(call.server.string("intuit_ifs_statehandle"));
        return handle == null ? null : call.server.stateHandles.get(handle);
    }

    /**
     * Device activation (PLAINTEXT xAuth): with credentials, or with the state handle of a
     * sign-in whose second factor was accepted. Issues a consumer key and secret.
     */
    private static void clientCredential(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        BankServer server = call.server;
        Map<String, String> params = BankServer.oauthParams(call);
        server.verifySignature(call, params, "", "");
        if (!server.data.getString("fiid").equals(params.get("xoauth_fid"))) {
            throw new Refused(401, "APP_ERROR", "401", "Unknown financial institution.");
        }
        JSONObject user;
        if (params.containsKey("xoauth_username")) {
            user = checkPassword(server, params.get("xoauth_username"), params.get("xoauth_password"));
        } else {
            JSONObject session = session(call);
            if (session == null) {
                throw new Refused(401, "APP_ERROR", server.string("mfa_invalid_state_handle"), "Please sign in again.");
            }
            if (!"ACCEPTED".equals(session.getString("mfaStatus"))) {
                throw new Refused(401, "APP_ERROR", "401", new JSONObject().put("mfaStatus", MfaCalls.status(session))
                        .put("attempts", session.optInt("attempts")).toString());
            }
            user = server.user(session.getString("loginId"));
        }
        String key = server.newToken(), secret = server.newToken();
        server.consumerKeys.put(key, new JSONObject().put("secret", secret).put("loginId", user.getString("loginId")));
        call.reply(200, "text/plain", "oauth_token=\"" + key + "\"&oauth_token_secret=\"" + secret + "\"");
    }

    /**
     * Access token (HMAC-SHA1 with the consumer secret): for the device's user, who proves it
     * with credentials or with an accepted sign-in's state handle.
     */
    private static void accessToken(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        BankServer server = call.server;
        Map<String, String> params = BankServer.oauthParams(call);
        JSONObject device = server.consumerKeys.get(String.valueOf(params.get("oauth_consumer_key")));
        if (device == null) {
            throw new Refused(401, "APP_ERROR", "401", "This device is not activated.");
        }
        server.verifySignature(call, params, device.getString("secret"), "");
        String loginId = device.getString("loginId");
        if (params.containsKey("xoauth_username")) {
            checkPassword(server, params.get("xoauth_username"), params.get("xoauth_password"));
            if (!loginId.equals(params.get("xoauth_username"))) {
                throw new Refused(401, "APP_ERROR", "401", "This device is activated for another user.");
            }
        } else {
            JSONObject session = session(call);
            if (session == null || !loginId.equals(session.getString("loginId"))
                    || !"ACCEPTED".equals(session.getString("mfaStatus"))) {
                throw new Refused(401, "APP_ERROR", "401", "Please sign in again.");
            }
        }
        JSONObject user = server.user(loginId);
        String token = server.newToken(), secret = server.newToken();
        server.accessTokens.put(token, new JSONObject().put("secret", secret).put("loginId", loginId)
                .put("consumerKey", params.get("oauth_consumer_key"))
                .put("expires", System.currentTimeMillis() + TOKEN_LIFE * 1000L));
        call.reply(200, "text/plain", "oauth_token=\"" + token + "\"&oauth_token_secret=\"" + secret
                + "\"&oauth_expires_in=\"" + TOKEN_LIFE + "\"&xoauth_info=\"authId='" + user.getString("authId")
                + "' fiCustomerId='" + user.getString("customerId") + "'\"");
    }
}
