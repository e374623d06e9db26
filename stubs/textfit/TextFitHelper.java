// Stand-in for AutofitHelper (me.grantland autofittextview): shrinks a TextView's text size so the whole text
// fits the view's width, never below a minimum size.
package textfit;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextFitHelper {

    private static final float MIN_TEXT_SIZE_SP = 8f;
    private static final float STEP_PX = 0.5f;

    public boolean enabled;
    public final TextView textView;
    public final TextWatcher textWatcher;
    public final View.OnLayoutChangeListener layoutListener;
    private final float maxTextSize;
    private final float minTextSize;

    public TextFitHelper(TextView textView) {
        this.textView = textView;
        maxTextSize = textView.getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fitText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitText();
            }
        };
    }

    public void fitText() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return;
        }
        String text = textView.getText().toString();
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(text) > width) {
            size = Math.max(minTextSize, size - STEP_PX);
            paint.setTextSize(size);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
