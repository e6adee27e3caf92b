/*
 * Shows a strip of effect thumbnails with one selectable item. Item 0 is a fixed "none" entry; the
 * rest are loaded from paths with Glide. Lock state comes from config.lockStates, indexed by the
 * same position as items: "0" lets the effect be picked, and any other value shows a lock overlay
 * and routes taps to onLocked instead of onSelect. selectedIndex is the only selection state;
 * setSelected updates it and rebinds every row so only the chosen row shows its select image.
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

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    Context context;
    AppConfig config;
    ArrayList<String> items;
    EffectActionListener listener;

    /**
     * Starts at 0, so the "none" entry at position 0 is highlighted until something else is
     * chosen.
     */
    int selectedIndex = 0;

    public interface EffectActionListener{
        void onSelect(int index);
        void onLocked(int index);
    }

    public EffectAdapter(Context context, ArrayList<String> items, EffectActionListener listener){
        this.config = AppConfig.getInstance();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedIndex = 0;
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the select image from the previously
     * chosen row. Callers outside the adapter can also use this to sync the highlight.
     */
    public void setSelected(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mainFrame;
        ImageView thumbImage;
        ProgressBar progressBar;
        ImageView selectImage, border;

        public EffectViewHolder(View v){
            super(v);
            mainFrame = v.findViewById(R.id.main_frame);
            thumbImage = v.findViewById(R.id.thumb_image);
            selectImage = v.findViewById(R.id.select_image);
            border = v.findViewById(R.id.border);
            progressBar = v.findViewById(R.id.progressBar);
            // The border view serves as the lock overlay. Its image is set once here, and each
            // bind changes only its visibility.
            border.setImageResource(R.drawable.lock);

            thumbImage.setBackgroundColor(context.getResources().getColor(R.color.crop_fog));

            // Item side is a fixed fraction of the screen width. On a 720-pixel-wide screen it is
            // 720 / 7.5 = 96 pixels, with 720 * 5 / 720 = 5 pixels of padding on every side.
            int itemSize = (int)(config.screenWidth / 7.5);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
            mainFrame.setLayoutParams(params);
            mainFrame.setPadding(config.screenWidth * 5 / 720, config.screenWidth * 5 / 720,
                    config.screenWidth * 5 / 720, config.screenWidth * 5 / 720);

            // The spinner is 50/1280 of the screen height, 50 pixels on a 1280-tall screen,
            // centered over the thumbnail.
            int progressSize = config.screenHeight * 50 / 1280;
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER);
            progressBar.setLayoutParams(params2);
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_item, parent, false);

        return new EffectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder holder, final int position) {

        // Position 0 shows a built-in drawable instead of loading items.get(0), and it never shows
        // the lock overlay. Both branches set the same views' visibility because holders are
        // recycled between positions.
        if (position == 0){
            holder.mainFrame.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.thumbImage.setImageResource(R.drawable.no);
            holder.border.setVisibility(View.GONE);
        }
        else{

            holder.mainFrame.setVisibility(View.VISIBLE);
            final String filepath = items.get(position);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Returning false from both callbacks lets Glide deliver the result to the ImageView
            // as usual; the listener only toggles the spinner. SOURCE caches the original file
            // data on disk.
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

            // "0" marks an unlocked effect
            if (config.lockStates[position].equalsIgnoreCase("0"))
                holder.border.setVisibility(View.GONE);
            else
                holder.border.setVisibility(View.VISIBLE);
        }

        // Checked for every position, including 0, so a recycled holder never keeps a stale
        // highlight.
        if (selectedIndex == position)
            holder.selectImage.setVisibility(View.VISIBLE);
        else
            holder.selectImage.setVisibility(View.GONE);

        holder.mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lock state is read at tap time, not bind time, so a change in lockStates applies
                // on the next tap even without a rebind. Position 0 also goes through this check.
                // A pick notifies the listener first, then moves the highlight.
                if (config.lockStates[position].equalsIgnoreCase("0")){
                    listener.onSelect(position);
                    setSelected(position);
                }
                else{
                    listener.onLocked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
