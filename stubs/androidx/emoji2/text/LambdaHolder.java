// Stand-in for an R8 lambda holder (dead library code): only the members this app calls.
package androidx.emoji2.text;

public class LambdaHolder {
    // The value the lambda captured (a FirebaseMessaging where TaskRunnable reads it).
    public Object captured;
}
