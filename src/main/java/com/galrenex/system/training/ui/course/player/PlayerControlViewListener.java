/*
 * Forwards a tap on the player controls' show-more button to CourseDetailActivity.showShareMore.
 * The activity is held only weakly, so after the activity has been collected the tap does nothing.
 */
package com.galrenex.system.training.ui.course.player;

import com.galrenex.aliyunplayer.aliYuPlayer.view.control.ControlView;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

public class PlayerControlViewListener implements ControlView.OnShowMoreClickListener {
    private WeakReference<CourseDetailActivity> activityRef;

    public PlayerControlViewListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onShowMoreClick() {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.showShareMore();
        }
    }
}
