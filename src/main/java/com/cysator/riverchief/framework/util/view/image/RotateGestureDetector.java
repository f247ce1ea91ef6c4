/*
 * Turns two-finger touch events into step-by-step rotation angles. On each move it compares the
 * angle of the line through the first two pointers with the angle saved from the previous event.
 * It then passes the difference and the two pointers' midpoint to the listener. A slope is also
 * saved when a pointer goes down or up with exactly two pointers present, so each new pairing
 * starts from the current finger positions.
 */
package com.cysator.riverchief.framework.util.view.image;

import android.view.MotionEvent;

public class RotateGestureDetector {

    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;
    private float lastSlope;
    private float currentSlope;

    private RotationListener listener;

    public RotateGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * Also stores both pointer positions in the fields, which onTouchEvent reads for the midpoint;
     * equal x values give an infinite slope, which atan turns into plus or minus 90 degrees.
     */
    private float computeSlope(MotionEvent event) { //斜率
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) { //多指动作
            case MotionEvent.ACTION_POINTER_DOWN://双指触碰屏幕
            case MotionEvent.ACTION_POINTER_UP://双指离开屏幕
                if (event.getPointerCount() == 2) {
                    lastSlope = computeSlope(event); //斜率
                }
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕滑动
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event); //斜率
                    double tangent1 = Math.toDegrees(Math.atan(currentSlope)); //正切角度
                    double tangent2 = Math.toDegrees(Math.atan(lastSlope));//正切角度
                    double degree = tangent1 - tangent2; //角度之差
                    // atan keeps each angle within -90..90, so a line turning through vertical
                    // jumps, e.g. 89 to -89 gives -178 and is dropped; lastSlope is still updated
                    // below so the next step starts from here.
                    if (Math.abs(degree) <= 120) {
                        float center_x = (secondX + firstX) / 2;
                        float center_y = (secondY + firstY) / 2;
                        listener.onRotate((float) degree, center_x,center_y); //以触摸点的x,y的中点为圆点,画图
                    }
                    lastSlope = currentSlope;
                }
                break;
        }
    }
}
