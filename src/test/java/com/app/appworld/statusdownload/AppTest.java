package com.app.appworld.statusdownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Mounted emulated storage with the statuses and saved folders, and the app started on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The FileProvider authority and root path that the shared content URIs must start with.
     */
    static final String PROVIDER = "content://com.app.appworld.statusdownload.provider/external_files/";
    File statuses;
    File saved;

    @Before
    public void mountStorage() throws Exception {
        // FileProvider keeps its roots in a static cache, while each test has external storage of its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Tests that need unmounted storage change the state after this and before start().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The statuses folder the recent grids read, and the app folder where downloads land.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "Status Downloader");
    }

    static File write(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3000 zero bytes. The download tests check copies by this length.
            out.write(new byte[3000]);
        }
        return file;
    }

    static MainActivity start() {
        // setup() runs the whole lifecycle to resumed. idle() then runs what the fragments posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has, frames included. */
    static void idle() {
        // Advancing the clock 100 ms also runs delayed work such as layout frames, not only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the AsyncTasks started so far, then delivers what they posted. */
    static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time, in order. This one runs only after every
        // earlier AsyncTask has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // After 10 seconds await gives up silently and the test carries on.
        done.await(10, TimeUnit.SECONDS);
        // onPostExecute results are posted to the main looper and run only here.
        idle();
    }

    /** The fragment of exactly this class, searched through every nested fragment manager. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fragmentManager, Class<T> type) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Exact class, not instanceof. Otherwise StatusViewImageFragment would match
            // SavedViewImageFragment, and RecentStatusFragment would match SavedMediaFragment.
            if (fragment.getClass() == type) return (T) fragment;
            // Depth-first. The first match in fragment order wins.
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    static RecyclerView grid(Fragment tab) {
        View view = tab.getView();
        View grid = view.findViewById(R.id.card_recycler_image);
        // Image tabs use card_recycler_image, video tabs card_recycler_video.
        return (RecyclerView) (grid != null ? grid : view.findViewById(R.id.card_recycler_video));
    }

    /** The intent that activity started last, checked to start the given class. */
    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, so each started intent is checked
        // once. With none, this throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The package that the last chooser's intent is pinned to, and the stream that it offers. */
    static String shared(Activity activity) {
        // A chooser wraps the send intent in EXTRA_INTENT. An unpinned send has a null package,
        // which prints as "null".
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getPackage() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Taps the first row of a tab's grid. */
    static void tapFirst(Fragment tab) {
        // getChildAt needs a laid-out grid, which the idle in start() provides.
        grid(tab).getChildAt(0).findViewById(R.id.lin_doc).performClick();
        idle();
    }
}
