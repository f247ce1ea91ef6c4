/*
 * Forwards the player's playback-completed event to CourseDetailActivity.onVideoCompleted. The
 * activity is held through a WeakReference, so the listener does not keep it alive, and the event
 * is dropped once the activity has been collected.
 */
package com.galrenex.system.training.ui.course.player;

import com.aliyun.player.IPlayer;
import com.galrenex.system.training.ui.course.CourseDetailActivity;

import java.lang.ref.WeakReference;

public class PlayerCompletionListener implements IPlayer.OnCompletionListener {
    private WeakReference<CourseDetailActivity> activityRef;

    public PlayerCompletionListener(CourseDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCompletion() {
        CourseDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.onVideoCompleted();
        }
    }
}
