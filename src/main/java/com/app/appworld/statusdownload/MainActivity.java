package com.app.appworld.statusdownload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import container.BaseContainerFragment;

import fragment.RecentStatusFragment;
import fragment.SavedMediaFragment;

/**
 * The start: the "Recent Story" and "Saved" sections, each a BaseContainerFragment with a back
 * stack of its own, which up and back pop.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pager);
        // Both sections go into the activity's own fragment manager. Each opens its fragments in
        // its own child manager.
        RecentStatusFragment.showTabs(findViewById(android.R.id.content), getSupportFragmentManager(),
                new String[]{"Recent Story", "Saved"},
                new BaseContainerFragment(new RecentStatusFragment()), new BaseContainerFragment(new SavedMediaFragment()));
    }

    public void setAppbarTitle(String title) {
        setTitle(title);
    }

    /**
     * Shows the up arrow, once a fragment has been opened over a section.
     */
    public void backFragment() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is always reported as handled, even when the shown section had nothing to pop.
        popShownSection();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only when the shown section's stack is empty does back go on to the activity and finish
        // it.
        if (!popShownSection()) {
            super.onBackPressed();
        }
    }

    /**
     * Pops the shown section's back stack, and keeps the up arrow only while it has more to pop.
     */
    private boolean popShownSection() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Both sections stay added. The pager marks only the shown page as user-visible, so
            // this picks the shown one.
            if (fragment instanceof BaseContainerFragment && fragment.getUserVisibleHint()) {
                BaseContainerFragment section = (BaseContainerFragment) fragment;
                boolean popped = section.popFragment();
                // Read after the pop, which is immediate, so the count already excludes the popped
                // entry.
                getSupportActionBar().setDisplayHomeAsUpEnabled(section.getChildFragmentManager().getBackStackEntryCount() > 0);
                return popped;
            }
        }
        return false;
    }
}
