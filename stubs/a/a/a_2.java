/* Stand-in for the hidden OAuth library's helper class: percent-decoding of a parameter value. */
package a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class a_2 {

    public static String b(String s) throws UnsupportedEncodingException {
        return s == null ? null : URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }
}
