/*
 * Feeds a RecyclerView with one row per entry in the file path list, showing each path's image
 * through Glide and a play icon when the path ends in ".mp4". The adapter holds the caller's list
 * by reference, so the row count is that list's current size. Each bind tags the row container
 * with its position. The click listener, set once per ViewHolder, reads that tag back and passes
 * it to the OnItemClick callback.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.appworld.statusdownload.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeDataAdapter extends RecyclerView.Adapter<HomeDataAdapter.ViewHolder> {

    private ArrayList<String> filepath, filename;
    public OnItemClick onItemClick;
    Context context;

    public HomeDataAdapter(Context context, ArrayList<String> filepath, ArrayList<String> filename, OnItemClick onItemClick) {
        this.context = context;
        this.filepath = filepath;
        this.filename = filename;
        this.onItemClick = onItemClick;
    }

    @Override
    public HomeDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_home, parent, false);
        return new HomeDataAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeDataAdapter.ViewHolder holder, int position) {

        // The suffix check is case-sensitive, so "clip.MP4" leaves the icon hidden. INVISIBLE
        // keeps the icon's space in the layout, where GONE would remove it.
        if (filepath.get(position).endsWith(".mp4")) {
            holder.img_play.setVisibility(View.VISIBLE);
        } else {
            holder.img_play.setVisibility(View.INVISIBLE);

        }
        Glide.with(context).load(filepath.get(position)).into(holder.img_thumb);

        // The tag has to be reset on every bind because holders are recycled. A holder first bound
        // at position 0 and later rebound at 7 must report 7 when clicked.
        holder.lin_row.setTag(position);
    }

    @Override
    public int getItemCount() {
        return filepath.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_thumb;
        LinearLayout lin_row;
        private ImageView img_play;

        public ViewHolder(View itemView) {
            super(itemView);

            img_thumb = itemView.findViewById(R.id.tv_country);
            img_play = itemView.findViewById(R.id.img_play);
            lin_row = itemView.findViewById(R.id.lin_doc);
            lin_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is unboxed from an Integer, so a click on a row that was never bound
                    // would throw a NullPointerException.
                    int pos = (int) v.getTag();
                    onItemClick.onListClick(pos);
                }
            });
        }
    }

    public interface OnItemClick {

        void onListClick(int position);

    }
}
