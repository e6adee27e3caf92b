/*
 * Shows effect thumbnails loaded from paths with Glide, with a single highlighted item and no lock
 * handling. Tapping an item reports its position to EffectSelectListener and then moves the
 * highlight there through setSelected, which rebinds every row. Item and spinner sizes come from
 * the screen dimensions held in the shared AppConfig.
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
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramerel.repeat.gif.R;

import common.AppConfig;

import java.util.ArrayList;

public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.EffectListViewHolder> {

    Context context;
    AppConfig config;
    ArrayList<String> items;
    EffectSelectListener listener;

    /**
     * Default 0 highlights the first item until setSelected is called; the constructor leaves this
     * initializer in place.
     */
    int selectedIndex = 0;

    public interface EffectSelectListener{
        void onSelect(int index);
    }

    public EffectListAdapter(Context context, ArrayList<String> items, EffectSelectListener listener){
        this.config = AppConfig.getInstance();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Rebinding all rows via notifyDataSetChanged is what hides the select image on the previously
     * highlighted row.
     */
    public void setSelected(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public class EffectListViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mainFrame;
        ImageView thumbImage;
        ProgressBar progressBar;
        ImageView selectImage, border;

        public EffectListViewHolder(View v){
            super(v);
            mainFrame = v.findViewById(R.id.main_frame);
            thumbImage = v.findViewById(R.id.thumb_image);
            selectImage = v.findViewById(R.id.select_image);
            border = v.findViewById(R.id.border);
            progressBar = v.findViewById(R.id.progressBar);

            thumbImage.setBackgroundColor(context.getResources().getColor(R.color.crop_fog));

            // Each item is a fifth of the screen width, 144 pixels on a 720-wide screen, with 720
            // * 5 / 720 = 5 pixels of padding per side.
            int width = config.screenWidth / 5;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            mainFrame.setLayoutParams(params);
            mainFrame.setPadding(config.screenWidth * 5 / 720, config.screenWidth * 5 / 720,
                    config.screenWidth * 5 / 720, config.screenWidth * 5 / 720);

            // 50 pixels on a 1280-tall screen, centered in the frame.
            int progressSize = config.screenHeight * 50 / 1280;
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER);
            progressBar.setLayoutParams(params2);
        }
    }

    @Override
    public EffectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_item, parent, false);

        return new EffectListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final EffectListViewHolder holder, final int position) {

        // Every position, including 0, is loaded from items, so this list has no built-in first
        // entry.
        final String filepath = items.get(position);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The spinner is shown before each load and hidden once the bitmap is ready. Returning
        // false keeps Glide's normal delivery into the ImageView.
        Glide.with(context).load(filepath).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.thumbImage);

        if (selectedIndex == position)
            holder.selectImage.setVisibility(View.VISIBLE);
        else
            holder.selectImage.setVisibility(View.GONE);

        holder.mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the tap before the highlight moves, so during onSelect
                // selectedIndex still holds the previous choice.
                listener.onSelect(position);
                setSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
