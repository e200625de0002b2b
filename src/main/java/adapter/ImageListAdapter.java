/*
 * Displays the entries of an ImageListBeen's data list, each with a thumbnail loaded from the
 * entry's thumb value, its file name as text, and a play overlay when file_name ends in ".mp4". A
 * progress bar covers each row until Glide reports the load finished or failed. The adapter reads
 * imageListBeen.data on every call, so the counts and rows follow that list's current contents.
 * Clicks work through the same position tag: onBindViewHolder stores the index on the row
 * container, and the listener created once in the ViewHolder hands it to OnItemClick.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.appworld.statusdownload.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import model.ImageListBeen;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    public OnItemClick onItemClick;
    ImageListBeen imageListBeen;

    Context context;
    boolean favorite = true;

    public ImageListAdapter(Context context, OnItemClick onItemClick, ImageListBeen imageListBeen) {
        this.onItemClick = onItemClick;
        this.imageListBeen = imageListBeen;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        // Whether a row is a video is decided from file_name, not from the thumb value that is
        // actually loaded.
        if (imageListBeen.data.get(i).file_name.endsWith(".mp4")) {
            viewHolder.img_play.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_play.setVisibility(View.INVISIBLE);
        }

        // DiskCacheStrategy.ALL makes Glide keep both the downloaded source and the resized result
        // on disk, so re-scrolled rows reload without refetching.
        Glide
                .with(context)
                .load(imageListBeen.data.get(i).thumb)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The spinner is hidden on failure as well, or a broken thumb would leave
                        // it spinning. Returning false lets Glide go on with its default failure
                        // handling.
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false tells Glide the event was not consumed, so it still sets
                        // the drawable into categoryImage. Returning true would leave the image
                        // empty.
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.categoryImage);
        viewHolder.tv_categoryName.setText(imageListBeen.data.get(i).file_name);
        // The position must be rewritten on each bind because the holder may have been recycled
        // from another index.
        viewHolder.linearLayout.setTag(i);
    }

    @Override
    public int getItemCount() {
        return imageListBeen.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView categoryImage;
        private TextView tv_categoryName;
        private LinearLayout linearLayout;
        FrameLayout img_play;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            img_play = view.findViewById(R.id.img_play);
            progressBar = view.findViewById(R.id.progress);
            tv_categoryName = view.findViewById(R.id.tv_file_name);
            categoryImage = view.findViewById(R.id.iv_fileList);
            linearLayout = view.findViewById(R.id.lin_fileList);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag stored during onBindViewHolder becomes the position passed to the
                    // callback.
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
