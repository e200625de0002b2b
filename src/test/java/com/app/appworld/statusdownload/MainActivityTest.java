/*
 * Starts MainActivity over the emulated storage and checks both sections and their tabs. It then
 * walks one section's back stack: opening an image pushes a fragment and shows the up arrow, up or
 * back pops it, and back finishes the activity only once the stack is empty.
 */
package com.app.appworld.statusdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;

import fragment.RecentStatusFragment;
import fragment.SavedMediaFragment;
import fragment.StatusViewImageFragment;

import org.junit.Test;

import tabfragment.TabImageFragment;

/** The start, and the sections' back stacks. */
public class MainActivityTest extends AppTest {

    /**
     * Joins the first two tab labels with "|", e.g. "Recent Story|Saved"; TabsTest reuses it to
     * read the counts shown in labels.
     */
    static String tabs(TabLayout tabLayout) {
        return tabLayout.getTabAt(0).getText() + "|" + tabLayout.getTabAt(1).getText();
    }

    @Test
    public void startsWithBothSectionsAndTheirTabs() {
        MainActivity activity = start();

        assertEquals("Recent Story|Saved", tabs((TabLayout) activity.findViewById(R.id.tabs)));
        // No files were written, so both sections show plain labels with no counts.
        assertEquals("Image|Video", tabs(find(activity, RecentStatusFragment.class).tabLayout));
        assertEquals("Image|Video", tabs(find(activity, SavedMediaFragment.class).tabLayout));
    }

    @Test
    public void upAndBackPopTheSectionAndOnlyAnEmptyStackLeaves() throws Exception {
        write(statuses, "a.jpg");
        MainActivity activity = start();

        tapFirst(find(activity, TabImageFragment.class));
        assertNotNull(find(activity, StatusViewImageFragment.class));
        assertEquals("Recent Story", activity.getTitle());
        // Opening a fragment over the section shows the up arrow, while the title stays the
        // section's.
        assertTrue(upShown(activity));

        activity.onSupportNavigateUp();
        idle();
        assertNull(find(activity, StatusViewImageFragment.class));
        // After the pop the image grid is back, still listing its one status.
        assertEquals(1, grid(find(activity, TabImageFragment.class)).getAdapter().getItemCount());
        // The section's stack is empty again, so the up arrow goes.
        assertFalse(upShown(activity));

        tapFirst(find(activity, TabImageFragment.class));
        activity.onBackPressed();
        idle();
        assertNull(find(activity, StatusViewImageFragment.class));
        // This back only popped the section, so the activity stays open.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With the section's stack empty, back falls through to the default and finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }

    static boolean upShown(MainActivity activity) {
        // Tests the DISPLAY_HOME_AS_UP bit of the action bar's display options bitmask.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
