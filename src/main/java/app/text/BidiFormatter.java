/*
 * Wraps text for display in a context of known direction, adding marks or embedding characters so
 * the text's direction does not spill into its surroundings. getEntryDirection and
 * getExitDirection scan with a BidiCharScanner, forward from the start or backward from the end,
 * and track embedding depth to find the direction that applies at the outer level. unicodeWrap
 * combines the direction a BidiContext reports with those scans. From them it picks a leading
 * mark, an optional embedding around the text, and a trailing mark.
 */
package app.text;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {

    public static final String LRM_STRING;
    public static final String RLM_STRING;
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;

    static {
        FixedBidiContext fixedBidiContext = DirectionHeuristics.DEFAULT;


        LRM_STRING = Character.toString('\u200e');
        RLM_STRING = Character.toString('\u200f');
        // The two shared instances differ only in isRtl. Both use flags 2, which turns on the
        // leading-mark step in unicodeWrap.
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false, 2, fixedBidiContext);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true, 2, fixedBidiContext);
    }

    public final BidiContext heuristic;
    /**
     * Bit 2 enables the leading mark in unicodeWrap; the trailing mark is added whatever the flags
     * are.
     */
    public final int flags;
    public final boolean isRtl;

    public BidiFormatter(boolean isRtl, int flags, BidiContext heuristic) {
        this.isRtl = isRtl;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    // Returns -1 for LTR, 1 for RTL and 0 when the start of the text gives no direction.
    public static int getEntryDirection(CharSequence charSequence) {
        // An empty text never enters the scan and returns 0.
        BidiCharScanner bidiCharScanner = new BidiCharScanner(charSequence);
        bidiCharScanner.index = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        int embeddingLevelDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = bidiCharScanner.index;
            // The forward scan stops at the end of the text, or once a character sits inside an
            // embedding; the depth of that embedding is recorded in firstNonEmptyEmbeddingLevel.
            if (index < bidiCharScanner.limit && firstNonEmptyEmbeddingLevel == 0) {
                CharSequence text = bidiCharScanner.text;
                byte directionality;
                // Read the next directionality, consuming a whole code point for surrogate pairs
                if (Character.isHighSurrogate(bidiCharScanner.lastChar = text.charAt(index))) {
                    int codePoint = Character.codePointAt(text, bidiCharScanner.index);
                    bidiCharScanner.index += Character.charCount(codePoint);
                    directionality = Character.getDirectionality(codePoint);
                } else {
                    bidiCharScanner.index++;
                    char lastChar = bidiCharScanner.lastChar;
                    // Chars below this bound are looked up in the scanner's cached table instead
                    // of calling the library each time.
                    if (lastChar < '\u0700') {
                        directionality = BidiCharScanner.DIR_TYPE_CACHE[lastChar];
                    } else {
                        directionality = Character.getDirectionality(lastChar);
                    }
                }
                // A class 0 character at the outer level ends the scan as LTR (-1), and class 1 or
                // 2 at the outer level returns RTL (1). Class 9 is skipped.
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality == 9) {
                            continue;
                        }
                        // Classes 14 and 15 open a level counted as LTR, 16 and 17 open one
                        // counted as RTL, and 18 closes a level and clears the remembered
                        // direction. For example, a 16 followed by a neutral char leaves depth 1
                        // with direction 1, so the method returns 1.
                        switch (directionality) {
                            case 14:
                            case 15:
                                embeddingLevel++;
                                embeddingLevelDirection = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                embeddingLevelDirection = 1;
                                continue;
                            case 18:
                                embeddingLevel--;
                                embeddingLevelDirection = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    break;
                }
                // Neutral characters, and strong ones inside an embedding, reach here. At depth 0
                // this keeps the value 0, so the scan goes on.
                firstNonEmptyEmbeddingLevel = embeddingLevel;
                continue;
            }
            // Reaching the end with the value still 0 means no character at the outer level set a
            // direction.
            if (firstNonEmptyEmbeddingLevel == 0) {
                return 0;
            }
            if (embeddingLevelDirection != 0) {
                return embeddingLevelDirection;
            }
            // When the last opener has been closed, the loop walks back to find the opener at the
            // recorded depth. Each 18 seen on the way back raises the depth, and each other opener
            // lowers it.
            while (bidiCharScanner.index > 0) {
                switch (bidiCharScanner.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return 0;
        }
        return -1;
    }

    // Returns -1 for LTR, 1 for RTL and 0 when the end of the text gives no direction.
    public static int getExitDirection(CharSequence charSequence) {

        BidiCharScanner bidiCharScanner = new BidiCharScanner(charSequence);
        // Scanning starts after the last char and moves backward; an empty text skips the loop and
        // returns 0.
        bidiCharScanner.index = bidiCharScanner.limit;

        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;

        while (bidiCharScanner.index > 0) {
            byte previousDirectionality = bidiCharScanner.previousDirectionality();
            // A class 0 char at depth 0 returns LTR (-1), and class 1 or 2 at depth 0 returns RTL
            // (1), since nothing after them changes the exit direction.
            if (previousDirectionality != 0) {
                if (previousDirectionality != 1 && previousDirectionality != 2) {
                    if (previousDirectionality == 9) {
                        continue;
                    }
                    // Going backward, 18 opens a level and 14 to 17 close one, and an opener at
                    // the depth of the last non-neutral character decides the direction. For
                    // example, text ending in a 16, then one strong char, then an 18: the 18 gives
                    // depth 1, the strong char records 1, and the 16 matches, so the method
                    // returns 1.
                    switch (previousDirectionality) {
                        case 14:
                        case 15:
                            if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                return -1;
                            }
                            embeddingLevel--;
                            continue;
                        case 16:
                        case 17:
                            if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                return 1;
                            }
                            embeddingLevel--;
                            continue;
                        case 18:
                            embeddingLevel++;
                            continue;
                        default:
                            // Other classes record the depth only for the first such character met
                            // from the end.
                            if (lastNonEmptyEmbeddingLevel == 0) {
                                break;
                            }
                            continue;
                    }
                } else {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel != 0) {
                        continue;
                    }
                }
            } else {
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyEmbeddingLevel != 0) {
                    continue;
                }
            }
            lastNonEmptyEmbeddingLevel = embeddingLevel;
        }

        return 0;
    }

    /**
     * Returns null for null input; otherwise it returns the text plus any marks in a new builder.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, BidiContext bidiContext) {
        if (charSequence == null) {
            return null;
        }
        boolean isRtlText = bidiContext.isRtlText(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With bit 2 set, an LTR formatter prepends an LRM when the text is judged RTL or starts
        // RTL. An RTL formatter prepends an RLM when the text is not judged RTL or starts LTR; in
        // every other case nothing is added.
        if ((this.flags & 2) != 0) {
            boolean isRtlText2 = (isRtlText ? DirectionHeuristics.RTL : DirectionHeuristics.LTR).isRtlText(charSequence, charSequence.length());
            String str = "";
            spannableStringBuilder.append((CharSequence) ((this.isRtl || !(isRtlText2 || getEntryDirection(charSequence) == 1)) ? (!this.isRtl || (isRtlText2 && getEntryDirection(charSequence) != -1)) ? str : RLM_STRING : LRM_STRING));

        }
        // Text whose detected direction differs from the formatter's is placed between an opening
        // char picked by that direction and a closing char, so it forms its own embedding.
        if (isRtlText != this.isRtl) {
            spannableStringBuilder.append(isRtlText ? (char) 8235 : 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean isRtlText3 = (isRtlText ? DirectionHeuristics.RTL : DirectionHeuristics.LTR).isRtlText(charSequence, charSequence.length());
        // The trailing mark follows the same rule as the leading one but uses getExitDirection,
        // and it is added whatever the flags are.
        spannableStringBuilder.append((CharSequence) ((this.isRtl || !(isRtlText3 || getExitDirection(charSequence) == 1)) ? (!this.isRtl || (isRtlText3 && getExitDirection(charSequence) != -1)) ? "" : RLM_STRING : LRM_STRING));
        return spannableStringBuilder;
    }
}
