/*
 * Opens a status image from Recent > Image and a saved image from Saved > Image, then taps their
 * action views. Download copies the status into the app folder and asks the media scanner to scan
 * it. The shares go through the FileProvider, with or without the WhatsApp package. The saved view
 * hides download and leaves the Saved title after going back.
 */
package com.app.appworld.statusdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import fragment.SavedViewImageFragment;
import fragment.StatusViewImageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import tabfragment.TabImageFragment;
import tabfragment.TabSavedImageFragment;

/** A status image and a saved image, opened from their grids, with their actions. */
public class ViewImageTest extends AppTest {

    /**
     * Runs only the main looper after the click and awaits no background tasks, unlike the video
     * player's tap, so the checks come right after it.
     */
    static void tap(Fragment view, int id) {
        view.getView().findViewById(id).performClick();
        idle();
    }

    static StatusViewImageFragment openStatus(MainActivity activity) {
        tapFirst(find(activity, TabImageFragment.class));
        return find(activity, StatusViewImageFragment.class);
    }

    @Test
    public void statusImageShowsAndDownloadCopiesItIntoTheAppFolder() throws Exception {
        File image = write(statuses, "a.jpg");
        MainActivity activity = start();
        StatusViewImageFragment view = openStatus(activity);
        // A drawable on the image view shows that the status image was loaded.
        assertNotNull(((ImageView) view.getView().findViewById(R.id.full_image_view)).getDrawable());

        tap(view, R.id.tv_downloadImage);
        File copy = new File(saved, "a.jpg");
        // The copy must match the status byte for byte, all 3000 bytes that write put in.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
        assertEquals("Download Complate", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfAVanishedStatusSaysError() throws Exception {
        File image = write(statuses, "a.jpg");
        MainActivity activity = start();
        StatusViewImageFragment view = openStatus(activity);

        // Deleted only after the view opened, so the view shows but the download finds the file
        // gone.
        image.delete();
        tap(view, R.id.tv_downloadImage);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusImageSharesThroughTheFileProvider() throws Exception {
        write(statuses, "a.jpg");
        MainActivity activity = start();
        StatusViewImageFragment view = openStatus(activity);

        tap(view, R.id.tv_shareImage);
        // A status image is shared from where it lies, so the provider path is under the statuses
        // folder, not the app folder.
        assertEquals("null " + PROVIDER + "WhatsApp/Media/.Statuses/a.jpg", shared(activity));
        tap(view, R.id.tv_whatapp_status);
        assertEquals("com.whatsapp " + PROVIDER + "WhatsApp/Media/.Statuses/a.jpg", shared(activity));
    }

    @Test
    public void savedImageShowsUnderSavedWithSharesButNoDownload() throws Exception {
        write(saved, "s.jpg");
        MainActivity activity = start();
        tapFirst(find(activity, TabSavedImageFragment.class));
        SavedViewImageFragment view = find(activity, SavedViewImageFragment.class);

        assertEquals("Saved", activity.getTitle());
        assertEquals(View.GONE, view.getView().findViewById(R.id.tv_downloadImage).getVisibility());
        tap(view, R.id.tv_whatapp_status);
        // A saved image is shared from the saved folder, with the space in its name encoded.
        assertEquals("com.whatsapp " + PROVIDER + Uri.encode("Status Downloader") + "/s.jpg", shared(activity));

        // Back pops the viewer off the section's stack, and the title afterwards is still the
        // section's own, "Saved".
        activity.onBackPressed();
        idle();
        assertEquals("Saved", activity.getTitle());
    }
}
