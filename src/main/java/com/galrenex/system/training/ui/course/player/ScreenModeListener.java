/*
 * Forwards screen-mode changes from AliyunVodPlayerView to
 * CourseDetailActivity.onScreenModeChanged. Only the new AliyunScreenMode is passed on and the
 * isClickFull flag is dropped. The activity is held weakly, so changes after it is collected are
 * ignored.
 */
package com.galrenex.system.training.ui.course.player;

import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;
import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

public class ScreenModeListener implements AliyunVodPlayerView.OnScreenModeChangeListener {
    private WeakReference<CourseDetailActivity> activityRef;

    public ScreenModeListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onScreenModeChanged(boolean isClickFull, AliyunScreenMode screenMode) {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.onScreenModeChanged(screenMode);
        }
    }
}
