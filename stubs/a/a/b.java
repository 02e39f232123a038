/* Stand-in for the hidden OAuth library: one request parameter, a name/value pair. */
package a.a;

import java.util.AbstractMap;

public class b extends AbstractMap.SimpleEntry<String, String> {

    public b(String name, String value) {
        super(name, value);
    }
}
