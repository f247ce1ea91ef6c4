/*
 * Passes every player state value, unchanged, to CourseDetailActivity.onVideoStateChanged. The
 * activity is reached through a WeakReference taken once in the constructor, so a state change
 * after the activity is gone is dropped.
 */
package com.galrenex.system.training.ui.course.player;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

public class PlayerPositionListener implements AliyunVodPlayerView.OnPlayerStateChangeListener {
    private WeakReference<CourseDetailActivity> activityRef;

    public PlayerPositionListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPlayerStateChanged(int state) {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.onVideoStateChanged(state);
        }
    }
}
