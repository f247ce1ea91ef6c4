package com.galrenex.system.training.ui.course.player;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

/**
 * Weak activity reference, so a seek after the activity is gone is dropped.
 */
public class PlayerSeekListener implements AliyunVodPlayerView.OnSeekListener {
    private WeakReference<CourseDetailActivity> activityRef;

    public PlayerSeekListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSeek(int position) {
        // The seek position is passed to setPlayerBrightness unchanged.
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.setPlayerBrightness(position);
        }
    }
}
