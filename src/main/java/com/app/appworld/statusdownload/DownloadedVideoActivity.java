/*
 * Builds a BetterVideoPlayer in code as the whole content view, points it at the file Uri made
 * from the "filepath" extra, and pauses playback in onPause so the video stops once the screen is
 * left.
 */
package com.app.appworld.statusdownload;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.io.File;

/**
 * Plays a saved video from the "filepath" extra.
 */
public class DownloadedVideoActivity extends AppCompatActivity {
    private BetterVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new BetterVideoPlayer(this);
        setContentView(player);
        // The extra must be a plain file path, not a Uri string; Uri.fromFile turns it into the
        // file Uri the player takes.
        player.setSource(Uri.fromFile(new File(getIntent().getStringExtra("filepath"))));
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }
}
