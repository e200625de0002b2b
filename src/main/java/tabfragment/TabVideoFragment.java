/*
 * Scans the .Statuses media folder under external storage for .mp4 files, keeps paired path and
 * name lists, and shows them in a two-column grid through ImageVideoDataAdapter. When built with a
 * RecentStatusFragment, it writes the running video count onto that fragment's second tab. A tap
 * starts VideoPlayerActivity with the chosen file's URL and name.
 */
package tabfragment;

import adapter.ImageVideoDataAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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

import com.app.appworld.statusdownload.R;
import com.app.appworld.statusdownload.VideoPlayerActivity;

import fragment.RecentStatusFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class TabVideoFragment extends Fragment  implements ImageVideoDataAdapter.OnItemClick{

    RecyclerView recyclerView;
    private FrameLayout flNoFounds;
    /**
     * Parallel lists: index i in both refers to one .mp4 file, and onListClick reads both with the
     * same position.
     */
    private ArrayList<String> FilePathStrings = new ArrayList<>();
    private ArrayList<String> FileNameStrings = new ArrayList<>();
    private File file;
    private int counter;
    private File[] listFile;

    /**
     * Set only by the one-argument constructor, so it is null once the system recreates this
     * fragment through the no-argument one.
     */
    RecentStatusFragment recentStatusFragment;

    @SuppressLint("ValidFragment")
    public TabVideoFragment(RecentStatusFragment recentStatusFragment) {
        this.recentStatusFragment = recentStatusFragment;
    }

    public TabVideoFragment() {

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
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
            // mkdirs creates the folder when absent so the isDirectory check can pass.
            file.mkdirs();
        }
        // Without mounted storage, file keeps its earlier value, null at first, and the scan is
        // skipped, leaving the lists as they were.
        if (file != null && file.isDirectory()) {
            // listFiles returns null on an I/O error; that lists nothing, as an empty folder does.
            listFile = file.listFiles();

            // Rebuilt per scan so a recreated view does not list files twice.
            FilePathStrings = new ArrayList<>();
            FileNameStrings = new ArrayList<>();

            for (int i = 0; listFile != null && i < listFile.length; i++) {

                // Case-sensitive suffix match: "a.MP4" is skipped.
                if(listFile[i].getName().endsWith(".mp4")) {

                    FilePathStrings.add(listFile[i].getAbsolutePath());
                    counter = 0;
                    // counter ends equal to the list size, e.g. 5 after the fifth match, so the
                    // label becomes "Video (5)".
                    while (counter < FilePathStrings.size()) {
                        counter++;

                    }
                    if(recentStatusFragment!=null)
                        recentStatusFragment.tabLayout.getTabAt(1).setText("Video ("+counter+")");
                    FileNameStrings.add(listFile[i].getName());
                }
            }
        }
        // The empty-state frame shows only when no .mp4 was found.
        if (FileNameStrings.size() > 0) {
            flNoFounds.setVisibility(View.GONE);
        } else {
            flNoFounds.setVisibility(View.VISIBLE);
        }

       // Both lists are reversed in step, so positions still pair path with name and the
       // last-listed file comes first.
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

        // The player plays "filepath" and downloads from it as a URL, so it gets the file:// URL
        // of the selected status, as "filedownload" does; "name" is the name it saves under.
        Intent videoPlayer = new Intent(getActivity(), VideoPlayerActivity.class);
        String fileUrl = Uri.fromFile(new File(FilePathStrings.get(pos))).toString();
        videoPlayer.putExtra("filepath", fileUrl);
        videoPlayer.putExtra("filedownload", fileUrl);
        videoPlayer.putExtra("name", FileNameStrings.get(pos));
        startActivity(videoPlayer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
