/* Stand-in for the hidden OAuth library: signature methods (HMAC-SHA1, PLAINTEXT) and the
   OAuth 1.0 signature base string, written on javax.crypto. */
package a.a.a;

import a.a.c;
import a.a.e;
import a.a.f;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs OAuth 1.0 messages with HMAC-SHA1 or PLAINTEXT only, and any other method name makes
 * b(String, c) throw e. The key is the encoded consumer secret and token secret joined by "&", and
 * PLAINTEXT uses that key itself as the signature. A base string set through d is signed as it
 * stands; otherwise b(f) builds one from the message's method, URL and sorted parameters.
 */
public class b {

    private final String name;
    private final c accessor;
    private String tokenSecret = "";

    private b(String name, c accessor) {
        this.name = name;
        this.accessor = accessor;
    }

    /** The signature method of the given name for this accessor. */
    public static b b(String name, c accessor) throws e {
        if (!"HMAC-SHA1".equals(name) && !"PLAINTEXT".equals(name)) {
            throw new e("Unsupported signature method: " + name);
        }
        return new b(name, accessor);
    }

    public void c(String tokenSecret) {
        this.tokenSecret = tokenSecret == null ? "" : tokenSecret;
    }

    /** A message to be signed over a ready-made base string. */
    public static f d(String baseString) {
        f message = new f("", "", Collections.<Map.Entry<String, String>>emptyList());
        message.baseString = baseString;
        return message;
    }

    /** Signs the message and adds its oauth_signature parameter. */
    public void a(f message) throws e, IOException, URISyntaxException {
        String base = message.baseString != null ? message.baseString : b(message);
        String key = f.percentEncode(accessor.consumer.secret) + "&" + f.percentEncode(tokenSecret);
        String signature = key;
        if ("HMAC-SHA1".equals(name)) {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
                signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8")));
            } catch (java.security.GeneralSecurityException ex) {
                throw new e(ex.toString());
            }
        }
        message.a(new a.a.b("oauth_signature", signature));
    }

    /** The base string: METHOD&url&parameters, the URL without query, parameters (with the URL's
        query parameters, without oauth_signature) encoded and sorted. */
    public static String b(f message) throws IOException, URISyntaxException {
        URI uri = new URI(message.b);
        String scheme = uri.getScheme().toLowerCase();
        int port = uri.getPort();
        boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        String url = scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port)
                + (uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath());
        List<String[]> pairs = new ArrayList<String[]>();
        for (Map.Entry<String, String> p : message.parameters) {
            if (!"oauth_signature".equals(p.getKey())) {
                pairs.add(new String[] {f.percentEncode(p.getKey()), f.percentEncode(p.getValue())});
            }
        }
        if (uri.getRawQuery() != null) {
            for (String q : uri.getRawQuery().split("&")) {
                String[] kv = q.split("=", 2);
                pairs.add(new String[] {f.percentEncode(URLDecoder.decode(kv[0], "UTF-8")),
                        f.percentEncode(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "")});
            }
        }
        Collections.sort(pairs, new Comparator<String[]>() {
            public int compare(String[] x, String[] y) {
                int byName = x[0].compareTo(y[0]);
                return byName != 0 ? byName : x[1].compareTo(y[1]);
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String[] pair : pairs) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(pair[0]).append('=').append(pair[1]);
        }
        return f.percentEncode(message.a.toUpperCase()) + "&" + f.percentEncode(url) + "&" + f.percentEncode(normalized.toString());
    }
}
