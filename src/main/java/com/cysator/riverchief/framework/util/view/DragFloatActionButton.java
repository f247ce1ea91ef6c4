/*
 * Lets a floating button be dragged inside its parent and snapped to the left or right edge, while
 * a short touch still counts as a click. onTouchEvent records the press, turns movement past the
 * touch slop into a drag and clamps each position through moveTo. On release it either animates to
 * an edge or calls performClick, which also notifies the nested listener.
 */
package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating button the user can drag anywhere inside its parent; on release it settles against the
 * nearer side edge. A touch that does not move past the touch slop counts as a click.
 */
public class DragFloatActionButton extends FrameLayout {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;
    private OnClickListener clickListener;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * The nested OnClickListener shadows View.OnClickListener here, so this is an overload, not an
     * override; View listeners still fire through super.performClick.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch means child views never see one; the whole button is one drag or
        // click target.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once a drag starts it lasts until the touch ends; with a slop of 8 px, a 5 px
                // wobble stays a click.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Each position comes from the press point plus the total offset, not from the
                    // previous event.
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settleToEdge();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch still snaps a drag to an edge but never clicks.
                if (dragging) {
                    settleToEdge();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListener != null) {
            clickListener.onClick();
            return true;
        }
        return handled;
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // If the button is larger than the parent, the max is negative and the outer max pins it
        // at 0.
        float maxX = parent.getWidth() - getWidth();
        float maxY = parent.getHeight() - getHeight();
        setX(Math.max(0, Math.min(x, maxX)));
        setY(Math.max(0, Math.min(y, maxY)));
    }

    private void settleToEdge() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        float centerX = getX() + getWidth() / 2f;
        // Only x is animated. Parent 1080 wide, button 120 at x 400: centre 460 < 540, so it
        // slides to 0; at x 500 the centre 560 sends it to 960.
        float targetX = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(200).start();
    }

    /**
     * Click on the button, as opposed to a drag.
     */
    public interface OnClickListener {
        void onClick();
    }
}
