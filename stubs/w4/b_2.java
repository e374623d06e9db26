// Stand-in for firebase-encoders EncodingException (dead library code): only the members this app calls.
package w4;

public class b_2 extends RuntimeException {
}
