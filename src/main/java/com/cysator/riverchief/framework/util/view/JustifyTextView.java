/*
 * Justifies text by drawing each laid-out line itself: the Layout supplies line breaks and
 * baselines, and each line that does not end a paragraph is drawn one code point at a time with
 * equal extra space between them.
 */
package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that justifies its text: every line but the last of a paragraph is spread to the full
 * width by widening the gaps between characters.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before a layout exists there are no lines to place, so the base class draws.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The base drawing is skipped, so the current state's text colour is applied to the paint
        // here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float left = getTotalPaddingLeft();
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float baseline = layout.getLineBaseline(i) + getTotalPaddingTop();
            // Checked before the trailing whitespace, including the newline, is stripped.
            boolean paragraphEnd = i == lineCount - 1 || line.endsWith("\n");
            line = stripLineEnd(line);
            int codePoints = line.codePointCount(0, line.length());
            // Under two code points there is no gap to widen, and codePoints - 1 would be zero.
            if (paragraphEnd || codePoints < 2) {
                canvas.drawText(line, left, baseline, paint);
                continue;
            }
            // Width 300, text 270, 7 code points: each of the 6 gaps gets 30 / 6 = 5 px extra.
            float gap = (width - paint.measureText(line)) / (codePoints - 1);
            float x = left;
            for (int offset = 0; offset < line.length(); ) {
                // Stepping by code points keeps surrogate pairs together.
                int next = line.offsetByCodePoints(offset, 1);
                String ch = line.substring(offset, next);
                canvas.drawText(ch, x, baseline, paint);
                x += paint.measureText(ch) + gap;
                offset = next;
            }
        }
    }

    private static String stripLineEnd(String line) {
        int end = line.length();
        while (end > 0 && Character.isWhitespace(line.charAt(end - 1))) {
            end--;
        }
        return line.substring(0, end);
    }
}
