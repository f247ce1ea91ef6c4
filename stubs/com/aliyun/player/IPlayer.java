// Stand-in for the Aliyun player SDK (com.aliyun.player.IPlayer): the player's states, its
// listener types and the playback calls the app's player module makes.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    /** The first frame of a source is on screen. */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bitmap, int width, int height);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnSnapShotListener(OnSnapShotListener listener);

    /** The surface the video is drawn on; null when the view's surface is gone. */
    void setSurface(Surface surface);

    /** The surface's size or format changed. */
    void surfaceChanged();

    void setAutoPlay(boolean autoPlay);

    void enableHardwareDecoder(boolean enable);

    void setSpeed(float speed);

    float getSpeed();

    void prepare();

    void start();

    void pause();

    void stop();

    void seekTo(long position);

    /** Milliseconds; 0 until the source is prepared. */
    long getDuration();

    void snapshot();

    void release();
}
