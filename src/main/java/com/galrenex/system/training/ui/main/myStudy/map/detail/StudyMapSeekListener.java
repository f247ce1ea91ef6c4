/*
 * Relays each player state code unchanged to the activity's onPlayerStateChanged, holding the
 * activity weakly so the player view's listener does not keep it reachable.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;

import java.lang.ref.WeakReference;

/**
 * * description:播放器状态
 */
public class StudyMapSeekListener implements AliyunVodPlayerView.OnPlayerStateChangeListener {
    private WeakReference<StudyMapDetailActivity> activityRef;

    public StudyMapSeekListener(StudyMapDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPlayerStateChanged(int stateCode) {
        StudyMapDetailActivity activity = activityRef.get();
        // State changes that arrive after the activity is collected are dropped.
        if (activity != null) {
            activity.onPlayerStateChanged(stateCode);
        }

    }
}
