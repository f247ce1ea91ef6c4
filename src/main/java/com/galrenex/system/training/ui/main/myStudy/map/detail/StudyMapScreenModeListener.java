/*
 * Forwards the player view's screen-mode changes to the detail activity, keeping the activity in a
 * weak reference so the listener does not prevent it from being collected.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;
import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;

import java.lang.ref.WeakReference;

/**
 * * description: 更改屏幕模式
 */
public class StudyMapScreenModeListener implements AliyunVodPlayerView.OnScreenModeChangeListener {
    private WeakReference<StudyMapDetailActivity> activityRef;

    public StudyMapScreenModeListener(StudyMapDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onScreenModeChanged(boolean isFullScreen, AliyunScreenMode currentMode) {
        StudyMapDetailActivity activity = activityRef.get();
        if (activity != null) {
            // Only currentMode is passed on; the isFullScreen flag is not used here, so the
            // activity receives the mode alone.
            activity.updateScreenMode(currentMode);
        }
    }
}
