/* Stand-in for the hidden OAuth library: an OAuth 1.0 message (method, URL, parameters) and its
   Authorization header. */
package a.a;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class f {

    public final String a;
    public final String b;
    public final List<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
    /** A signature base string given ready-made, signed instead of one built from this message. */
    public String baseString;

    public f(String method, String url, Collection<? extends Map.Entry<String, String>> parameters) {
        this.a = method;
        this.b = url;
        this.parameters.addAll(parameters);
    }

    /** The first value of the named parameter, or null. */
    public String a(String name) {
        for (Map.Entry<String, String> p : parameters) {
            if (p.getKey().equals(name)) {
                return p.getValue();
            }
        }
        return null;
    }

    public void a(Map.Entry<String, String> parameter) {
        parameters.add(parameter);
    }

    /** The signature, once the message is signed. */
    public String b() throws IOException {
        return a("oauth_signature");
    }

    /** The Authorization header: OAuth realm="...", then every parameter, percent-encoded. */
    public String b(String realm) throws IOException {
        StringBuilder header = new StringBuilder("OAuth realm=\"").append(percentEncode(realm)).append('"');
        for (Map.Entry<String, String> p : parameters) {
            header.append(", ").append(percentEncode(p.getKey())).append("=\"")
                    .append(percentEncode(p.getValue())).append('"');
        }
        return header.toString();
    }

    /** RFC 5849 percent-encoding: all but A-Z a-z 0-9 - . _ ~ */
    public static String percentEncode(String s) throws IOException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
