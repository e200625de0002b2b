/*
 * Lists the .mp4 files in the folder named by the app_name string under external storage and shows
 * them in a two-column grid of paired paths and names. When built with a SavedMediaFragment, it
 * writes the running video count onto that fragment's second tab. A tap starts
 * DownloadedVideoActivity with the chosen file's path.
 */
package tabfragment;

import adapter.ImageVideoDataAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.appworld.statusdownload.DownloadedVideoActivity;
import com.app.appworld.statusdownload.R;

import fragment.SavedMediaFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class TabSavedVideoFragment extends Fragment  implements ImageVideoDataAdapter.OnItemClick{

    RecyclerView recyclerView;
    private FrameLayout flNoFounds;
    /**
     * Paired lists: the path and name at one index refer to the same .mp4 file.
     */
    private ArrayList<String> FilePathStrings = new ArrayList<>();
    private ArrayList<String> FileNameStrings = new ArrayList<>();
    private File file;
    private int counter;
    private File[] listFile;
    /**
     * Null when the system recreates this fragment through the no-argument constructor, so the tab
     * label is then left unchanged.
     */
    SavedMediaFragment savedMediaFragment;

    @SuppressLint("ValidFragment")
    public TabSavedVideoFragment(SavedMediaFragment savedMediaFragment) {
        this.savedMediaFragment = savedMediaFragment;
    }

    public TabSavedVideoFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_video, container, false);
        recyclerView = rootView.findViewById(R.id.card_recycler_video);
        flNoFounds = rootView.findViewById(R.id.flNoFoundsVideo);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!" ,Toast.LENGTH_LONG).show();
        } else {
            // This is the same folder the saved-image tab scans; the suffix filter below splits
            // videos from images.
            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name));
            file.mkdirs();
        }
        // A null file, from storage never being mounted, skips the scan, and the lists keep their
        // earlier contents, empty at first.
        if (file != null && file.isDirectory()) {
            // listFiles returns null on an I/O error; that lists nothing, as an empty folder does.
            listFile = file.listFiles();

            // New lists on every onCreateView stop repeated view creation from doubling the
            // entries.
            FilePathStrings = new ArrayList<>();
            FileNameStrings = new ArrayList<>();

            for (int i = 0; listFile != null && i < listFile.length; i++) {

                // The suffix test is case-sensitive, so "clip.MP4" is not listed.
                if(listFile[i].getName().endsWith(".mp4")) {

                    FilePathStrings.add(listFile[i].getAbsolutePath());
                    counter = 0;
                    // counter ends equal to the number of .mp4 files so far, e.g. 4 after the
                    // fourth, giving "Video (4)".
                    while (counter < FilePathStrings.size()) {
                        counter++;

                    }
                    // Index 1 is the video tab; index 0 belongs to the saved-image tab.
                    if(savedMediaFragment!=null)
                        savedMediaFragment.tabLayout.getTabAt(1).setText("Video ("+counter+")");
                    FileNameStrings.add(listFile[i].getName());
                }
            }
        }
        if (FileNameStrings.size() > 0) {
            flNoFounds.setVisibility(View.GONE);
        } else {
            flNoFounds.setVisibility(View.VISIBLE);
        }

        // Reversed together so each path keeps its name; the last file in the listing shows first.
        Collections.reverse(FilePathStrings);
        Collections.reverse(FileNameStrings);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.Adapter adapter = new ImageVideoDataAdapter(getActivity(),  FilePathStrings,
                FileNameStrings,this);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onListClick(int pos) {

        Intent videoPlayer = new Intent(getActivity(), DownloadedVideoActivity.class);
        videoPlayer.putExtra("filepath", FilePathStrings.get(pos));
        startActivity(videoPlayer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
