/*
 * Shows a two-column grid of saved outputs. Each tile loads its path either as a still bitmap or
 * as an animated GIF and has a delete button in its corner. A spinner is shown at the start of
 * every bind and hidden when the load succeeds or fails. The tile and the delete button report
 * different actions, onPreview and onDelete, both using the position captured at bind time. This
 * adapter never changes paths itself.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bramerel.repeat.gif.R;

import common.AppConfig;

import java.util.ArrayList;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImagePreviewViewHolder> {

    Context context;
    AppConfig config;
    ArrayList<String> paths;
    ImageActionListener listener;

    public interface ImageActionListener{
        void onPreview(int index);
        void onDelete(int index);
    }

    public ImagePreviewAdapter(Context context, ArrayList<String> paths, ImageActionListener listener){
        this.config = AppConfig.getInstance();
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    public class ImagePreviewViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mainFrame;
        ImageView mainImage;
        ProgressBar progressBar;
        ImageView deleteButton;

        public ImagePreviewViewHolder(View v){
            super(v);
            mainFrame = v.findViewById(R.id.main_frame);
            mainImage = v.findViewById(R.id.main_image);
            progressBar = v.findViewById(R.id.main_progress);
            deleteButton = v.findViewById(R.id.delete);

            // Shown on every tile; nothing in this adapter hides it again.
            deleteButton.setVisibility(View.VISIBLE);
            mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // On a 720x1280 screen this is 360 - 1280 * 2 / 1280 = 358 pixels, with 1-pixel
            // margins at bottom, left and right but none at the top.
            int size = config.screenWidth / 2 - config.screenHeight * 2 / 1280;
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(size, size);
            params0.bottomMargin = config.screenHeight * 1 / 1280;
            params0.leftMargin = config.screenHeight * 1 / 1280;
            params0.rightMargin = config.screenHeight * 1 / 1280;

            mainFrame.setLayoutParams(params0);

            // size is reused for the delete button: 60/720 of the screen width, 60 pixels on a
            // 720-wide screen, pinned to the tile's bottom-right corner.
            size = config.screenWidth * 60 / 720;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
            deleteButton.setLayoutParams(params);
        }
    }

    @Override
    public ImagePreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list, parent, false);

        return new ImagePreviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImagePreviewViewHolder holder, final int position) {

        String path = paths.get(position);
        // Set visible on every bind because a recycled holder may have it hidden from its last
        // load.
        holder.progressBar.setVisibility(View.VISIBLE);
        // A case-sensitive suffix test on the raw path, so a path ending in "PNG" goes to the GIF
        // branch.
        if (path.endsWith("png")){
            // Both callbacks hide the spinner, so a failed load does not leave it spinning.
            // Returning false lets Glide still apply its own result handling to the ImageView.
            Glide.with(context).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.mainImage);
        }
        else{
            // anything that is not a png is loaded as an animation
            Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GifDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.mainImage);
        }

        holder.mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreview(position);
            }
        });

        // Android delivers a tap to the innermost clickable view, so a tap on this button reports
        // onDelete rather than onPreview.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
