/*
 * Shows the player controls and passes the user's actions out through two listener interfaces that
 * the owning view sets. The owning view pushes duration, position, buffered position, definition
 * label, play state and screen mode in, and the bar and labels are redrawn from those values. The
 * seeking flag is shared between the seek bar callbacks and setPosition, so position updates from
 * playback don't move the thumb while the user drags it. reset must run after the child views are
 * found, because it writes to them.
 */
package com.galrenex.aliyunplayer.aliYuPlayer.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrenex.aliyunplayer.R;
import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;

import java.util.Locale;

/**
 * The controls over the video: a top bar with the "more" button, and a bottom bar with play/pause,
 * position, seek bar (with the buffered part), duration, the current definition and the
 * full-screen switch.
 */
public class ControlView extends RelativeLayout {

    /**
     * The "more" button (or the definition label) was tapped.
     */
    public interface OnShowMoreClickListener {
        void onShowMoreClick();
    }

    /**
     * What the user asked of the player through the controls.
     */
    public interface OnControlListener {
        void onPlayClick();

        /**
         * position is the seek bar's progress when the finger lifts, in the units given to
         * setDuration; formatTime reads them as milliseconds.
         */
        void onSeekTo(long position);

        void onScreenModeClick();
    }

    private ImageView playView;
    private TextView positionView;
    private SeekBar seekBar;
    private TextView durationView;
    private TextView definitionView;
    private ImageView screenModeView;

    private OnShowMoreClickListener onShowMoreClickListener;
    private OnControlListener onControlListener;
    /**
     * Last value given to setDuration; 0 means unknown and turns off clamping in setPosition.
     */
    private long duration;
    /**
     * True from the start to the end of a touch on the seek bar; while set, setPosition leaves the
     * bar and the label alone.
     */
    private boolean seeking;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.alivc_view_control, this, true);
        playView = findViewById(R.id.alivc_control_play);
        positionView = findViewById(R.id.alivc_control_position);
        seekBar = findViewById(R.id.alivc_control_seekbar);
        durationView = findViewById(R.id.alivc_control_duration);
        definitionView = findViewById(R.id.alivc_control_definition);
        screenModeView = findViewById(R.id.alivc_control_screen_mode);

        // The more button and the definition label open the same panel through showMore.
        findViewById(R.id.alivc_control_more).setOnClickListener(v -> showMore());
        definitionView.setOnClickListener(v -> showMore());
        playView.setOnClickListener(v -> {
            if (onControlListener != null) {
                onControlListener.onPlayClick();
            }
        });
        screenModeView.setOnClickListener(v -> {
            if (onControlListener != null) {
                onControlListener.onScreenModeClick();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; other progress changes come through
                // setPosition, which writes the label itself.
                if (fromUser) {
                    positionView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek is reported once, on release, not on each progress step of the drag.
                seeking = false;
                if (onControlListener != null) {
                    onControlListener.onSeekTo(bar.getProgress());
                }
            }
        });
        reset();
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        onShowMoreClickListener = listener;
    }

    public void setOnControlListener(OnControlListener listener) {
        onControlListener = listener;
    }

    private void showMore() {
        if (onShowMoreClickListener != null) {
            onShowMoreClickListener.onShowMoreClick();
        }
    }

    /**
     * Back to the state before a source is known: no duration, position 0, play icon.
     */
    public void reset() {
        duration = 0;
        // With max 0 the bar shows no progress until setDuration gives it a range.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionView.setText(formatTime(0));
        durationView.setText(formatTime(0));
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        playView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        seekBar.setMax((int) duration);
        durationView.setText(formatTime(duration));
    }

    public void setPosition(long position) {
        // Without this skip, playback ticks would pull the thumb back under the user's finger
        // during a drag.
        if (seeking) {
            return;
        }
        // Clamps to a known duration. For example, duration 60000 and position 60250 show 60000,
        // or 01:00. With duration 0 the value passes through unchanged.
        long shown = duration > 0 ? Math.min(position, duration) : position;
        seekBar.setProgress((int) shown);
        positionView.setText(formatTime(shown));
    }

    public void setBufferedPosition(long position) {
        seekBar.setSecondaryProgress((int) position);
    }

    public void setDefinition(String label) {
        definitionView.setText(label);
        // A null or empty label hides the view, so no blank tap target is left in the bar.
        definitionView.setVisibility(label == null || label.isEmpty() ? GONE : VISIBLE);
    }

    public void setScreenMode(AliyunScreenMode mode) {
        screenModeView.setImageResource(mode == AliyunScreenMode.Full
                ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_zoom);
    }

    /**
     * m:ss below an hour, h:mm:ss above.
     */
    static String formatTime(long millis) {
        // Negative input counts as 0 and leftover milliseconds are dropped. Under an hour the
        // minutes get two digits: 65000 gives 01:05, and 3725000 gives 3725 s, 1 h, 2 min and 5 s,
        // so 1:02:05. Locale.US keeps the digits ASCII in any device language.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
