/*
 * Lists the .jpg files in the app's own folder under external storage, the folder named by the
 * app_name string, as a two-column grid of paired paths and names. When built with a
 * SavedMediaFragment, it writes the running count onto that fragment's first tab. A tap opens
 * SavedViewImageFragment with the item's name and path on the grandparent container. The scan
 * repeats on every onCreateView, so the grid reflects the folder each time the view is rebuilt.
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

import fragment.SavedMediaFragment;
import fragment.SavedViewImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class TabSavedImageFragment extends Fragment implements ImageVideoDataAdapter.OnItemClick{

    RecyclerView recyclerView;
    private FrameLayout flNoFounds;
    /**
     * Parallel lists: the path and name at the same index describe one file, and onListClick reads
     * both by that index.
     */
    private ArrayList<String> FilePathStrings = new ArrayList<>();
    private ArrayList<String> FileNameStrings = new ArrayList<>();
    private File file;
    private int counter;
    private File[] listFile;
    /**
     * Non-null only when the one-argument constructor was used; instances recreated by the system
     * or made by newInstance leave it null.
     */
    SavedMediaFragment savedMediaFragment;

    /**
     * Builds an instance through the no-argument constructor with "index" in its arguments; such
     * an instance has no SavedMediaFragment, so its scan updates no tab label.
     */
    public static TabSavedImageFragment newInstance(int index) {
        TabSavedImageFragment f = new TabSavedImageFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }
    @SuppressLint("ValidFragment")
    public TabSavedImageFragment(SavedMediaFragment savedMediaFragment) {
        this.savedMediaFragment = savedMediaFragment;
    }

    public TabSavedImageFragment() {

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
            // The folder sits directly under the external storage root and is named by the
            // app_name resource, so changing that string changes where this tab looks.
            file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name));
            file.mkdirs();
        }
        // With storage unmounted, file stays as before (null on first creation), the scan is
        // skipped, and the lists keep their earlier contents.
        if (file != null && file.isDirectory()) {
            // listFiles returns null on an I/O error; that lists nothing, as an empty folder does.
            listFile = file.listFiles();

            // Fresh lists per scan keep a rebuilt view from listing the same files twice.
            FilePathStrings = new ArrayList<>();
            FileNameStrings = new ArrayList<>();

            for (int i = 0; listFile != null && i < listFile.length; i++) {

                // Only names ending exactly in lowercase ".jpg" are taken; other files in the
                // folder, such as .mp4 ones, are left to the video tab.
                if(listFile[i].getName().endsWith(".jpg")) {

                    FilePathStrings.add(listFile[i].getAbsolutePath());
                    counter = 0;
                    // counter ends equal to the list size, e.g. 2 after the second match, giving
                    // the label "Image (2)".
                    while (counter < FilePathStrings.size()) {
                        counter++;

                    }

                    // Tab 0 is this image tab on the SavedMediaFragment tab layout.
                    if(savedMediaFragment!=null)
                        savedMediaFragment.tabLayout.getTabAt(0).setText("Image ("+counter+")");

                    FileNameStrings.add(listFile[i].getName());
                }
            }
        }
        // The no-files frame is visible only when the scan added nothing.
        if (FileNameStrings.size() > 0) {
            flNoFounds.setVisibility(View.GONE);
        } else {
            flNoFounds.setVisibility(View.VISIBLE);
        }

        // Reversing both lists together keeps each path beside its name while putting the
        // last-listed file first.
        Collections.reverse(FilePathStrings);
        Collections.reverse(FileNameStrings);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        // The adapter is given the reversed lists that onListClick later indexes by adapter
        // position.
        RecyclerView.Adapter adapter = new ImageVideoDataAdapter(getActivity(),  FilePathStrings,
                FileNameStrings,this);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onListClick(int pos) {

        // The grandparent must be a BaseContainerFragment for the cast below; otherwise it throws
        // ClassCastException.
        SavedViewImageFragment savedViewImageFragment = new SavedViewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filename", FileNameStrings.get(pos));
        bundle.putString("filepath", FilePathStrings.get(pos));
        savedViewImageFragment.setArguments(bundle);
        ((BaseContainerFragment) getParentFragment().getParentFragment()).addFragment(savedViewImageFragment,  true);
        ((MainActivity) getActivity()).backFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
