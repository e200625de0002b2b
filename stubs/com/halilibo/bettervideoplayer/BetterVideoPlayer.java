package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the BetterVideoPlayer library (no registry serves it): a plain VideoView that
 * plays the source it is given once prepared and reports its events to the callback, if one is
 * set. It has no controls of its own.
 */
public class BetterVideoPlayer extends VideoView {
    private BetterVideoCallback callback;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (callback != null) callback.onBuffering(percent);
                    }
                });
                if (callback != null) callback.onPrepared(BetterVideoPlayer.this);
                // Playback starts as soon as the source is prepared, unlike the library's player,
                // which waits for start() unless auto-play is set.
                start();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) callback.onCompletion(BetterVideoPlayer.this);
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) callback.onError(BetterVideoPlayer.this, new Exception("Playback error " + what + ", " + extra));
                return true;
            }
        });
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        setVideoURI(source);
        if (callback != null) callback.onPreparing(this);
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) callback.onStarted(this);
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) callback.onPaused(this);
    }
}
