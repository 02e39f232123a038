/*
 * Stand-in for the bank's server (see BankServer): the check-image call. The front and the back
 * of a paid check of the user's account, found by its number and posting date among the account's
 * transactions; the pictures are the files checks/<account>-<check number>-front.png and -back.png
 * beside the data, sent base64 in the form the app's CheckImageParser reads.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;

final class CheckImageCalls implements BankServer.Module {

    /** Where the check pictures are, relative to the repo root. */
    static final String IMAGES = "stubs/bankserver/checks/";

    @Override
    public void register(BankServer server) {
        server.route("GET", "get_check_image_url", BankServer.SIGNED, CheckImageCalls::images);
    }

    /** The images of the check numbered chkNum that was paid on transDt (yyyy-MM-dd). */
    private static void images(Call call) throws Refused, JSONException, IOException {
        call.checkFiid(0);
        call.checkCustomer(1);
        String id = AccountCalls.account(call, call.arg(2)).getString("id");
        String number = call.query().get("chkNum");
        String date = call.query().get("transDt");
        JSONArray all = call.server.data.getJSONObject("transactions").optJSONArray(id);
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.optString("checkNumberStr").equals(number)
                    && LocalDate.now().minusDays(t.getLong("daysAgo")).toString().equals(date)) {
                StringBuilder sb = new StringBuilder("<checkImages>");
                for (String side : new String[] {"FRONT", "BACK"}) {
                    Path file = Paths.get(IMAGES + id + "-" + number + "-" + side.toLowerCase() + ".png");
                    if (!Files.exists(file)) {
                        throw new Refused(404, "APP_ERROR", "404", "The image of this check is not available.");
                    }
                    sb.append("<checkImage>").append(Call.el("fiId", call.server.data.getString("fiid")))
                            .append(Call.el("accountId", id))
                            .append(Call.el("image", Base64.getEncoder().encodeToString(Files.readAllBytes(file))))
                            .append(Call.el("imageSide", side)).append("</checkImage>");
                }
                call.replyXml(sb.append("</checkImages>").toString());
                return;
            }
        }
        throw new Refused(404, "APP_ERROR", "404", "No such check.");
    }
}
