/*
 * Draws a circular progress mark: the outline fills the smaller side of the content box, and a pie
 * slice sized by percent sits inside it, separated by a gap of twice the stroke width.
 */
package com.cysator.riverchief.framework.util.view.circlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Round progress mark: a thin circle outline with a pie slice inside that grows clockwise from
 * twelve o'clock with the percentage.
 */
public class CircleProgressBar extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint anglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final RectF pie = new RectF();
    private int percent;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke is one dp, never under one pixel.
        strokePaint.setStrokeWidth(Math.max(1f, density));
        strokePaint.setColor(Color.parseColor("#BBBBBB"));
        anglePaint.setStyle(Paint.Style.FILL);
        anglePaint.setColor(Color.parseColor("#BBBBBB"));
    }

    /**
     * 0 to 100; values outside are clamped.
     */
    public void setPercent(int percent) {
        // 150 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /**
     * Colour resource of the outline.
     */
    public void setStrokeColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        strokePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /**
     * Colour resource of the pie slice.
     */
    public void setAngleColor(int colorRes) {
        anglePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centre of the content box, so unequal padding moves the circle off the view's centre.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = strokePaint.getStrokeWidth();
        // Half the stroke is taken off so the outline's outer edge stays in the box.
        float radius = size / 2f - stroke / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ring, strokePaint);
        float gap = stroke * 2;
        // Content 100 px, stroke 2: radius 49, gap 4, inner = 49 - 1 - 4 = 44.
        float inner = radius - stroke / 2f - gap;
        // Nothing is drawn at 0 percent or when the view is too small to leave room inside the
        // ring.
        if (percent > 0 && inner > 0) {
            pie.set(cx - inner, cy - inner, cx + inner, cy + inner);
            // -90 degrees is twelve o'clock; 25 percent sweeps 90 degrees clockwise, and useCenter
            // true closes the arc into a slice.
            canvas.drawArc(pie, -90, 360f * percent / 100f, true, anglePaint);
        }
    }
}
