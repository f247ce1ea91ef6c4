/*
 * Relays the player control bar's show-more click to the detail activity's showMoreDialog, holding
 * the activity weakly so the control view's listener does not keep it reachable.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.galrenex.aliyunplayer.aliYuPlayer.view.control.ControlView;

import java.lang.ref.WeakReference;

/**
 * * description: 显示更多的点击事件
 */
public class StudyMapControlListener implements ControlView.OnShowMoreClickListener {
    private WeakReference<StudyMapDetailActivity> activityRef;

    public StudyMapControlListener(StudyMapDetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onShowMoreClick() {
        StudyMapDetailActivity activity = activityRef.get();
        // A cleared reference means the activity is gone, so the click is ignored.
        if (activity != null) {
            activity.showMoreDialog();
        }
    }
}
