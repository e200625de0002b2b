/*
 * Writes files into the statuses and saved folders before starting the app, then checks the four
 * grids. Tests cover how many rows each lists, the counts added to the section's tab labels, the
 * empty views when nothing matches or storage is unmounted, and what a tap opens. A tap opens
 * either a fragment inside the section or a player activity with its extras.
 */
package com.app.appworld.statusdownload;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import fragment.RecentStatusFragment;
import fragment.SavedMediaFragment;
import fragment.SavedViewImageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tabfragment.TabImageFragment;
import tabfragment.TabSavedImageFragment;
import tabfragment.TabSavedVideoFragment;
import tabfragment.TabVideoFragment;

/** The four grids: what they list, their labels, the empty view, and where a tap leads. */
public class TabsTest extends AppTest {

    /**
     * Visibility of a tab's empty view, whose id differs per tab, e.g. flNoFoundsImage or
     * flNoFoundsVideo.
     */
    static int emptyView(Fragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility();
    }

    @Test
    public void recentGridsListOnlyTheirOwnFilesAndCountThemInTheLabels() throws Exception {
        write(statuses, "a.jpg");
        write(statuses, "b.jpg");
        write(statuses, "c.mp4");
        // note.txt matches neither grid, so images count 2 and videos 1 of the four files.
        write(statuses, "note.txt");
        MainActivity activity = start();

        TabImageFragment images = find(activity, TabImageFragment.class);
        assertEquals(2, grid(images).getAdapter().getItemCount());
        assertEquals(View.GONE, emptyView(images, R.id.flNoFoundsImage));
        assertEquals(1, grid(find(activity, TabVideoFragment.class)).getAdapter().getItemCount());
        // Labels gain counts once files are listed: "Image (2)|Video (1)" here.
        assertEquals("Image (2)|Video (1)", MainActivityTest.tabs(find(activity, RecentStatusFragment.class).tabLayout));
    }

    @Test
    public void aFolderWithoutMatchingFilesShowsTheEmptyView() throws Exception {
        write(statuses, "note.txt");
        MainActivity activity = start();

        TabVideoFragment videos = find(activity, TabVideoFragment.class);
        assertEquals(0, grid(videos).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyView(videos, R.id.flNoFoundsVideo));
        // With no matching file the labels stay plain, with no "(0)".
        assertEquals("Image|Video", MainActivityTest.tabs(find(activity, RecentStatusFragment.class).tabLayout));
    }

    @Test
    public void unmountedStorageSaysSoAndShowsTheEmptyView() throws Exception {
        write(statuses, "a.jpg");
        // Set after mountStorage, so the app starts with storage reported removed even though
        // a.jpg exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity activity = start();

        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        // The grid falls back to its empty view alongside the toast.
        assertEquals(View.VISIBLE, emptyView(find(activity, TabImageFragment.class), R.id.flNoFoundsImage));
    }

    @Test
    public void aTappedRecentVideoOpensThePlayerOnIt() throws Exception {
        File clip = write(statuses, "clip.mp4");
        MainActivity activity = start();

        tapFirst(find(activity, TabVideoFragment.class));
        Intent intent = started(activity, VideoPlayerActivity.class);
        // The status player gets the file Uri string both as "filepath" and "filedownload", and
        // the bare name as "name"; the saved paths below are plain absolute paths instead.
        assertEquals(Uri.fromFile(clip).toString(), intent.getStringExtra("filepath"));
        assertEquals(Uri.fromFile(clip).toString(), intent.getStringExtra("filedownload"));
        assertEquals("clip.mp4", intent.getStringExtra("name"));
    }

    @Test
    public void aTappedSavedImageOpensInTheSavedSection() throws Exception {
        File image = write(saved, "s.jpg");
        write(saved, "v.mp4");
        MainActivity activity = start();
        // The saved folder's counts show in the Saved section's labels, one image and one video.
        assertEquals("Image (1)|Video (1)", MainActivityTest.tabs(find(activity, SavedMediaFragment.class).tabLayout));

        tapFirst(find(activity, TabSavedImageFragment.class));
        // A saved image opens as a fragment inside the section, not as an activity, with the
        // absolute path in its "filepath" argument.
        assertEquals(image.getAbsolutePath(), find(activity, SavedViewImageFragment.class).getArguments().getString("filepath"));
    }

    @Test
    public void aTappedSavedVideoOpensTheSavedVideoPlayer() throws Exception {
        File video = write(saved, "v.mp4");
        MainActivity activity = start();

        tapFirst(find(activity, TabSavedVideoFragment.class));
        // A saved video opens DownloadedVideoActivity instead, with the plain path.
        assertEquals(video.getAbsolutePath(), started(activity, DownloadedVideoActivity.class).getStringExtra("filepath"));
    }
}
