/*
 * Shows one row per entry in the file path list, using the card_row_image_video layout. Each row
 * displays the path's image through Glide and shows a FrameLayout play overlay for ".mp4" paths.
 * Row count is the size of the path list the caller passed, held by reference. onBindViewHolder
 * stores each row's position as a tag on lin_row. The click listener, attached once per
 * ViewHolder, reads that tag and forwards it to the OnItemClick callback.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.appworld.statusdownload.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageVideoDataAdapter extends RecyclerView.Adapter<ImageVideoDataAdapter.ViewHolder> {

    private ArrayList<String> filepath, filename;
    public OnItemClick onItemClick;
    Context context;

    public ImageVideoDataAdapter(Context context, ArrayList<String> filepath, ArrayList<String> filename, OnItemClick onItemClick) {
        this.context = context;
        this.filepath = filepath;
        this.filename = filename;
        this.onItemClick = onItemClick;
    }

    @Override
    public ImageVideoDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_image_video, parent, false);
        return new ImageVideoDataAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageVideoDataAdapter.ViewHolder holder, int position) {

        // The match is case-sensitive and checks only the path suffix. INVISIBLE keeps the
        // overlay's space in the layout.
        if (filepath.get(position).endsWith(".mp4")) {
            holder.img_play.setVisibility(View.VISIBLE);
        } else {
            holder.img_play.setVisibility(View.INVISIBLE);

        }
        Glide.with(context).load(filepath.get(position)).into(holder.img_thumb);

        // Holders are reused, so the tag must be refreshed here. Otherwise a click reports the
        // position this holder was first bound to.
        holder.lin_row.setTag(position);
    }

    @Override
    public int getItemCount() {
        return filepath.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_thumb;
        LinearLayout lin_row;
        FrameLayout img_play;

        public ViewHolder(View itemView) {
            super(itemView);

            img_thumb = itemView.findViewById(R.id.tv_country);
            img_play = itemView.findViewById(R.id.img_play);
            lin_row = itemView.findViewById(R.id.lin_doc);
            lin_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting the tag assumes onBindViewHolder has run for this holder. A null tag
                    // would throw a NullPointerException on unboxing.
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
