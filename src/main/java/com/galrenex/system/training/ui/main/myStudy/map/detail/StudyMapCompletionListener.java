/*
 * Forwards the player's playback-completion event to the detail activity's onVideoPaused, holding
 * the activity only through a weak reference so this listener does not keep it from being garbage
 * collected.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.aliyun.player.IPlayer;

import java.lang.ref.WeakReference;

/**
 * * description: 视频播放结束事件
 */
public class StudyMapCompletionListener implements IPlayer.OnCompletionListener {
    private WeakReference<StudyMapDetailActivity> activityRef;

    public StudyMapCompletionListener(StudyMapDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }


    @Override
    public void onCompletion() {
        StudyMapDetailActivity activity = activityRef.get();
        // Once the activity has been collected the reference returns null and the event is
        // dropped.
        if (activity != null) {
            activity.onVideoPaused();
        }
    }
}
