/*
 * A span that sets text size in sp and paint alpha; the size is applied both when measuring and
 * when drawing, alpha only when drawing.
 */
package com.cysator.riverchief.framework.util;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * 改变一段文字的字号（sp）和透明度（0~255）
 */
public class TextStyleSpan extends MetricAffectingSpan {

    private final int textSizeSp;
    private final int alpha;

    public TextStyleSpan(int textSizeSp, int alpha) {
        this.textSizeSp = textSizeSp;
        this.alpha = alpha;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        // Converts sp to pixels with the system Resources' display metrics, e.g. 14 sp at a
        // scaledDensity of 2 gives 28 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                Resources.getSystem().getDisplayMetrics()));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        updateMeasureState(textPaint);
        textPaint.setAlpha(alpha);
    }
}
