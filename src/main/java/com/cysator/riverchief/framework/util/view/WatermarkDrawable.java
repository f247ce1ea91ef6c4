/*
 * Tiles its text lines over its bounds. draw rotates the canvas about the centre and steps a
 * staggered grid over a square as wide as the diagonal, drawing the whole block at each point,
 * clipped to the bounds.
 */
package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Background that repeats a block of text lines (for example the user and the date) across its
 * whole area in light grey, turned by the given degrees.
 */
public class WatermarkDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lines = new ArrayList<>();
    private final int degrees;

    /**
     * textSize is in sp.
     */
    public WatermarkDrawable(Context context, List<String> lines, int degrees, int textSize) {
        // Lines are copied with nulls dropped, so later changes to the caller's list have no
        // effect.
        if (lines != null) {
            for (String line : lines) {
                if (line != null) {
                    this.lines.add(line);
                }
            }
        }
        this.degrees = degrees;
        paint.setColor(Color.parseColor("#33999999"));
        // sp to pixels with the context's metrics: 14 sp at scale 2 is 28 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (lines.isEmpty() || bounds.isEmpty()) {
            return;
        }
        float lineHeight = paint.getFontSpacing();
        float blockWidth = 0;
        for (String line : lines) {
            blockWidth = Math.max(blockWidth, paint.measureText(line));
        }
        float textSize = Math.max(1f, paint.getTextSize());
        // Spacing grows with the block: the widest line plus three line heights across, and the
        // line count plus three line heights down, each with a text-size floor.
        float stepX = Math.max(blockWidth + lineHeight * 3, textSize * 4);
        // Two lines, line height 40, text size 36: stepY = max(40 * 5, 36 * 5) = 200.
        float stepY = Math.max(lineHeight * (lines.size() + 3), textSize * (lines.size() + 3));
        // The text is drawn on a canvas turned about the centre; covering the diagonal keeps the
        // corners filled after the turn.
        float diagonal = (float) Math.hypot(bounds.width(), bounds.height());
        // Saved and restored so the clip and rotation do not carry over to later drawing on this
        // canvas.
        int saved = canvas.save();
        canvas.clipRect(bounds);
        canvas.rotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
        float startX = bounds.exactCenterX() - diagonal / 2f;
        float startY = bounds.exactCenterY() - diagonal / 2f;
        int row = 0;
        for (float y = startY; y < startY + diagonal; y += stepY, row++) {
            // Odd rows shift left by half a step, staggering the tiles.
            float offset = (row % 2) * stepX / 2f;
            for (float x = startX - offset; x < startX + diagonal; x += stepX) {
                for (int i = 0; i < lines.size(); i++) {
                    // Line i's baseline sits (i + 1) line heights below the row's top.
                    canvas.drawText(lines.get(i), x, y + lineHeight * (i + 1), paint);
                }
            }
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
        // Replaces the paint colour's alpha, including the colour's own translucency.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
