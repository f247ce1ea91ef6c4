/*
 * Wraps one lazily created Aliyun player and keeps the overlay views in step with it. Public calls
 * that change the source go through openSource, which sets the data source and prepares. The
 * callbacks registered in ensurePlayer then drive the cover, the loading indicator, the controls
 * and the tips. resumePosition and startWhenPrepared carry a pending seek and start across
 * preparation; onPrepared applies both and clears them. playerState mirrors the player's last
 * reported state and decides what the play button, the tip button and the host lifecycle calls do.
 * While the view is attached, a connectivity receiver pauses playback and shows a tip when the
 * network drops.
 */
package com.galrenex.aliyunplayer.aliYuPlayer.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.cysator.riverchief.framework.http.TrainingServerInterceptor;
import com.galrenex.aliyunplayer.R;
import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;
import com.galrenex.aliyunplayer.aliYuPlayer.view.control.ControlView;
import com.galrenex.aliyunplayer.aliYuPlayer.view.tipsview.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's video player view: an Aliyun player playing a URL source, with a cover image until the
 * first frame, a loading indicator, the controls, and a tip layer for errors, a lost connection and
 * the end of the video. A vertical drag on the left half sets the screen brightness; a tap shows or
 * hides the controls. The host forwards its lifecycle (onResume, onPause, onStop, onDestroy).
 */
public class AliyunVodPlayerView extends RelativeLayout {

    public interface OnNetworkStateListener {
        void onNetworkLost();

        void onNetworkRestored(boolean isWifi);
    }

    /**
     * Receives the player states of IPlayer (IPlayer.started is 3).
     */
    public interface OnPlayerStateChangeListener {
        void onPlayerStateChanged(int newState);
    }

    /**
     * A brightness from 0 to 255 chosen by dragging on the video.
     */
    public interface OnScreenBrightnessListener {
        void onScreenBrightnessChanged(int brightness);
    }

    public interface OnScreenModeChangeListener {
        /**
         * fromButton is true when the user tapped the full-screen switch of the controls.
         */
        void onScreenModeChanged(boolean fromButton, AliyunScreenMode screenMode);
    }

    /** The surface the video is drawn on, while it exists. */
    private Surface surface;
    /**
     * Overlay whose opacity setDanmakuAlpha sets; nothing else in this view touches it.
     */
    private FrameLayout danmakuLayer;
    private ImageView coverView;
    private View loadingView;
    private ControlView controlView;
    private View tipsView;
    private TextView tipsText;
    private TextView tipsButton;

    /**
     * Created on the first openSource by ensurePlayer and set back to null by onDestroy, so every
     * use checks for null.
     */
    private AliPlayer player;
    /**
     * The source as the caller gave it, before openSource rewrites its URI; retries reopen from
     * this value.
     */
    private UrlSource source;
    private final List<TrackInfo> trackInfos = new ArrayList<>();
    /**
     * Empty means none; selectTrack compares against it to skip switching to the definition
     * already playing.
     */
    private String currentDefinition = "";
    private boolean autoPlay;
    private boolean hardwareDecoder = true;
    private float speed = 1.0f;
    /**
     * Last state the player reported; isSeekable, togglePlay, the tip button and the lifecycle
     * calls decide from it.
     */
    private int playerState = IPlayer.idle;
    private long duration;
    private long currentPosition;
    /** Position to return to once a re-prepared source is ready (retry, definition change). */
    private long resumePosition = -1;
    /**
     * Tells onPrepared to call start when auto-play is off; it is cleared after each preparation.
     */
    private boolean startWhenPrepared;
    /**
     * Set only when onPause paused real playback, so onResume restarts only what the host stopped.
     */
    private boolean pausedByHost;
    private ErrorInfo errorInfo = ErrorInfo.Normal;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /**
     * Height the view had before going full screen; changeScreenMode puts it back on return to
     * Small.
     */
    private int smallHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 until setScreenBrightness is called; until then a drag starts from the window's own
     * brightness.
     */
    private int screenBrightness = -1;

    private OnNetworkStateListener onNetworkStateListener;
    private OnPlayerStateChangeListener onPlayerStateChangeListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private OnScreenModeChangeListener onScreenModeChangeListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;
    private IPlayer.OnSnapShotListener onSnapShotListener;

    private BroadcastReceiver networkReceiver;
    /**
     * Last connectivity seen, so onNetworkChanged acts only on a change.
     */
    private boolean networkConnected = true;

    /**
     * How far a finger must move vertically before a touch counts as a brightness drag rather than
     * a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private int dragStartBrightness;
    private boolean dragging;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.alivc_view_player, this, true);
        SurfaceView surfaceView = findViewById(R.id.alivc_player_surface);
        // The player draws the video on this surface for as long as the surface exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that a player created later by ensurePlayer can attach to it.
                surface = holder.getSurface();
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    // Tells the player that the surface's size or format changed.
                    player.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null) {
                    // The player is detached as the surface goes; a later surfaceCreated attaches
                    // the new surface.
                    player.setSurface(null);
                }
            }
        });
        danmakuLayer = findViewById(R.id.alivc_player_danmaku);
        coverView = findViewById(R.id.alivc_player_cover);
        loadingView = findViewById(R.id.alivc_player_loading);
        controlView = findViewById(R.id.alivc_player_control);
        tipsView = findViewById(R.id.alivc_player_tips);
        tipsText = findViewById(R.id.alivc_player_tips_text);
        tipsButton = findViewById(R.id.alivc_player_tips_button);
        tipsButton.setOnClickListener(v -> onTipsButtonClick());
        controlView.setOnControlListener(new ControlView.OnControlListener() {
            @Override
            public void onPlayClick() {
                togglePlay();
            }

            @Override
            public void onSeekTo(long position) {
                // The seek bar value is narrowed to int here and widened again inside seekTo.
                seekTo((int) position);
            }

            @Override
            public void onScreenModeClick() {
                // The button toggles between the two modes and always asks for normal landscape;
                // the host is told with fromButton set to true.
                AliyunScreenMode target = screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full;
                changeScreenMode(target, false);
                if (onScreenModeChangeListener != null) {
                    onScreenModeChangeListener.onScreenModeChanged(true, target);
                }
            }
        });
    }

    // ---- source and playback ----

    public void setTrackInfos(List<TrackInfo> infos, String definition) {
        // The entries are copied into this view's own list, so later changes to the caller's list
        // don't reach it.
        trackInfos.clear();
        if (infos != null) {
            trackInfos.addAll(infos);
        }
        currentDefinition = definition == null ? "" : definition;
        controlView.setDefinition(getDefinitionLabel(currentDefinition));
    }

    public List<TrackInfo> getTrackInfos() {
        // Returns a copy, so callers can't change the stored list.
        return new ArrayList<>(trackInfos);
    }

    public String getCurrentDefinition() {
        return currentDefinition;
    }

    /**
     * Label of a definition code (OD, FD, LD, SD, HD, 2K, 4K) in the user's language.
     */
    public String getDefinitionLabel(String definition) {
        if (definition == null) {
            return "";
        }
        // Codes not listed here are shown as they are.
        switch (definition) {
            case "OD":
                return getContext().getString(R.string.alivc_od_definition);
            case "FD":
                return getContext().getString(R.string.alivc_fd_definition);
            case "LD":
                return getContext().getString(R.string.alivc_ld_definition);
            case "SD":
                return getContext().getString(R.string.alivc_sd_definition);
            case "HD":
                return getContext().getString(R.string.alivc_hd_definition);
            case "2K":
                return getContext().getString(R.string.alivc_k2_definition);
            case "4K":
                return getContext().getString(R.string.alivc_k4_definition);
            default:
                return definition;
        }
    }

    /**
     * Plays another rendition of the current video from the current position.
     */
    public void selectTrack(TrackInfo track) {
        // Null tracks, tracks without a URL and the definition already playing are ignored, so
        // tapping the current entry doesn't reload.
        if (track == null || TextUtils.isEmpty(track.vodPlayUrl)
                || TextUtils.equals(track.vodDefinition, currentDefinition)) {
            return;
        }
        currentDefinition = track.vodDefinition;
        controlView.setDefinition(getDefinitionLabel(currentDefinition));
        UrlSource trackSource = new UrlSource();
        trackSource.setUri(track.vodPlayUrl);
        // Read before openSource prepares anew. The new rendition resumes at currentPosition and
        // starts only if the old one was playing.
        boolean wasPlaying = playerState == IPlayer.started;
        openSource(trackSource, currentPosition, wasPlaying);
    }

    public void setDanmakuAlpha(int alpha) {
        // Clamps a percentage to 0 to 100 and maps it to view alpha: 40 gives 0.4 and 150 gives
        // 1.0.
        danmakuLayer.setAlpha(Math.max(0, Math.min(100, alpha)) / 100f);
    }

    public void setEnableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
        // Also stored, because openSource applies it again on every preparation, including on a
        // player created later.
        if (player != null) {
            player.enableHardwareDecoder(enable);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (player != null) {
            player.setAutoPlay(autoPlay);
        }
    }

    /**
     * Opens the source; it plays once prepared when auto-play is on, else on the play button.
     */
    public void setLocalSource(UrlSource urlSource) {
        // -1 asks for no resume seek, and false leaves starting to auto-play or the play button.
        openSource(urlSource, -1, false);
    }

    public void setCoverUri(String uri) {
        coverView.setVisibility(VISIBLE);
        // The cover stays until the player renders its first frame; the rendering-start callback
        // then hides it.
        Glide.with(getContext()).load(uri).into(coverView);
    }

    /**
     * Clears what the previous video left behind, before a new source is set.
     */
    public void prepareForPlay() {
        if (player != null) {
            // The player is stopped but kept, so its listeners stay registered for the next
            // source.
            player.stop();
        }
        source = null;
        duration = 0;
        currentPosition = 0;
        resumePosition = -1;
        startWhenPrepared = false;
        pausedByHost = false;
        controlView.reset();
        // Clears the old picture and shows the cover again, waiting for a new image or the first
        // frame.
        coverView.setImageDrawable(null);
        coverView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        hideTips();
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        pausedByHost = false;
        startWhenPrepared = false;
        loadingView.setVisibility(GONE);
        controlView.setPlaying(false);
    }

    public void seekTo(int position) {
        currentPosition = Math.max(0, position);
        controlView.setPosition(currentPosition);
        // Before the player can seek, the position waits in resumePosition for onPrepared to apply
        // it.
        if (player != null && isSeekable()) {
            player.seekTo(currentPosition);
        } else {
            resumePosition = currentPosition;
        }
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void snapShot() {
        if (player != null) {
            player.snapshot();
        }
    }

    /**
     * The video reached its end: the controls show the end and the tip offers a replay.
     */
    public void onPlayCompleted() {
        // The completion callback set in ensurePlayer only forwards to the host's listener. This
        // method is what marks the end in the controls and offers a replay through the tip button.
        currentPosition = duration;
        controlView.setPosition(duration);
        controlView.setPlaying(false);
        showTips(null, getContext().getString(R.string.alivc_replay));
    }

    private void openSource(UrlSource urlSource, long resumeAt, boolean startAfter) {
        source = urlSource;
        // source is stored even when it is empty, so a later retry sees the same empty source and
        // returns here too.
        if (urlSource == null || TextUtils.isEmpty(urlSource.getUri())) {
            return;
        }
        ensurePlayer();
        UrlSource target = new UrlSource();
        // The player fetches the file itself; it goes to the configured training server as the
        // app's other HTTP clients do.
        target.setUri(TrainingServerInterceptor.redirect(urlSource.getUri()));
        // Set before prepare, so onPrepared finds them when preparation finishes.
        resumePosition = resumeAt;
        startWhenPrepared = startAfter;
        // A new preparation clears any error or network tip.
        errorInfo = ErrorInfo.Normal;
        hideTips();
        // These settings are applied on each open, so they hold for every source this single
        // player plays.
        player.setAutoPlay(autoPlay);
        player.setSpeed(speed);
        player.enableHardwareDecoder(hardwareDecoder);
        player.setDataSource(target);
        player.prepare();
    }

    private void ensurePlayer() {
        if (player != null) {
            return;
        }
        // Uses the application context, so the player doesn't hold the activity.
        player = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        // surface may still be null here; surfaceCreated attaches it once it exists.
        player.setSurface(surface);
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                loadingView.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {
                loadingView.setVisibility(GONE);
            }
        });
        player.setOnPreparedListener(this::onPrepared);
        player.setOnRenderingStartListener(() -> {
            coverView.setVisibility(GONE);
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onRenderingStart();
            }
        });
        player.setOnInfoListener(this::onInfo);
        player.setOnStateChangedListener(newState -> {
            // Every state change updates the mirror and the play icon before the host hears of it.
            playerState = newState;
            controlView.setPlaying(newState == IPlayer.started);
            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.onPlayerStateChanged(newState);
            }
        });
        player.setOnErrorListener(info -> {
            errorInfo = ErrorInfo.PlayError;
            loadingView.setVisibility(GONE);
            // Shows the numeric error code when there is one, otherwise the message; the tip's
            // button then retries through onTipsButtonClick.
            String reason = info.getCode() == null ? info.getMsg() : String.valueOf(info.getCode().getValue());
            showTips(getContext().getString(R.string.alivc_error_msg, reason),
                    getContext().getString(R.string.alivc_retry));
        });
        player.setOnCompletionListener(() -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        player.setOnSnapShotListener((bitmap, width, height) -> {
            if (onSnapShotListener != null) {
                onSnapShotListener.onSnapShot(bitmap, width, height);
            }
        });
    }

    private void onPrepared() {
        // The duration is only known once the source is prepared; until then the controls show 0.
        duration = player.getDuration();
        controlView.setDuration(duration);
        // Only a positive position seeks, so -1 (none) and 0 play from the start. For a switch at
        // 42000 the player seeks there, and the controls show 42000 at once instead of waiting for
        // the next position report.
        if (resumePosition > 0) {
            player.seekTo(resumePosition);
            currentPosition = resumePosition;
            controlView.setPosition(resumePosition);
        }
        resumePosition = -1;
        // With auto-play on the player starts by itself, so start is called only when auto-play is
        // off and the host hasn't paused the view.
        if (startWhenPrepared && !autoPlay && !pausedByHost) {
            player.start();
        }
        startWhenPrepared = false;
    }

    private void onInfo(InfoBean info) {
        // Position reports keep currentPosition current, and selectTrack and retries resume from
        // it.
        if (info.getCode() == InfoCode.CurrentPosition) {
            currentPosition = info.getExtraValue();
            controlView.setPosition(currentPosition);
        } else if (info.getCode() == InfoCode.BufferedPosition) {
            controlView.setBufferedPosition(info.getExtraValue());
        }
    }

    /**
     * States in which seekTo goes straight to the player; in any other state the seek waits in
     * resumePosition.
     */
    private boolean isSeekable() {
        return playerState == IPlayer.prepared || playerState == IPlayer.started
                || playerState == IPlayer.paused || playerState == IPlayer.completion;
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        // Started pauses. Prepared, paused or completed starts and hides any replay tip. Stopped
        // or error reopens the source at the current position and starts it once prepared. Other
        // states, such as preparing, do nothing.
        if (playerState == IPlayer.started) {
            player.pause();
        } else if (playerState == IPlayer.prepared || playerState == IPlayer.paused || playerState == IPlayer.completion) {
            hideTips();
            player.start();
        } else if (playerState == IPlayer.stopped || playerState == IPlayer.error) {
            openSource(source, currentPosition, true);
        }
    }

    private void onTipsButtonClick() {
        hideTips();
        // A completed video with no error or network tip replays through start; every other case
        // reopens the source where playback stopped and starts it.
        if (player != null && errorInfo == ErrorInfo.Normal && playerState == IPlayer.completion) {
            player.start();
        } else {
            openSource(source, currentPosition, true);
        }
    }

    private void showTips(String message, String button) {
        tipsText.setText(message);
        // The replay tip passes a null message, so only the button shows.
        tipsText.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        tipsButton.setText(button);
        tipsView.setVisibility(VISIBLE);
    }

    private void hideTips() {
        tipsView.setVisibility(GONE);
    }

    // ---- screen mode and brightness ----

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * Full: the view fills its parent and the screen turns to landscape (the other way round when
     * isReverse); Small: the view gets its own height back in portrait.
     */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        // Asking for the current mode does nothing, so smallHeight is never overwritten with
        // MATCH_PARENT.
        if (mode == null || mode == screenMode) {
            return;
        }
        screenMode = mode;
        ViewGroup.LayoutParams params = getLayoutParams();
        Activity activity = findActivity();
        if (mode == AliyunScreenMode.Full) {
            if (params != null) {
                // Saved before the height changes, so Small can restore it; if the view never went
                // full screen it stays WRAP_CONTENT.
                smallHeight = params.height;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            if (activity != null) {
                activity.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (params != null) {
                params.height = smallHeight;
                setLayoutParams(params);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The switch icon follows the mode even when the view has no layout params or activity.
        controlView.setScreenMode(mode);
    }

    /**
     * The brightness (0 to 255) the host applied; a drag starts from it.
     */
    public void setScreenBrightness(int brightness) {
        screenBrightness = Math.max(0, Math.min(255, brightness));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // A drag starts from the host's value when one is set, otherwise from the window's
                // brightness.
                dragStartBrightness = screenBrightness >= 0 ? screenBrightness : currentWindowBrightness();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Only touches that begin on the left half and move vertically past the slop
                // become drags.
                if (!dragging && downX < getWidth() / 2f && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && getHeight() > 0) {
                    // Moving up raises the brightness and moving down lowers it; one full view
                    // height covers the whole range. For example, height 600, start 128 and dy
                    // -300 give 128 + 127.5, which is cut to 255; dy +300 gives 0.
                    int brightness = (int) (dragStartBrightness - dy / getHeight() * 255);
                    brightness = Math.max(0, Math.min(255, brightness));
                    // The view only reports the value; the host applies it and may pass it back
                    // through setScreenBrightness for the next drag.
                    if (onScreenBrightnessListener != null) {
                        onScreenBrightnessListener.onScreenBrightnessChanged(brightness);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A touch that never became a drag counts as a tap and shows or hides the
                    // controls.
                    controlView.setVisibility(controlView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int currentWindowBrightness() {
        Activity activity = findActivity();
        if (activity != null) {
            float value = activity.getWindow().getAttributes().screenBrightness;
            // A negative window value means the window doesn't override brightness, so 128 is
            // used, the middle of 0 to 255. A value of 0.5 gives 127.
            if (value >= 0) {
                return (int) (value * 255);
            }
        }
        return 128;
    }

    private Activity findActivity() {
        Context context = getContext();
        // The view's context may wrap the activity, for example in a themed wrapper, so base
        // contexts are unwrapped until an Activity or a non-wrapper turns up.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- network ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only one receiver is registered at a time; detaching unregisters it, so attaching again
        // registers a new one.
        if (networkReceiver == null) {
            // Taken before registering, so a broadcast that reports the same state is ignored.
            networkConnected = isNetworkConnected();
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged();
                }
            };
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterNetworkReceiver();
        super.onDetachedFromWindow();
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                getContext().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException ignored) {
                // already gone with its context
            }
            networkReceiver = null;
        }
    }

    private void onNetworkChanged() {
        boolean connected = isNetworkConnected();
        if (connected == networkConnected) {
            return;
        }
        networkConnected = connected;
        if (!connected) {
            errorInfo = ErrorInfo.UnConnectInternet;
            // Only real playback is paused; the tip's button later reopens the source at the
            // current position.
            if (player != null && playerState == IPlayer.started) {
                player.pause();
            }
            showTips(getContext().getString(R.string.network_disconnected), getContext().getString(R.string.alivc_retry));
            if (onNetworkStateListener != null) {
                onNetworkStateListener.onNetworkLost();
            }
        } else {
            // Only a network tip is cleared, so a play error tip stays. Playback isn't resumed
            // here; the user or the host restarts it.
            if (errorInfo == ErrorInfo.UnConnectInternet) {
                errorInfo = ErrorInfo.Normal;
                hideTips();
            }
            if (onNetworkStateListener != null) {
                onNetworkStateListener.onNetworkRestored(isWifi());
            }
        }
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- host lifecycle ----

    public void onResume() {
        // Resumes only what onPause paused, so a video the user paused stays paused.
        if (pausedByHost && player != null && playerState == IPlayer.paused) {
            player.start();
        }
        pausedByHost = false;
    }

    public void onPause() {
        if (player != null && playerState == IPlayer.started) {
            player.pause();
            pausedByHost = true;
        }
    }

    public void onStop() {
        // Stop is handled as a pause, so the player stays prepared for onResume.
        onPause();
    }

    public void onDestroy() {
        // Unregisters here as well, so the receiver is gone even while the view is still attached.
        unregisterNetworkReceiver();
        if (player != null) {
            player.stop();
            player.release();
            // Set to null so that a later openSource builds a new player through ensurePlayer.
            player = null;
        }
        // A released player sends no more state callbacks, so the mirror is reset here.
        playerState = IPlayer.idle;
    }

    // ---- listeners ----

    public void setNetConnectedListener(OnNetworkStateListener listener) {
        onNetworkStateListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOrientationChangeListener(OnScreenModeChangeListener listener) {
        onScreenModeChangeListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        // Passed on to the controls, which call it for both the more button and the definition
        // label.
        controlView.setOnShowMoreClickListener(listener);
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        onScreenBrightnessListener = listener;
    }

    public void setSourceVideoPlayerStateChangedListener(OnPlayerStateChangeListener listener) {
        onPlayerStateChangeListener = listener;
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener listener) {
        onSnapShotListener = listener;
    }
}
