/*
 * A ViewPager whose swipe paging is gated by one flag: both touch hooks return false while
 * scanScroll is false, and otherwise defer to ViewPager.
 */
package com.cysator.riverchief.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否允许手势滑动翻页的 ViewPager，默认不可滑动
 */
public class ControlScrollViewPager extends ViewPager {

    private boolean scanScroll = false;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scanScroll true 允许左右滑动翻页
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: with scanScroll false the parent is never called, so a swipe never
        // starts, while page changes made from code are untouched.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
