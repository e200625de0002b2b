/*
 * Drives VideoPlayerActivity opened by a tap in Recent > Video, and DownloadedVideoActivity on its
 * own. Each card tap and dialog answer runs the main looper and then finishBackgroundTasks, so the
 * copy, its toast, dialog and notification have landed before the assertions. Tests cover a
 * download, a status gone before its download, the ask-first dialog in front of shares, offline, a
 * repeated download and a name pointing outside the folder.
 */
package com.app.appworld.statusdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import tabfragment.TabSavedVideoFragment;
import tabfragment.TabVideoFragment;

/** The status video player, from a tap in Recent > Video, and the saved video player. */
public class VideoPlayerTest extends AppTest {

    /** The player that a tap on the only status video opens. */
    VideoPlayerActivity openPlayer(String name) throws Exception {
        // A single status video, so the first row of the grid is that video.
        write(statuses, name);
        MainActivity activity = start();
        tapFirst(find(activity, TabVideoFragment.class));
        // Robolectric only records the started intent, so the player is built from that intent
        // here.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return player;
    }

    static void tap(VideoPlayerActivity player, int id) throws InterruptedException {
        player.findViewById(id).performClick();
        idle();
        // Click handlers may start AsyncTasks; waiting for them and delivering their results puts
        // files, toasts and notifications in place before the checks.
        finishBackgroundTasks();
    }

    /** Answers the shown dialog with one of its buttons, after checking its title. */
    static void answer(String title, int button) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        idle();
        finishBackgroundTasks();
    }

    static Notification notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 911, or null when none was posted.
        return shadowOf(manager).getNotification(911);
    }

    @Test
    public void downloadSavesTheStatusAndNotifies() throws Exception {
        VideoPlayerActivity player = openPlayer("clip.mp4");
        assertEquals(Uri.fromFile(new File(statuses, "clip.mp4")).toString(),
                shadowOf((BetterVideoPlayer) player.findViewById(R.id.player)).getVideoURIString());

        tap(player, R.id.card_download);
        File copy = new File(saved, "clip.mp4");
        // write made the status 3000 bytes, so a complete copy has exactly that length.
        assertEquals(3000, copy.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
        assertEquals("File is Downloaded", ShadowToast.getTextOfLatestToast());
        // Tapping the notification reopens the copy in DownloadedVideoActivity, passing its plain
        // path.
        Intent opens = shadowOf(notification(player).contentIntent).getSavedIntent();
        assertEquals(DownloadedVideoActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(copy.getPath(), opens.getStringExtra("filepath"));

        // A fresh start lists the copy in the Saved > Video grid.
        TabSavedVideoFragment savedVideos = find(start(), TabSavedVideoFragment.class);
        assertEquals(1, grid(savedVideos).getAdapter().getItemCount());
    }

    @Test
    public void aStatusGoneBeforeItsDownloadSaysTheDownloadFailed() throws Exception {
        VideoPlayerActivity player = openPlayer("clip.mp4");
        // Deleting the status after the player opened leaves the download nothing to copy.
        new File(statuses, "clip.mp4").delete();

        tap(player, R.id.card_download);
        // The latest dialog is no longer showing, the toast reports the failure, and no
        // notification was posted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, notification(player));
    }

    @Test
    public void sharesAskForTheDownloadFirstThenOfferTheSavedFile() throws Exception {
        VideoPlayerActivity player = openPlayer("clip.mp4");
        tap(player, R.id.card_whatapp_status);
        // Declining the ask-first dialog saves nothing.
        answer("Download Image First", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(new File(saved, "clip.mp4").exists());

        tap(player, R.id.card_share);
        // Accepting it downloads first, with the network still on.
        answer("Download Video First", AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(saved, "clip.mp4").exists());

        // The saved copy is shared through the FileProvider, whose Uri encodes the space in the
        // folder name as %20.
        String savedUri = PROVIDER + Uri.encode("Status Downloader") + "/clip.mp4";
        tap(player, R.id.card_share);
        // The plain share pins no package, giving "null"; the WhatsApp share below pins
        // com.whatsapp. Both offer the saved copy, not the status.
        assertEquals("null " + savedUri, shared(player));
        tap(player, R.id.card_whatapp_status);
        assertEquals("com.whatsapp " + savedUri, shared(player));
    }

    @Test
    public void offlineTheDownloadAskedForBySharingSaysSo() throws Exception {
        VideoPlayerActivity player = openPlayer("clip.mp4");
        // Clearing the active network makes the connectivity check report no connection.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        tap(player, R.id.card_share);
        answer("Download Video First", AlertDialog.BUTTON_POSITIVE);
        // Offline, the download asked for by the dialog stops at a toast and writes no file.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved, "clip.mp4").exists());
    }

    @Test
    public void aSecondDownloadOffersTheSavedFileOrSavesItUnderANewName() throws Exception {
        // A name with an extra dot shows how the second copy's name is formed.
        VideoPlayerActivity player = openPlayer("clip.v1.mp4");
        tap(player, R.id.card_download);

        tap(player, R.id.card_download);
        // Accepting opens the existing copy in DownloadedVideoActivity with its plain path.
        answer("Wallpaper Already Downloaded", AlertDialog.BUTTON_POSITIVE);
        assertEquals(new File(saved, "clip.v1.mp4").getPath(), started(player, DownloadedVideoActivity.class).getStringExtra("filepath"));

        tap(player, R.id.card_download);
        answer("Wallpaper Already Downloaded", AlertDialog.BUTTON_NEUTRAL);
        // The neutral button saves a second copy: with "clip.v1.mp4" taken, it lands as
        // "clipv1.mp4", without the dot before v1, holding the same 3000 bytes.
        assertEquals(3000, new File(saved, "clipv1.mp4").length());
    }

    @Test
    public void aNameOutsideTheFolderWritesNothing() throws Exception {
        write(statuses, "clip.mp4");
        // The name "../x.mp4" would resolve to the saved folder's parent.
        Intent intent = new Intent().putExtra("name", "../x.mp4")
                .putExtra("filepath", Uri.fromFile(new File(statuses, "clip.mp4")).toString());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        tap(player, R.id.card_download);
        // No x.mp4 appears in the parent folder and no notification is posted.
        assertFalse(new File(saved.getParentFile(), "x.mp4").exists());
        assertEquals(null, notification(player));
    }

    @Test
    public void savedVideoPlaysItsFileAndPausesWhenLeft() {
        // A plain path, as the saved grid and the notification pass it.
        Intent intent = new Intent().putExtra("filepath", new File(saved, "v.mp4").getPath());
        ActivityController<DownloadedVideoActivity> controller = Robolectric.buildActivity(DownloadedVideoActivity.class, intent).setup();
        // The player is the only child of the content frame, since DownloadedVideoActivity sets it
        // directly as the content view.
        BetterVideoPlayer player = (BetterVideoPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Uri.fromFile(new File(saved, "v.mp4")).toString(), shadowOf(player).getVideoURIString());

        controller.pause();
        // Pausing the activity reaches the player through onPause.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
    }
}
