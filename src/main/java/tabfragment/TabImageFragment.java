/*
 * Scans the .Statuses media folder under external storage for .jpg files and keeps their paths and
 * names in two parallel lists. These are shown in a two-column grid through ImageVideoDataAdapter.
 * When built with a RecentStatusFragment, it writes the running image count onto that fragment's
 * first tab. Tapping an item opens StatusViewImageFragment with the item's path, name and a title,
 * pushed onto the grandparent container fragment.
 */
package tabfragment;

import adapter.ImageVideoDataAdapter;

import android.annotation.SuppressLint;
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

import com.app.appworld.statusdownload.MainActivity;
import com.app.appworld.statusdownload.R;

import container.BaseContainerFragment;

import fragment.RecentStatusFragment;
import fragment.StatusViewImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class TabImageFragment extends Fragment  implements ImageVideoDataAdapter.OnItemClick{

    RecyclerView recyclerView;
    private FrameLayout flNoFounds;
     /**
      * FilePathStrings and FileNameStrings are parallel: index i in each refers to the same file,
      * and onListClick relies on that pairing.
      */
     private ArrayList<String> FilePathStrings = new ArrayList<>();
     private ArrayList<String> FileNameStrings = new ArrayList<>();
     private File file;
     private int counter;
     private File[] listFile;
    /**
     * Set only by the one-argument constructor; after the system recreates this fragment through
     * the no-argument constructor it is null, hence the null check in the scan.
     */
    RecentStatusFragment recentStatusFragment;


    @SuppressLint("ValidFragment")
    public TabImageFragment(RecentStatusFragment recentStatusFragment ) {
        this.recentStatusFragment = recentStatusFragment;
    }

    @SuppressLint("ValidFragment")
    public TabImageFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_image, container, false);
        recyclerView = rootView.findViewById(R.id.card_recycler_image);
        flNoFounds = rootView.findViewById(R.id.flNoFoundsImage);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!" ,Toast.LENGTH_LONG).show();
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
            // mkdirs creates the folder when it is absent, so the isDirectory check below can pass
            // on a device without it.
            file.mkdirs();
        }
        // When storage is not mounted, file keeps its earlier value, null on first creation, so
        // the scan is skipped and the lists keep their previous contents, empty at first.
        if (file != null && file.isDirectory()) {
            // listFiles returns null on an I/O error; that lists nothing, as an empty folder does.
            listFile = file.listFiles();

            // New lists on every onCreateView, so recreating the view does not append a second
            // copy of files already listed.
            FilePathStrings = new ArrayList<>();
            FileNameStrings = new ArrayList<>();

            for (int i = 0; listFile != null && i < listFile.length; i++) {

                // The match is case-sensitive and on the suffix only, so "a.JPG" or "a.jpeg" is
                // not listed.
                if(listFile[i].getName().endsWith(".jpg")) {

                    FilePathStrings.add(listFile[i].getAbsolutePath());
                    counter = 0;
                    // The loop leaves counter equal to FilePathStrings.size(); after the third
                    // .jpg it is 3 and the tab reads "Image (3)", so the label ends at the total.
                    while (counter < FilePathStrings.size()) {
                        counter++;


                    }
                    if(recentStatusFragment!=null)
                        recentStatusFragment.tabLayout.getTabAt(0).setText("Image ("+counter+")");

                    FileNameStrings.add(listFile[i].getName());
                }
            }
        }
        // The empty-state frame shows exactly when no .jpg was found.
        if (FileNameStrings.size() > 0) {
            flNoFounds.setVisibility(View.GONE);
        } else {
            flNoFounds.setVisibility(View.VISIBLE);
        }

        // Both lists are reversed together so their indices stay paired; the last file in the
        // listing becomes position 0.
        Collections.reverse(FilePathStrings);
         Collections.reverse(FileNameStrings);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        // The adapter receives these two list objects after reversal, and onListClick indexes the
        // same lists with the position it reports.
        RecyclerView.Adapter adapter = new ImageVideoDataAdapter(getActivity(),  FilePathStrings,
                FileNameStrings,this);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onListClick(int pos) {

        // "filepath" feeds the viewer's onCreateView and "title" its onDestroy. The grandparent
        // fragment must be a BaseContainerFragment, or the cast below throws ClassCastException; a
        // missing parent throws NullPointerException.
        StatusViewImageFragment viewImageFragment = new StatusViewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Recent Story");
        bundle.putString("filename", FileNameStrings.get(pos));
        bundle.putString("filepath", FilePathStrings.get(pos));
        viewImageFragment.setArguments(bundle);
        ((BaseContainerFragment) getParentFragment().getParentFragment()).addFragment(viewImageFragment,  true);
        ((MainActivity) getActivity()).backFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
