/*
 * Hands each brightness value reported by AliyunVodPlayerView, unchanged, to the activity method
 * of the same name, CourseDetailActivity.onScreenBrightnessChanged. The activity is set once in
 * the constructor and never replaced.
 */
package com.galrenex.system.training.ui.course.player;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

/**
 * Weak activity reference, so a brightness change after the activity is gone is dropped.
 */
public class PlayerSeekListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
    private WeakReference<CourseDetailActivity> activityRef;

    public PlayerSeekListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onScreenBrightnessChanged(int brightness) {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.onScreenBrightnessChanged(brightness);
        }
    }
}
