package utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.app.appworld.statusdownload.R;

import java.io.File;

/**
 * The app's own folder on external storage, and the gallery scan of a saved file.
 */
public class FileUtils {

    /**
     * The folder named by app_name on external storage, ending in a separator.
     */
    public static String getAppPath(Context context) {
        // Example: the tests' saved folder "Status Downloader" under external storage, with a
        // trailing separator.
        return Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name) + File.separator;
    }

    /**
     * Asks the media scanner to scan the file, so that the gallery shows it.
     */
    public static void refreshGallery(Context context, File file) {
        // Null MIME types let the scanner infer the type from the extension. The null callback
        // means nobody learns when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
