// Stand-in for AndroidX BidiFormatter.DirectionalityEstimator (dead library code): only the members this app calls.
package app.text;

public class BidiCharScanner {
    /**
     * Left unfilled here, while AndroidX fills it with Character.getDirectionality of each index.
     */
    public static final byte[] DIR_TYPE_CACHE = new byte[0x700];

    public final CharSequence text;
    public final int limit;
    public int index;
    public char lastChar;

    public BidiCharScanner(CharSequence text) {
        this.text = text;
        this.limit = text.length();
    }

    public byte previousDirectionality() {
        this.lastChar = this.text.charAt(this.index - 1);
        int codePoint = Character.codePointBefore(this.text, this.index);
        this.index -= Character.charCount(codePoint);
        return Character.getDirectionality(codePoint);
    }
}
