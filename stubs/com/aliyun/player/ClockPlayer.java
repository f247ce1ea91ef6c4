// Stand-in for the Aliyun player SDK: the player engine behind AliPlayerFactory. It decodes and
// draws nothing. prepare() opens the source on a worker thread and reads the MP4 header (movie
// duration, picture size); playback is then a clock on the main looper that advances the position
// at the set speed, reports position and buffered position, and reports completion at the end.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ClockPlayer implements AliPlayer {

    /** How often position reports are sent while playing. */
    private static final long REPORT_INTERVAL_MS = 500;
    /** How far ahead of the position the player keeps data buffered. */
    private static final long BUFFER_AHEAD_MS = 15000;
    private static final int TIMEOUT_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnSnapShotListener onSnapShotListener;

    private UrlSource source;
    private boolean autoPlay;
    private float speed = 1.0f;
    private int state = idle;
    /** Bumped by every prepare, stop and release, so a late probe result is dropped. */
    private int generation;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long position;
    private long clockBase;
    private boolean firstFrameShown;

    @Override
    public void setDataSource(UrlSource source) {
        this.source = source;
        generation++;
        handler.removeCallbacks(tick);
        duration = 0;
        position = 0;
        firstFrameShown = false;
        setState(initalized);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnSnapShotListener(OnSnapShotListener listener) {
        onSnapShotListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        // Nothing is drawn, so there is nothing to draw on it.
    }

    @Override
    public void surfaceChanged() {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void enableHardwareDecoder(boolean enable) {
        // Nothing is decoded, so either decoder gives the same result.
    }

    @Override
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == started) {
            advanceClock();
        }
        this.speed = speed;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void prepare() {
        if (source == null || source.getUri() == null) {
            fail(ErrorCode.ERROR_DEMUXER_OPENSTREAM, "no data source");
            return;
        }
        final int current = ++generation;
        final String uri = source.getUri();
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        Thread probe = new Thread(() -> {
            MediaHeader header = null;
            IOException failure = null;
            try {
                header = MediaHeader.read(uri);
            } catch (IOException e) {
                failure = e;
            }
            final MediaHeader result = header;
            final IOException error = failure;
            handler.post(() -> onProbed(current, result, error));
        }, "ClockPlayer-prepare");
        probe.setDaemon(true);
        probe.start();
    }

    private void onProbed(int probeGeneration, MediaHeader header, IOException error) {
        if (probeGeneration != generation) {
            return;
        }
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingEnd();
        }
        if (error != null) {
            fail(ErrorCode.ERROR_NETWORK_UNKNOWN, error.toString());
            return;
        }
        if (header == null || header.durationMs <= 0) {
            fail(ErrorCode.ERROR_DEMUXER_OPENSTREAM, "no movie header in " + source.getUri());
            return;
        }
        duration = header.durationMs;
        videoWidth = header.width;
        videoHeight = header.height;
        position = 0;
        setState(prepared);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        clockBase = SystemClock.uptimeMillis();
        setState(started);
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, REPORT_INTERVAL_MS);
    }

    @Override
    public void pause() {
        if (state != started) {
            return;
        }
        advanceClock();
        handler.removeCallbacks(tick);
        setState(paused);
        reportPosition();
    }

    @Override
    public void stop() {
        if (state == started) {
            advanceClock();
        }
        generation++;
        handler.removeCallbacks(tick);
        if (state != idle) {
            setState(stopped);
        }
    }

    @Override
    public void seekTo(long target) {
        if (state == started) {
            advanceClock();
        }
        position = Math.max(0, duration > 0 ? Math.min(target, duration) : target);
        clockBase = SystemClock.uptimeMillis();
        handler.post(() -> {
            reportPosition();
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void snapshot() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            // Nothing to capture before a picture size is known (or for a sound-only file).
            return;
        }
        final int width = videoWidth;
        final int height = videoHeight;
        handler.post(() -> {
            // Nothing is drawn, so the captured frame is a blank picture of the video's size.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            if (onSnapShotListener != null) {
                onSnapShotListener.onSnapShot(frame, width, height);
            }
        });
    }

    @Override
    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = idle;
        onPreparedListener = null;
        onCompletionListener = null;
        onRenderingStartListener = null;
        onInfoListener = null;
        onStateChangedListener = null;
        onLoadingStatusListener = null;
        onErrorListener = null;
        onSeekCompleteListener = null;
        onSnapShotListener = null;
    }

    private void onTick() {
        if (state != started) {
            return;
        }
        advanceClock();
        reportPosition();
        if (position >= duration) {
            setState(completion);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
            return;
        }
        handler.postDelayed(tick, REPORT_INTERVAL_MS);
    }

    private void advanceClock() {
        long now = SystemClock.uptimeMillis();
        position = Math.min(duration, position + (long) ((now - clockBase) * speed));
        clockBase = now;
    }

    private void reportPosition() {
        if (onInfoListener == null) {
            return;
        }
        InfoBean current = new InfoBean();
        current.setCode(InfoCode.CurrentPosition);
        current.setExtraValue(position);
        onInfoListener.onInfo(current);
        InfoBean buffered = new InfoBean();
        buffered.setCode(InfoCode.BufferedPosition);
        // In this stub the buffered position is always 15 s past the position, capped at the
        // duration, whatever has actually been loaded; the Aliyun player reports what it has
        // really buffered.
        buffered.setExtraValue(Math.min(duration, position + BUFFER_AHEAD_MS));
        if (onInfoListener != null) {
            onInfoListener.onInfo(buffered);
        }
    }

    private void fail(ErrorCode code, String message) {
        handler.removeCallbacks(tick);
        setState(error);
        if (onErrorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(message);
            onErrorListener.onError(info);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    /** What the header of an MP4 (ISO base media) file says: movie duration and picture size. */
    static final class MediaHeader {
        long durationMs;
        int width;
        int height;
        private boolean movieRead;

        static MediaHeader read(String uri) throws IOException {
            InputStream stream;
            HttpURLConnection connection = null;
            // Only the MP4 box structure is read here, so an HLS playlist or another stream format
            // that the Aliyun player plays fails in this stub with no movie header.
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    connection.disconnect();
                    throw new IOException("HTTP " + status + " for " + uri);
                }
                stream = connection.getInputStream();
            } else if (uri.startsWith("file:")) {
                stream = new URL(uri).openStream();
            } else {
                stream = new FileInputStream(new File(uri));
            }
            MediaHeader header = new MediaHeader();
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(stream))) {
                header.readBoxes(in, -1);
            } catch (EOFException truncated) {
                // The stream ended inside a box: what was read before stands (no movie header
                // yet means the source cannot be played).
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return header;
        }

        /** Reads the boxes in the next length bytes (to the end of the stream when negative). */
        private void readBoxes(DataInputStream in, long length) throws IOException {
            long consumed = 0;
            while ((length < 0 || consumed + 8 <= length) && !movieRead) {
                long size;
                int type;
                try {
                    size = in.readInt() & 0xFFFFFFFFL;
                    type = in.readInt();
                } catch (EOFException end) {
                    return;
                }
                long headerSize = 8;
                if (size == 1) {
                    size = in.readLong();
                    headerSize = 16;
                } else if (size == 0) {
                    size = length < 0 ? Long.MAX_VALUE : length - consumed;
                }
                long body = size - headerSize;
                if (body < 0) {
                    throw new IOException("corrupt box size " + size);
                }
                switch (type) {
                    case 0x6D6F6F76: // moov
                        readBoxes(in, body);
                        movieRead = true;
                        break;
                    case 0x7472616B: // trak
                        readBoxes(in, body);
                        break;
                    case 0x6D766864: // mvhd
                        readMovieHeader(in, body);
                        break;
                    case 0x746B6864: // tkhd
                        readTrackHeader(in, body);
                        break;
                    default:
                        skip(in, body);
                        break;
                }
                consumed += size;
            }
        }

        private void readMovieHeader(DataInputStream in, long body) throws IOException {
            int version = in.readUnsignedByte();
            skip(in, 3);
            long timescale;
            long units;
            long read;
            if (version == 1) {
                skip(in, 16);
                timescale = in.readInt() & 0xFFFFFFFFL;
                units = in.readLong();
                read = 4 + 16 + 4 + 8;
            } else {
                skip(in, 8);
                timescale = in.readInt() & 0xFFFFFFFFL;
                units = in.readInt() & 0xFFFFFFFFL;
                read = 4 + 8 + 4 + 4;
            }
            if (timescale > 0) {
                durationMs = units * 1000 / timescale;
            }
            skip(in, body - read);
        }

        private void readTrackHeader(DataInputStream in, long body) throws IOException {
            int version = in.readUnsignedByte();
            skip(in, 3);
            long read = 4;
            long fixed = version == 1 ? 8 + 8 + 4 + 4 + 8 : 4 + 4 + 4 + 4 + 4;
            // then reserved (8), layer, alternate group, volume, reserved (2 each), matrix (36)
            skip(in, fixed + 8 + 8 + 36);
            read += fixed + 8 + 8 + 36;
            int trackWidth = in.readInt() >>> 16;
            int trackHeight = in.readInt() >>> 16;
            read += 8;
            if (width == 0 && trackWidth > 0 && trackHeight > 0) {
                width = trackWidth;
                height = trackHeight;
            }
            skip(in, body - read);
        }

        private static void skip(DataInputStream in, long count) throws IOException {
            long left = count;
            while (left > 0) {
                long skipped = in.skip(left);
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        throw new EOFException();
                    }
                    skipped = 1;
                }
                left -= skipped;
            }
        }
    }
}
