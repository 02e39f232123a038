/* Stand-in for the hidden OAuth library: the exception for a message that cannot be signed. */
package a.a;

public class g extends e {

    public g(String message) {
        super(message);
    }
}
