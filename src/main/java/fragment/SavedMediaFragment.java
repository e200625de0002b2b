package fragment;

import android.support.v4.app.Fragment;

import tabfragment.TabSavedImageFragment;
import tabfragment.TabSavedVideoFragment;

/**
 * The "Saved" section: RecentStatusFragment's tabs over the saved images and videos.
 */
public class SavedMediaFragment extends RecentStatusFragment {

    @Override
    protected Fragment[] createTabs() {
        // Only the tabs differ. The layout and paging come from RecentStatusFragment.
        return new Fragment[]{new TabSavedImageFragment(this), new TabSavedVideoFragment(this)};
    }
}
