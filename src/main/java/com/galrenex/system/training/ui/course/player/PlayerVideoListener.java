package com.galrenex.system.training.ui.course.player;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

/**
 * Weak activity reference, as in the other player listeners. Both network callbacks do nothing once
 * the activity has been collected.
 */
public class PlayerVideoListener implements AliyunVodPlayerView.OnNetworkStateListener {

    private WeakReference<CourseDetailActivity> activityRef;

    public PlayerVideoListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onNetworkRestored(boolean isWifi) {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.onNetConnected(isWifi);
        }
    }

    @Override
    public void onNetworkLost() {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.onNetDisconnected();
        }
    }


}
