/*
 * Stand-in for the bank's server (see BankServer): the cash-back offer calls. Each user's card
 * accounts with their offers (NEW, ON_CARD, REDEEMED with redemptions, EXPIRED) are seeded from
 * offers-data.json beside it, dates relative to today; a user without an entry has no active
 * cash-back account. Adding an offer to the card turns it ON_CARD for later calls. The merchant
 * logos are small placeholder images in offer-images/, sent base64 in XML.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;

final class OfferCalls implements BankServer.Module {

    private JSONObject offers;

    @Override
    public void register(BankServer server) {
        try {
            offers = new JSONObject(new String(Files.readAllBytes(Paths.get(BankServer.DATA_FILE)
                    .resolveSibling("offers-data.json")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("GET", "pr_getuseroffers_url", BankServer.SIGNED, this::userOffers);
        server.route("PUT", "pr_activateoffer_url", BankServer.SIGNED, this::addToCard);
        server.route("GET", "pr_getimage_url", BankServer.SIGNED, OfferCalls::image);
    }

    /** The offers of each card account; leaf fields before nested sections, as the app reads them. */
    private void userOffers(Call call) throws Refused, JSONException, java.io.IOException {
        call.checkFiid(0);
        call.checkCustomer(1);
        JSONArray cards = offers.optJSONArray(call.user.getString("loginId"));
        LocalDate today = LocalDate.now();
        StringBuilder sb = new StringBuilder("<UserOffers>").append(Call.el("id", call.user.getString("customerId")))
                .append(Call.el("fiId", call.server.data.getString("fiid")))
                .append(Call.el("hasActivePRAccount", cards != null));
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            sb.append("<accountOfferRedemption>").append(Call.el("id", card.getString("accountId")))
                    .append(Call.el("prAccountId", card.getString("prAccountId"))).append(Call.el("accountStatus", "ACTIVE"));
            JSONArray list = card.getJSONArray("offers");
            for (int j = 0; j < list.length(); j++) {
                JSONObject offer = list.getJSONObject(j);
                LocalDate expiry = today.plusDays(offer.getLong("expiresInDays"));
                sb.append("<offerRedemption>").append(Call.el("id", offer.getString("id")))
                        .append(Call.el("imageId", offer.getString("imageId")))
                        .append(Call.el("receivedDate", today.minusDays(offer.getLong("receivedDaysAgo"))))
                        .append(Call.el("expiryDate", expiry))
                        .append(Call.el("preMessage", offer.getString("preMessage")))
                        .append(Call.el("postMessage", offer.getString("postMessage")))
                        .append(Call.el("merchantName", offer.getString("merchantName")))
                        .append(Call.el("offerStatus", offer.getString("offerStatus")))
                        .append(Call.el("offerType", offer.getString("offerType")))
                        .append(Call.el("daysLeft", Math.max(0, offer.getLong("expiresInDays"))));
                JSONArray redemptions = offer.optJSONArray("redemptions");
                for (int k = 0; redemptions != null && k < redemptions.length(); k++) {
                    JSONObject r = redemptions.getJSONObject(k);
                    sb.append("<redemptionInfo>").append(Call.el("amount", r.getString("amount")))
                            .append(Call.el("paidDate", today.plusMonths(r.getLong("paidInMonths")))).append("</redemptionInfo>");
                }
                sb.append("</offerRedemption>");
            }
            sb.append("</accountOfferRedemption>");
        }
        call.replyXml(sb.append("</UserOffers>").toString());
    }

    /** Puts a NEW offer of the user's cash-back account on the card. */
    private void addToCard(Call call) throws Refused, JSONException, java.io.IOException {
        call.checkFiid(0);
        call.checkCustomer(1);
        JSONArray cards = offers.optJSONArray(call.user.getString("loginId"));
        for (int i = 0; cards != null && i < cards.length(); i++) {
            if (!cards.getJSONObject(i).getString("prAccountId").equals(call.arg(2))) {
                continue;
            }
            JSONArray list = cards.getJSONObject(i).getJSONArray("offers");
            for (int j = 0; j < list.length(); j++) {
                JSONObject offer = list.getJSONObject(j);
                if (offer.getString("id").equals(call.arg(3))) {
                    if (!offer.getString("offerStatus").equals("NEW") && !offer.getString("offerStatus").equals("ON_CARD")) {
                        throw new Refused(409, "USER_ERROR", "409", "This offer can no longer be added.");
                    }
                    offer.put("offerStatus", "ON_CARD");
                    call.reply(204, null, null);
                    return;
                }
            }
        }
        throw new Refused(404, "USER_ERROR", "404", "No such offer.");
    }

    /** A merchant logo by image id: the placeholder file's bytes, base64. */
    private static void image(Call call) throws Refused, java.io.IOException {
        Path file = Paths.get(BankServer.DATA_FILE).resolveSibling("offer-images").resolve(call.arg(1) + ".png");
        if (!call.arg(1).matches("[\\w-]+") || !Files.exists(file)) {
            throw new Refused(404, "APP_ERROR", "404", "No such image.");
        }
        byte[] png = Files.readAllBytes(file);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(png, 16, 8);
        call.replyXml("<imageInfo>" + Call.el("image", Base64.getEncoder().encodeToString(png))
                + Call.el("width", header.getInt()) + Call.el("height", header.getInt()) + "</imageInfo>");
    }
}
