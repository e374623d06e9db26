// Stand-in for an R8 lambda holder (dead library code): only the members this app calls.
package androidx.emoji2.text;

public class s_2 {
    public Object e;
}
