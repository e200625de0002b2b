package fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.appworld.statusdownload.R;

import tabfragment.TabImageFragment;
import tabfragment.TabVideoFragment;

/**
 * The "Recent Story" section: the statuses' "Image" and "Video" tabs. The tabs write their counts
 * into tabLayout.
 */
public class RecentStatusFragment extends Fragment {
    public TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_pager, container, false);
        // The tabs live in this fragment's child manager, so the two sections' tabs stay apart.
        tabLayout = showTabs(rootView, getChildFragmentManager(), new String[]{"Image", "Video"}, createTabs());
        return rootView;
    }

    /**
     * The image and video tabs of this section.
     */
    protected Fragment[] createTabs() {
        // Each tab gets this fragment so it can write its count into tabLayout.
        return new Fragment[]{new TabImageFragment(this), new TabVideoFragment(this)};
    }

    /**
     * Pages the tabs, labelled by titles, in the tab_pager layout of rootView, and returns the
     * TabLayout over them. Tabs that the fragment manager holds already are shown instead of new ones.
     */
    public static TabLayout showTabs(View rootView, FragmentManager fragmentManager, final String[] titles, final Fragment... tabs) {
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only for positions with no fragment yet in the
        // manager. Restored tabs are reused, and the new array entries stay unused.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                // titles must have at least as many entries as tabs, since getPageTitle indexes it
                // by the same position.
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        // Must come after setAdapter: the tab labels are taken from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        return tabLayout;
    }
}
