package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.appworld.statusdownload.MainActivity;
import com.app.appworld.statusdownload.R;

/**
 * A saved image with StatusViewImageFragment's Share and WhatsApp share, titled "Saved"; Download
 * is hidden, since the file is saved already.
 */
public class SavedViewImageFragment extends StatusViewImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the view and wires Share and WhatsApp share first, so Download
        // can be hidden after.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((MainActivity) getActivity()).setAppbarTitle("Saved");
        // GONE rather than INVISIBLE, so the hidden action takes no room.
        rootView.findViewById(R.id.tv_downloadImage).setVisibility(View.GONE);
        // The opener passes no "title"; this section's is the one restored on leaving.
        getArguments().putString("title", "Saved");
        return rootView;
    }
}
