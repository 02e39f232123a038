/*
 * Stand-in for the bank's server (see BankServer): the branch and ATM locations call, open
 * without sign-in. The places are in locations.json beside it (sites with an ATM, a branch or
 * both, their addresses, services and opening hours). The point is the caller's latitude and
 * longitude, or the search text geocoded over the places themselves (street, then zip code, then
 * city; the centre of the matches). The places within the radius come back nearest first, a site
 * with both as an ATM and a Branch entry side by side at the same coordinates.
 */
package bankserver;

import bankserver.BankServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LocationCalls implements BankServer.Module {

    static final String DATA_FILE = "stubs/bankserver/locations.json";
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private JSONObject data;

    @Override
    public void register(BankServer server) {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("GET", "location_detail_url", BankServer.OPEN, this::locations);
    }

    private void locations(Call call) throws Refused, JSONException, java.io.IOException {
        call.checkFiid(0);
        Map<String, String> query = call.query();
        JSONArray sites = data.getJSONArray("sites");
        String lat, lon;
        try {
            if (query.containsKey("latitude") && query.containsKey("longitude")) {
                lat = query.get("latitude");
                lon = query.get("longitude");
                Double.parseDouble(lat);
                Double.parseDouble(lon);
            } else if (query.containsKey("search") && !query.get("search").trim().isEmpty()) {
                double[] point = geocode(sites, query.get("search"));
                lat = String.format(Locale.US, "%.4f", point[0]);
                lon = String.format(Locale.US, "%.4f", point[1]);
            } else {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new Refused(400, "USER_ERROR", "400", "Please enter a location to search.");
        }
        double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
        List<JSONObject> near = new ArrayList<>();
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            double miles = miles(la, lo, site.getDouble("latitude"), site.getDouble("longitude"));
            if (miles <= data.getDouble("nearRadiusMiles")) {
                near.add(new JSONObject(site.toString()).put("miles", miles));
            }
        }
        near.sort((a, b) -> Double.compare(a.optDouble("miles"), b.optDouble("miles")));
        StringBuilder sb = new StringBuilder("<locations>").append(Call.el("startLatitude", lat))
                .append(Call.el("startLongitude", lon));
        for (JSONObject site : near) {
            if (site.optBoolean("atm")) {
                sb.append(entry(site, "ATM", data.getJSONObject("atm")));
            }
            if (site.has("branch")) {
                sb.append(entry(site, "Branch", site.getJSONObject("branch")));
            }
        }
        call.replyXml(sb.append("</locations>").toString());
    }

    /** One <location>: the site's address and the services and hours of its ATM or branch. */
    private static String entry(JSONObject site, String type, JSONObject kind) throws JSONException {
        StringBuilder sb = new StringBuilder("<location>").append(Call.el("locationID", site.getString("id") + type.charAt(0)))
                .append(Call.el("locationType", type)).append(Call.el("locationName", site.getString("name")));
        for (String key : new String[] {"addressLine", "cityName", "stateCode", "postalCode"}) {
            sb.append(Call.el(key, site.getString(key)));
        }
        sb.append(Call.el("countryCode", "US")).append(Call.el("latitude", site.getString("latitude")))
                .append(Call.el("longitude", site.getString("longitude")))
                .append(Call.el("distance", String.format(Locale.US, "%.1f", site.getDouble("miles"))))
                .append(Call.el("distanceUnit", "mi"));
        JSONArray services = kind.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            sb.append(Call.el("service", services.getString(i)));
        }
        JSONObject hours = kind.getJSONObject("hours");
        for (int d = 0; d < DAYS.length; d++) {
            String text = hours.optString(DAYS[d], d < 5 ? hours.optString("weekdays", hours.optString("daily")) : hours.optString("daily"));
            if (!text.isEmpty()) {
                sb.append(Call.el(DAYS[d], text));
            }
        }
        return sb.append("</location>").toString();
    }

    /** The centre of the sites the text names: by street first, then zip code, then city. */
    static double[] geocode(JSONArray sites, String text) throws Refused, JSONException {
        String q = " " + text.trim().toLowerCase(Locale.US).replaceAll("\\s+", " ") + " ";
        for (String field : new String[] {"addressLine", "postalCode", "cityName"}) {
            double lat = 0, lon = 0;
            int found = 0;
            for (int i = 0; i < sites.length(); i++) {
                JSONObject site = sites.getJSONObject(i);
                String value = " " + site.getString(field).toLowerCase(Locale.US) + " ";
                if (q.contains(value) || (field.equals("addressLine") && value.contains(q))) {
                    lat += site.getDouble("latitude");
                    lon += site.getDouble("longitude");
                    found++;
                }
            }
            if (found > 0) {
                return new double[] {lat / found, lon / found};
            }
        }
        throw new Refused(404, "USER_ERROR", "404", "We could not find that location. Please try another search.");
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }
}
