/*
 * Holds the paint, direction heuristic, break strategy and hyphenation frequency that describe how
 * text is laid out. It is built either from separate values or from a platform
 * PrecomputedText.Params. equals and hashCode compare the paint's text attributes one by one,
 * choosing which attributes to include by API level because several paint getters exist only on
 * newer releases. toString lists the same attributes for logging.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import app.util.HashUtil;

public final class TextLayoutParams {

    public final int breakStrategy;

    public final int hyphenationFrequency;


    public final TextPaint paint;
    public final TextDirectionHeuristic direction;


    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TextPaint textPaint2 = textPaint;
            new PrecomputedText.Params.Builder(textPaint2).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic).build();
        }
        // The paint is kept by reference, so later changes to it also change what equals and
        // hashCode see.
        this.paint = textPaint;
        this.direction = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }


    /**
     * Copies the four values out of an existing Params, so two instances compare with equals
     * whichever way they were built.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // On API 23 and later, a different break strategy or hyphenation frequency makes the
        // objects unequal; below API 23 those two fields are ignored.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency))) {
            TextPaint textPaint = this.paint;
            // Letter spacing, elegant text height and font feature settings are compared from API
            // 21, and the locale list from API 24, where those getters exist. Before API 24, the
            // single text locale is compared.
            if (!(textPaint.getTextSize() == textLayoutParams.paint.getTextSize() && textPaint.getTextScaleX() == textLayoutParams.paint.getTextScaleX() && textPaint.getTextSkewX() == textLayoutParams.paint.getTextSkewX() && (Build.VERSION.SDK_INT < 21 || (textPaint.getLetterSpacing() == textLayoutParams.paint.getLetterSpacing() && textPaint.isElegantTextHeight() == textLayoutParams.paint.isElegantTextHeight() && TextUtils.equals(textPaint.getFontFeatureSettings(), textLayoutParams.paint.getFontFeatureSettings()))) && textPaint.getFlags() == textLayoutParams.paint.getFlags() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? textPaint.getTextLocales().equals(textLayoutParams.paint.getTextLocales()) : textPaint.getTextLocale().equals(textLayoutParams.paint.getTextLocale())))) {
                return false;
            }
            // Typefaces must both be null or be equal. The direction heuristic is compared by
            // identity, so two heuristics that behave alike still count as different.
            return (textPaint.getTypeface() != null ? !textPaint.getTypeface().equals(textLayoutParams.paint.getTypeface()) : textLayoutParams.paint.getTypeface() != null) ? false : this.direction == textLayoutParams.direction;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the paint attributes for each API range: the locale list from API 24 and the
        // single locale below it, with letter spacing and elegant text height from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return HashUtil.hash(this.paint.getTextSize(), this.paint.getTextScaleX(), this.paint.getTextSkewX(), this.paint.getLetterSpacing(), this.paint.getFlags(), this.paint.getTextLocales(), this.paint.getTypeface(), this.paint.isElegantTextHeight(), this.direction, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return HashUtil.hash(this.paint.getTextSize(), this.paint.getTextScaleX(), this.paint.getTextSkewX(), this.paint.getLetterSpacing(), this.paint.getFlags(), this.paint.getTextLocale(), this.paint.getTypeface(), this.paint.isElegantTextHeight(), this.direction, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        } else {
            return HashUtil.hash(this.paint.getTextSize(), this.paint.getTextScaleX(), this.paint.getTextSkewX(), this.paint.getFlags(), this.paint.getTextLocale(), this.paint.getTypeface(), this.direction, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("textSize=");
        sb.append(this.paint.getTextSize());
        String str2 = ", ";
        sb.append(str2);
        sb.append("textScaleX=");
        sb.append(this.paint.getTextScaleX());
        sb.append(str2);
        sb.append("textSkewX=");
        sb.append(this.paint.getTextSkewX());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sb.append(str2);
            sb.append("letterSpacing=");
            sb.append(this.paint.getLetterSpacing());
            sb.append(str2);
            sb.append("elegantTextHeight=");
            sb.append(this.paint.isElegantTextHeight());
        }
        sb.append(str2);
        sb.append("textLocale=");
        sb.append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.paint.getTextLocales() : this.paint.getTextLocale());
        sb.append(str2);
        sb.append("typeface=");
        sb.append(this.paint.getTypeface());
        // Font variation settings appear in the text on API 26 and later, but they take no part in
        // equals or hashCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sb.append(str2);
            sb.append("variationSettings=");
            sb.append(this.paint.getFontVariationSettings());
        }
        sb.append(str2);
        sb.append("textDir=");
        sb.append(this.direction);
        sb.append(str2);
        sb.append("breakStrategy=");
        sb.append(this.breakStrategy);
        sb.append(str2);
        sb.append("hyphenationFrequency=");
        sb.append(this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
