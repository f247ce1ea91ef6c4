/*
 * Passes the player view's screen-brightness changes to the detail activity's setScreenBrightness,
 * keeping only a weak reference so the player view does not hold the activity alive.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;

import java.lang.ref.WeakReference;

/**
 * * description: 亮度控制
 */
public class StudyMapProgressListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
    private WeakReference<StudyMapDetailActivity> activityRef;

    public StudyMapProgressListener(StudyMapDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }


    @Override
    public void onScreenBrightnessChanged(int brightness) {
        StudyMapDetailActivity activity = activityRef.get();
        // If the activity has already been collected, the brightness value is discarded.
        if (activity != null) {
            activity.setScreenBrightness(brightness);
        }
    }
}
