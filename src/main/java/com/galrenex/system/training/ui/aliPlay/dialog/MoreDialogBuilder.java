/*
 * build() must run first: it inflates the layout, keeps the groups, and sets a show listener that
 * calls bind(). bind() runs on every show, checking the speed that matches the player and
 * rebuilding one radio button per track. The binding flag is set for the whole of bind(), so the
 * speed listener and the track listeners ignore checks made while the groups are filled. A check
 * by the user applies the speed or track to playerView and dismisses the dialog.
 */
package com.galrenex.system.training.ui.aliPlay.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aliyun.player.nativeclass.TrackInfo;
import com.galrenex.aliyunplayer.aliYuPlayer.view.choice.AlivcShowMoreDialog;
import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.training.R;

import java.util.List;

/**
 * Builds the player's "more" dialog: playback speed and, when the video has several renditions,
 * its definition. The choices are read from the player each time the dialog is shown, and a choice
 * is applied to the player at once.
 */
public class MoreDialogBuilder {

    /**
     * SPEEDS and SPEED_IDS pair by index, so index 2 links 1.5f to the one_half button; a change
     * to one array needs the same change to the other.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};
    private static final int[] SPEED_IDS = {R.id.player_more_speed_normal, R.id.player_more_speed_one_quarter,
            R.id.player_more_speed_one_half, R.id.player_more_speed_twice};

    private final Activity activity;
    private final AliyunVodPlayerView playerView;
    /**
     * These fields are set only by build(), and bind() and onSpeedChecked() depend on them.
     */
    private AlivcShowMoreDialog dialog;
    private RadioGroup speedGroup;
    private RadioGroup definitionGroup;
    private View definitionTitle;
    /** True while the groups are being filled, so their check listeners ignore the changes. */
    private boolean binding;

    public MoreDialogBuilder(Activity activity, AliyunVodPlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    public AlivcShowMoreDialog build() {
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_player_more, null);
        speedGroup = content.findViewById(R.id.player_more_speed_group);
        definitionGroup = content.findViewById(R.id.player_more_definition_group);
        definitionTitle = content.findViewById(R.id.player_more_definition_title);
        // The screen mode is read once here, so a dialog built in one mode keeps it.
        dialog = new AlivcShowMoreDialog(activity, content, playerView.getScreenMode());
        speedGroup.setOnCheckedChangeListener((group, checkedId) -> onSpeedChecked(checkedId));
        dialog.setOnShowListener(d -> bind());
        return dialog;
    }

    private void bind() {
        binding = true;
        // Speeds match within 0.01, so a player speed of 1.249 checks the 1.25 button; a speed
        // matching no entry leaves the group's check as it was.
        float speed = playerView.getSpeed();
        for (int i = 0; i < SPEEDS.length; i++) {
            if (Math.abs(SPEEDS[i] - speed) < 0.01f) {
                speedGroup.check(SPEED_IDS[i]);
            }
        }
        // Buttons from the previous show are removed so the list always reflects the player's
        // current tracks.
        definitionGroup.removeAllViews();
        List<TrackInfo> tracks = playerView.getTrackInfos();
        String current = playerView.getCurrentDefinition();
        for (TrackInfo track : tracks) {
            RadioButton button = new RadioButton(activity);
            // Each button needs its own id or the RadioGroup cannot keep exactly one checked.
            button.setId(View.generateViewId());
            button.setText(playerView.getDefinitionLabel(track.vodDefinition));
            // Width 0 with weight 1 splits the row equally among the tracks.
            definitionGroup.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            if (track.vodDefinition != null && track.vodDefinition.equals(current)) {
                button.setChecked(true);
            }
            // The listener is attached after setChecked, so the initial check never calls
            // selectTrack.
            button.setOnCheckedChangeListener((view, checked) -> {
                if (checked && !binding) {
                    playerView.selectTrack(track);
                    dialog.dismiss();
                }
            });
        }
        // With one track or none there is nothing to choose, so the title and group are both
        // hidden; two tracks show them.
        int visibility = tracks.size() > 1 ? View.VISIBLE : View.GONE;
        definitionGroup.setVisibility(visibility);
        definitionTitle.setVisibility(visibility);
        binding = false;
    }

    private void onSpeedChecked(int checkedId) {
        if (binding) {
            return;
        }
        // An id that is not in SPEED_IDS changes nothing.
        for (int i = 0; i < SPEED_IDS.length; i++) {
            if (SPEED_IDS[i] == checkedId) {
                playerView.setSpeed(SPEEDS[i]);
                // The toast reuses the checked button's own label as its text.
                RadioButton button = speedGroup.findViewById(checkedId);
                Toast.makeText(activity, activity.getString(R.string.alivc_speed_tips, button.getText()),
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
        }
    }
}
