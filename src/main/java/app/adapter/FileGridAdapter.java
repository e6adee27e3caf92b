/*
 * Shows image files as a two-column grid of square thumbnails loaded from disk by Glide. Entries
 * in the path list that equal a marker string stand for native ad slots. The holder sizes the
 * thumbnail frame and the ad container to the same square, and onBindViewHolder shows exactly one
 * of them depending on the entry. Taps on a thumbnail go to FileActionListener by position; ad
 * entries get no tap handler from this adapter.
 */
package app.adapter;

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

import com.bumptech.glide.Glide;
import com.bramerel.repeat.gif.R;

import common.AppConfig;
import common.AdManager;

import java.io.File;
import java.util.ArrayList;

public class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.FileViewHolder> {

    Context context;
    AppConfig config;
    ArrayList<String> files;
    FileActionListener listener;

    public interface FileActionListener{
        void onFileSelected(int index);
    }

    public FileGridAdapter(Context context, ArrayList<String> files, FileActionListener listener){
        this.config = AppConfig.getInstance();
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mainFrame;
        ImageView thumbImage;
        ProgressBar progressBar;
        TextView titleText;
        FrameLayout adBar;

        public FileViewHolder(View v){
            super(v);
            mainFrame = v.findViewById(R.id.main_frame);
            thumbImage = v.findViewById(R.id.main_image);
            progressBar = v.findViewById(R.id.main_progress);
            titleText = v.findViewById(R.id.main_text);
            adBar = v.findViewById(R.id.adbar);

            // The list layout has a title row, which this grid hides so only the image shows.
            titleText.setVisibility(View.GONE);

            thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // On a 720x1280 screen this is 360 - 2 = 358 pixels, with 1-pixel margins on all four
            // sides.
            int size = config.screenWidth / 2 - config.screenHeight * 2 / 1280;
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(size, size);
            params0.topMargin = config.screenHeight * 1 / 1280;
            params0.leftMargin = config.screenHeight * 1 / 1280;
            params0.rightMargin = config.screenHeight * 1 / 1280;
            params0.bottomMargin = config.screenHeight * 1 / 1280;

            mainFrame.setLayoutParams(params0);

            // The ad container gets the same square and margins as the thumbnail, so swapping one
            // for the other keeps grid cells aligned.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.topMargin = config.screenHeight * 1 / 1280;
            params.bottomMargin = config.screenHeight * 1 / 1280;
            params.leftMargin = config.screenHeight * 1 / 1280;
            params.rightMargin = config.screenHeight * 1 / 1280;
            adBar.setLayoutParams(params);
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list, parent, false);

        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {

        String path = files.get(position);

        // entries with this marker path hold a native ad slot
        if (path.equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")){
            holder.adBar.setVisibility(View.VISIBLE);
            holder.mainFrame.setVisibility(View.GONE);

            // The thumbnail frame is hidden in this branch, so any click listener left on it from
            // an earlier bind of this recycled holder cannot be reached.
            AdManager.getInstance().showNativeAd(context, holder.adBar, R.layout.native_app_install);
        }
        else{

            holder.adBar.setVisibility(View.GONE);
            holder.mainFrame.setVisibility(View.VISIBLE);

            // Paths are loaded as local files, and the placeholder shows while the bitmap is
            // decoded.
            Glide.with(context).load(new File(files.get(position))).asBitmap().placeholder(R.drawable.empty_photo).into(holder.thumbImage);

            // A tap anywhere on the thumbnail reports onFileSelected with the position captured at bind
            // time. This grid has no separate delete button.
            holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFileSelected(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
