/*
 * Stand-in for the bank's server (see BankServer): one HTTP call as a module's handler sees it,
 * with its path arguments, headers, body, signed-in user and the reply helpers.
 */
package bankserver;

import bankserver.BankServer.Refused;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    public final BankServer server;
    final HttpExchange exchange;
    /** The template's path arguments, in order. */
    public final List<String> args = new ArrayList<>();
    /** The signed-in user of a SIGNED route, and the access token it came with. */
    public JSONObject user;
    public String token;
    private String body;

    Call(BankServer server, HttpExchange exchange) {
        this.server = server;
        this.exchange = exchange;
    }

    public String arg(int index) {
        return args.get(index);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The query parameters (decoded). */
    public Map<String, String> query() {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(BankServer.decode(kv[0]), kv.length > 1 ? BankServer.decode(kv[1]) : "");
            }
        }
        return map;
    }

    public String body() throws IOException {
        if (body == null) {
            body = new String(BankServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        }
        return body;
    }

    /** The text of the first element of that local name in the XML body, or null. */
    public String bodyElement(String localName) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("<(?:[\\w.-]+:)?" + localName + "(?:\\s[^>]*)?>([^<]*)</").matcher(body());
        return m.find() ? unescape(m.group(1)) : null;
    }

    /** Refuses a call whose path argument is not this bank's fiid. */
    public void checkFiid(int index) throws Refused, JSONException {
        if (!arg(index).equals(server.data.getString("fiid"))) {
            throw new Refused(404, "APP_ERROR", "404", "Unknown financial institution.");
        }
    }

    /** Refuses a call whose path argument is not the signed-in user's customer id. */
    public void checkCustomer(int index) throws Refused, JSONException {
        if (!arg(index).equals(user.getString("customerId"))) {
            throw new Refused(403, "APP_ERROR", "403", "Not your customer id.");
        }
    }

    public void reply(int status, String contentType, String body) throws IOException {
        BankServer.send(exchange, status, contentType, body);
    }

    public void replyXml(String xml) throws IOException {
        reply(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
    }

    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /** One XML element with escaped text. */
    public static String el(String name, Object value) {
        return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    /** A JSON object as XML: each key an element, nested objects nested, arrays repeated. */
    public static String xml(JSONObject object) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof org.json.JSONArray) {
                org.json.JSONArray array = (org.json.JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    sb.append(item instanceof JSONObject ? "<" + key + ">" + xml((JSONObject) item) + "</" + key + ">" : el(key, item));
                }
            } else if (value instanceof JSONObject) {
                sb.append('<').append(key).append('>').append(xml((JSONObject) value)).append("</").append(key).append('>');
            } else {
                sb.append(el(key, value));
            }
        }
        return sb.toString();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
