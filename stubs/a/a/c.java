/* Stand-in for the hidden OAuth library: the accessor that hands a consumer to a signature method. */
package a.a;

public class c {

    public final d consumer;

    public c(d consumer) {
        this.consumer = consumer;
    }
}
