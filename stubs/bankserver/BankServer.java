/*
 * Stand-in for the bank's server, which cannot be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver) that keeps its data in memory, seeded from bank-data.json beside it.
 * It answers the app's URLs: the paths are the app's own URL templates (res/values, R.string
 * base_url + each call's template), so app and server agree on them. Each area adds its calls in
 * a module class of this package and lists it in MODULES.
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public final class BankServer {

    /** The calls of each area; a later area adds its module here. */
    private static final Module[] MODULES = {new SignInCalls(), new AccountCalls(), new TransferCalls(), new P2PCalls(), new DepositCalls(), new CheckImageCalls(), new LocationCalls(), new BillPayCalls(), new OfferCalls(), new MoreCalls(), new MfaCalls()};

    /** Where the server finds its seed data and the app's strings, relative to the repo root. */
    public static final String DATA_FILE = "stubs/bankserver/bank-data.json";
    public static final String APP_VALUES = "src/main/res/values";

    /** Route guards: open, or signed with an access token this server issued (Call.user set). */
    public static final int OPEN = 0, SIGNED = 1;

    /** A module registers its routes on the server. */
    public interface Module {
        void register(BankServer server);
    }

    /** Answers one call; throws Refused for an error reply. */
    public interface Handler {
        void handle(Call call) throws Refused, JSONException, IOException;
    }

    /** An error reply: HTTP status and the error XML the app parses. */
    public static final class Refused extends Exception {
        final int status;
        final String type, code;

        public Refused(int status, String type, String code, String message) {
            super(message);
            this.status = status;
            this.type = type;
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final int guard;
        final Handler handler;

        Route(String method, Pattern path, int guard, Handler handler) {
            this.method = method;
            this.path = path;
            this.guard = guard;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> strings = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    /** The store: the seed data, changed in memory by the calls. */
    public final JSONObject data;
    /** Users by login id. */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** Issued credentials: state handles, consumer keys and access tokens, each to a record. */
    public final Map<String, JSONObject> stateHandles = new HashMap<>();
    public final Map<String, JSONObject> consumerKeys = new HashMap<>();
    public final Map<String, JSONObject> accessTokens = new HashMap<>();

    public BankServer() throws Exception {
        this(DATA_FILE, APP_VALUES);
    }

    public BankServer(String dataFile, String appValues) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("loginId"), list.getJSONObject(i));
        }
        File[] files = new File(appValues).listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : files) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("string");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                strings.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        for (Module module : MODULES) {
            module.register(this);
        }
    }

    /** The app's string resource of that name (URL templates, header names, codes). */
    public String string(String name) {
        String value = strings.get(name);
        if (value == null) {
            throw new IllegalStateException("app string missing: " + name);
        }
        return value;
    }

    /**
     * Registers a call at the app's URL template of that name (base_url's path + template; each
     * %n$s or %s becomes one path argument, Call.arg(n - 1)).
     */
    public void route(String method, String template, int guard, Handler handler) {
        String path = URI.create(string("base_url")).getPath() + string(template);
        path = path.replaceAll("/+$", "").split("\\?")[0];
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("%(\\d+\\$)?s").matcher(path);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last))).append("/?");
        routes.add(new Route(method, Pattern.compile(regex.toString()), guard, handler));
    }

    /** Registers a web page at a path of its own (below base_url's path), e.g. one the config links to. */
    public void page(String method, String path, int guard, Handler handler) {
        routes.add(new Route(method, Pattern.compile(Pattern.quote(URI.create(string("base_url")).getPath() + path) + "/?"), guard, handler));
    }

    /** Adds a user (a registration). */
    public void addUser(JSONObject user) throws JSONException {
        data.getJSONArray("users").put(user);
        users.put(user.getString("loginId"), user);
    }

    public BankServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public JSONObject user(String loginId) {
        return users.get(loginId);
    }

    /** A fresh random token (hex). */
    public String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(this, exchange);
        try {
            Route found = null;
            for (Route route : routes) {
                Matcher m = route.path.matcher(exchange.getRequestURI().getRawPath());
                if (m.matches()) {
                    if (!route.method.equals(exchange.getRequestMethod())) {
                        continue;
                    }
                    found = route;
                    for (int i = 1; i <= m.groupCount(); i++) {
                        call.args.add(URLDecoder.decode(m.group(i), "UTF-8"));
                    }
                    break;
                }
            }
            if (found == null) {
                throw new Refused(404, "APP_ERROR", "404", "No such service.");
            }
            if (found.guard == SIGNED) {
                call.user = verifyAccessToken(call);
            }
            found.handler.handle(call);
        } catch (Refused r) {
            call.reply(r.status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>"
                    + Call.el("errorCode", r.code) + Call.el("errorType", r.type)
                    + Call.el("errorMessage", r.getMessage()) + "</error>");
        } catch (Exception e) {
            e.printStackTrace();
            call.reply(500, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>"
                    + Call.el("errorCode", "500") + Call.el("errorType", "APP_ERROR")
                    + Call.el("errorMessage", "The service failed.") + "</error>");
        }
    }

    // ---- OAuth 1.0 --------------------------------------------------------------------------

    /** The parameters of the call's "Authorization: OAuth ..." header, decoded. */
    public static Map<String, String> oauthParams(Call call) {
        Map<String, String> params = new TreeMap<>();
        String header = call.header("Authorization");
        if (header != null && header.startsWith("OAuth")) {
            Matcher m = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"").matcher(header);
            while (m.find()) {
                params.put(m.group(1), decode(m.group(2)));
            }
        }
        return params;
    }

    /**
     * Checks the call's OAuth signature against the secrets this server issued: PLAINTEXT is
     * consumerSecret&tokenSecret, HMAC-SHA1 signs method&url&parameters (the oauth_ parameters
     * of the header that have a value, and the query parameters).
     */
    public void verifySignature(Call call, Map<String, String> params, String consumerSecret,
            String tokenSecret) throws Refused {
        String key = encode(consumerSecret) + "&" + encode(tokenSecret);
        String method = params.get("oauth_signature_method");
        String expected;
        if ("PLAINTEXT".equals(method)) {
            expected = key;
        } else if ("HMAC-SHA1".equals(method)) {
            TreeMap<String, List<String>> signed = new TreeMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().startsWith("oauth_") && !e.getKey().equals("oauth_signature") && !e.getValue().isEmpty()) {
                    signed.computeIfAbsent(encode(e.getKey()), k -> new ArrayList<>()).add(encode(e.getValue()));
                }
            }
            String query = call.exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    signed.computeIfAbsent(encode(decode(kv[0])), k -> new ArrayList<>())
                            .add(encode(kv.length > 1 ? decode(kv[1]) : ""));
                }
            }
            StringBuilder normalized = new StringBuilder();
            for (Map.Entry<String, List<String>> e : signed.entrySet()) {
                e.getValue().sort(null);
                for (String value : e.getValue()) {
                    normalized.append(normalized.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
                }
            }
            String url = "http://" + call.header("Host").toLowerCase() + call.exchange.getRequestURI().getRawPath();
            String base = encode(call.exchange.getRequestMethod()) + "&" + encode(url) + "&" + encode(normalized.toString());
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            throw new Refused(401, "APP_ERROR", "401", "Unsupported signature method.");
        }
        if (!expected.equals(params.get("oauth_signature"))) {
            throw new Refused(401, "APP_ERROR", "401", "The request signature is not valid.");
        }
    }

    /** A call signed with an access token this server issued and has not deleted: its user. */
    public JSONObject verifyAccessToken(Call call) throws Refused, JSONException {
        Map<String, String> params = oauthParams(call);
        JSONObject token = accessTokens.get(params.get("oauth_token"));
        if (token == null || !token.getString("consumerKey").equals(params.get("oauth_consumer_key"))) {
            throw new Refused(401, "APP_ERROR", "401", "Your session has ended. Please sign in again.");
        }
        if (System.currentTimeMillis() > token.getLong("expires")) {
            accessTokens.remove(params.get("oauth_token"));
            throw new Refused(401, "APP_ERROR", "401", "Your session has ended. Please sign in again.");
        }
        verifySignature(call, params, consumerKeys.get(token.getString("consumerKey")).getString("secret"),
                token.getString("secret"));
        call.token = params.get("oauth_token");
        return user(token.getString("loginId"));
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes a reply body. */
    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
