/* Stand-in for the hidden OAuth library: the consumer, holding its secret and named properties. */
package a.a;

import java.util.HashMap;
import java.util.Map;

public class d {

    public final String secret;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public d(String secret) {
        this.secret = secret;
    }

    public void a(String name, Object value) {
        properties.put(name, value);
    }
}
