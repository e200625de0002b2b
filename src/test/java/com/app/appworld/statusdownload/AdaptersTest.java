/*
 * Drives two RecyclerView adapters directly, with no screen around them. Each test builds an
 * adapter over two items, one .jpg and one .mp4, then binds and taps each row through row. It
 * checks the play badge of each row and the positions that the adapter's click callback reported
 * into tapped, in tap order.
 */
package com.app.appworld.statusdownload;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import adapter.HomeDataAdapter;
import adapter.ImageListAdapter;

import model.ImageListBeen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The adapters that no screen creates: their rows, play badges and reported taps. */
public class AdaptersTest extends AppTest {
    /**
     * Filled by tapped::add, which each adapter gets as its listener, so the list holds positions
     * in the order the rows were tapped.
     */
    final ArrayList<Integer> tapped = new ArrayList<>();

    /** Binds the row at position, taps its clickable part, and returns its view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    View row(RecyclerView.Adapter adapter, int position, int clickable) {
        // A plain FrameLayout serves as parent and 0 as the view type; each call makes a new
        // holder, so rows share no state.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        // The click goes to the clickable part given by the caller, which differs between
        // adapters: lin_doc or lin_fileList.
        holder.itemView.findViewById(clickable).performClick();
        return holder.itemView;
    }

    static int badge(View row) {
        return row.findViewById(R.id.img_play).getVisibility();
    }

    @Test
    public void homeDataAdapterBadgesOnlyMp4AndReportsTheTappedRow() {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/s/a.jpg", "/s/b.mp4"));
        HomeDataAdapter adapter = new HomeDataAdapter(RuntimeEnvironment.getApplication(), paths, null, tapped::add);

        assertEquals(2, adapter.getItemCount());
        assertEquals(View.INVISIBLE, badge(row(adapter, 0, R.id.lin_doc)));
        assertEquals(View.VISIBLE, badge(row(adapter, 1, R.id.lin_doc)));
        // Rows 0 and 1 were each tapped once by row, in that order, so exactly [0, 1] is expected.
        assertEquals(Arrays.asList(0, 1), tapped);
    }

    @Test
    public void imageListAdapterShowsNamesBadgesMp4AndReportsTheTappedRow() {
        ImageListBeen been = new ImageListBeen();
        been.data = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            // Data is an inner class, so each instance is created through the enclosing been.
            ImageListBeen.Data data = been.new Data();
            data.file_name = name;
            data.thumb = "/s/" + name;
            been.data.add(data);
        }
        ImageListAdapter adapter = new ImageListAdapter(RuntimeEnvironment.getApplication(), tapped::add, been);

        View first = row(adapter, 0, R.id.lin_fileList);
        View second = row(adapter, 1, R.id.lin_fileList);
        assertEquals("a.jpg", ((TextView) first.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals(View.INVISIBLE, badge(first));
        // Only the .mp4 row shows the play badge; the .jpg row keeps it INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, badge(second));
        assertEquals(Arrays.asList(0, 1), tapped);
    }
}
