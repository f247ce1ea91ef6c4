/*
 * Maps the player view's network-state callbacks onto the detail activity. A lost connection calls
 * showNetworkError, and a restored one calls clearNetworkError with the reloadSts flag passed
 * through unchanged. The activity is held only through a weak reference.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;

import java.lang.ref.WeakReference;

/**
 * * description: 视频加载错误的监听事件
 */
public class StudyMapVodListener implements AliyunVodPlayerView.OnNetworkStateListener {

    private WeakReference<StudyMapDetailActivity> activityRef;

    public StudyMapVodListener(StudyMapDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onNetworkRestored(boolean reloadSts) {
        // Each callback reads the weak reference again and does nothing once the activity is gone.
        StudyMapDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.clearNetworkError(reloadSts);
        }
    }

    @Override
    public void onNetworkLost() {
        StudyMapDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.showNetworkError();
        }
    }
}
