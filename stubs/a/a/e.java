/* Stand-in for the hidden OAuth library: its checked exception. */
package a.a;

public class e extends Exception {

    public e(String message) {
        super(message);
    }
}
