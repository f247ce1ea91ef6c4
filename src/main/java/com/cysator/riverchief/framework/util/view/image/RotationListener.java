/*
 * Callback that receives each rotation step in degrees and its pivot point.
 */
package com.cysator.riverchief.framework.util.view.image;

public interface RotationListener {
    void onRotate(float degree, float centerX, float centerY); //再此更新图形旋转方向
}
