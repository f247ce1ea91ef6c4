/*
 * Puts the clear icon in the end drawable slot only while the field has focus and holds text, and
 * rechecks this on every text change and focus change. The other three compound drawables are left
 * untouched. Releasing a tap over that slot empties the text, which in turn hides the icon.
 */
package com.cysator.riverchief.framework.util.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear icon at its end, shown while it has focus and holds text; tapping the
 * icon empties it. The icon is the end drawable set in the layout, or a default one.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Kept even while the icon is hidden, because the end slot is set to null at those times.
     */
    private Drawable clearDrawable;
    /**
     * Last focus state from onFocusChanged. It is false until the field first gains focus, so the
     * icon starts hidden.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The relative order is start, top, end, bottom, so index 2 is the end drawable.
        Drawable[] drawables = getCompoundDrawablesRelative();
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds are needed because setCompoundDrawablesRelative draws with the bounds already
        // set. A layout icon keeps its natural size. The fallback icon is 18dp square, which is 54
        // px at density 3.
        if (clearDrawable != null) {
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            if (clearDrawable.getIntrinsicWidth() > 0 && drawables[2] != null) {
                clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            } else {
                clearDrawable.setBounds(0, 0, size, size);
            }
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs once at creation, so the layout's end drawable is removed until the field has both
        // focus and text.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.focused = focused;
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean show = focused && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Reacts only on release, and tests only the horizontal position of the touch.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // Example: a width of 400, right padding of 20 and a 48 px icon make the icon zone x
            // from 332 on. In right-to-left layouts the zone runs up to the left padding plus the
            // icon width.
            int iconStart = getWidth() - getPaddingRight() - end.getBounds().width();
            boolean onIcon = rtl
                    ? x <= getPaddingLeft() + end.getBounds().width()
                    : x >= iconStart;
            if (onIcon) {
                // Returning true keeps the base class from handling this tap; the text change then
                // hides the icon through the watcher.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
