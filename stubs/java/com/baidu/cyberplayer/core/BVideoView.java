// Stand-in for the Baidu CyberPlayer video view (native player, no registry build): keeps the path
// it is given and simulates playback on the main looper's clock: start prepares (onPrepared), the
// position (in seconds) runs while playing, and onCompletion comes at the end of a fixed duration.
// An empty path reports onError.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public static final int DURATION = 600;
    private static final int ERROR_NO_SOURCE = 1;

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    private static String accessKey;
    private static String secretKey;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private int decodeMode;
    private String path;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private int basePosition;
    private long startedAt;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the keys, which nothing here reads; the Baidu SDK uses them to authenticate the
     * player.
     */
    public static void setAKSK(String ak, String sk) {
        accessKey = ak;
        secretKey = sk;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    /**
     * The mode is stored but never read, so it has no effect here, unlike the Baidu player, which
     * picks hardware or software decoding by it.
     */
    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        if (path == null || path.isEmpty()) {
            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(ERROR_NO_SOURCE, 0);
                }
            });
        } else if (prepared) {
            play();
        } else if (!preparing) {
            preparing = true;
            if (infoListener != null) {
                infoListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
            }
            handler.post(() -> {
                if (!preparing) {
                    return;
                }
                preparing = false;
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (infoListener != null) {
                    infoListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
                }
                play();
            });
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void resume() {
        start();
    }

    public void seekTo(int seconds) {
        basePosition = Math.max(0, Math.min(seconds, DURATION));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(completion);
        playing = false;
        preparing = false;
        prepared = false;
        basePosition = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return prepared ? DURATION : 0;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return (int) Math.min(DURATION, basePosition + (SystemClock.uptimeMillis() - startedAt) / 1000);
    }

    private void play() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, (DURATION - basePosition) * 1000L);
    }

    private void complete() {
        playing = false;
        basePosition = DURATION;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }
}
