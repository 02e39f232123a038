/* Stand-in for the hidden Base64 codec: hands on to java.util.Base64. */
package org.a.a.a.a;

import java.util.Base64;

public class a_2 {

    /** Encodes to Base64. */
    public static byte[] a(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /** Decodes Base64, skipping line breaks and other characters outside the alphabet. */
    public static byte[] c(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
