/*
 * Stand-in for the bank's server (see BankServer): the out-of-band code of multi-factor sign-in.
 * S4 sends a code to a number on file, S5 sends it to a new number, which is filed (added, or in
 * place of the number it edits) once its code is accepted.
 * The phone that gets the code is a device: this server prints the message it "sent" and takes
 * the phone's reply on a page of its own, mfa/phone?number=N&reply=CODE (or reply=deny). The
 * right code accepts the sign-in (the next client-credential poll then activates the device);
 * "deny" denies it; wrong codes count as attempts, too many give EXCEEDED; no reply in time gives
 * TIMEDOUT. The status lives in the sign-in's state-handle session (SignInCalls). A user who has
 * never had a code accepted ("oobPassed" not set) is a first-time out-of-band user.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Random;

final class MfaCalls implements BankServer.Module {

    /** Milliseconds the phone has to reply, and wrong codes allowed before EXCEEDED. */
    static final long ANSWER_TIME = 60000;
    static final int MAX_ATTEMPTS = 3;

    private static final Random RANDOM = new Random();

    @Override
    public void register(BankServer server) {
        server.route("POST", "retrieve_init_oob_v4", BankServer.OPEN, MfaCalls::initOob);
        server.page("GET", "mfa/phone", BankServer.OPEN, MfaCalls::phoneReply);
    }

    /** isFirstTimeOOBUser: an MFA user none of whose codes was accepted yet. */
    static boolean firstTime(JSONObject user) {
        return user.optBoolean("mfa") && !user.optBoolean("oobPassed");
    }

    /** The status a poll reports for this session: INITIATED until the phone's reply decides. */
    static String status(JSONObject session) throws JSONException {
        if ("INITIATED".equals(session.getString("mfaStatus"))
                && System.currentTimeMillis() > session.getLong("sentAt") + ANSWER_TIME) {
            session.put("mfaStatus", "TIMEDOUT");
        }
        String status = session.getString("mfaStatus");
        return status.startsWith("SECONDARY") ? "INITIATED" : status;
    }

    /** S4 (chosenDestination) or S5 (availableDestinations): picks or files the number, sends a code. */
    private static void initOob(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        BankServer server = call.server;
        JSONObject session = SignInCalls.session(call);
        if (session == null) {
            throw new Refused(401, "APP_ERROR", server.string("mfa_invalid_state_handle"), "Please sign in again.");
        }
        JSONObject user = server.user(session.getString("loginId"));
        JSONArray destinations = user.getJSONArray("destinations");
        String id = call.bodyElement("id");
        JSONObject destination = session.has("pending") && session.getJSONObject("pending").getString("id").equals(id)
                ? session.getJSONObject("pending") : null;
        for (int i = 0; i < destinations.length(); i++) {
            if (destinations.getJSONObject(i).getString("id").equals(id)) {
                destination = destinations.getJSONObject(i);
            }
        }
        if (call.body().contains("availableDestinations")) {
            // A new number, or one replacing the number of that id, is filed once its code is accepted.
            String number = call.bodyElement("contactInfo");
            for (int i = 0; i < destinations.length(); i++) {
                JSONObject filed = destinations.getJSONObject(i);
                if (filed.getString("contactInfo").equals(number) && !filed.getString("id").equals(id)) {
                    throw new Refused(400, "APP_ERROR", server.string("duplicate_number"), "This number is already on file.");
                }
            }
            destination = new JSONObject().put("id", "D" + server.newToken().substring(0, 6))
                    .put("contactInfo", number).put("telephoneCountryCode", call.bodyElement("telephoneCountryCode"))
                    .put("nickname", call.bodyElement("nickname")).put("protocol", call.bodyElement("protocol"))
                    .put("activated", true).put("default", Boolean.parseBoolean(call.bodyElement("default")));
            session.put("pending", destination).put("replaces", String.valueOf(id));
        } else if (destination == null) {
            throw new Refused(400, "APP_ERROR", "400", "Unknown destination.");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        session.put("mfaStatus", "INITIATED").put("attempts", 0).put("code", code)
                .put("sentTo", destination.getString("contactInfo")).put("sentAt", System.currentTimeMillis());
        System.out.println("[bank server] " + ("VOICE".equals(destination.getString("protocol")) ? "calling " : "text to ")
                + destination.getString("contactInfo") + ": your sign-in code is " + code + ". The phone answers: curl 'http://"
                + call.header("Host") + "/mfa/phone?number=" + destination.getString("contactInfo") + "&reply=" + code
                + "' (or reply=deny)");
        call.replyXml("<AuthToken>" + Call.el("mfaStatus", "INITIATED") + Call.el("mfaType", "SECONDARY_AUTHENTICATION")
                + Call.el("isFirstTimeOOBUser", firstTime(user))
                + Call.xml(new JSONObject().put("availableDestinations", destination)) + "</AuthToken>");
    }

    /** The phone's reply to the latest code sent to its number. */
    private static void phoneReply(Call call) throws Refused, JSONException, IOException {
        String number = call.query().get("number"), reply = call.query().get("reply");
        JSONObject session = null;
        for (JSONObject s : call.server.stateHandles.values()) {
            if (s.has("sentTo") && s.getString("sentTo").equals(number)
                    && (session == null || s.getLong("sentAt") > session.getLong("sentAt"))) {
                session = s;
            }
        }
        if (session == null || !"INITIATED".equals(status(session))) {
            throw new Refused(404, "APP_ERROR", "404", "No code is waiting for this number.");
        }
        if (session.getString("code").equals(reply)) {
            session.put("mfaStatus", "ACCEPTED");
            JSONObject user = call.server.user(session.getString("loginId")).put("oobPassed", true);
            if (session.has("pending") && session.getJSONObject("pending").getString("contactInfo").equals(number)) {
                JSONArray destinations = user.getJSONArray("destinations");
                int index = destinations.length();
                for (int i = 0; i < destinations.length(); i++) {
                    if (destinations.getJSONObject(i).getString("id").equals(session.getString("replaces"))) {
                        index = i;
                    }
                }
                destinations.put(index, session.remove("pending"));
            }
        } else if ("deny".equals(reply)) {
            session.put("mfaStatus", "DENIED");
        } else {
            session.put("attempts", session.getInt("attempts") + 1);
            if (session.getInt("attempts") >= MAX_ATTEMPTS) {
                session.put("mfaStatus", "EXCEEDED");
            }
        }
        call.reply(200, "text/plain", session.getString("mfaStatus") + "\n");
    }
}
