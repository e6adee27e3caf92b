/*
 * Shows a list of in-memory bitmaps as square tiles and reports taps by index to a
 * BitmapClickListener. The constructor keeps the caller's list and listener. Each view holder
 * sizes its tile from the screen dimensions held in the shared AppConfig. onBindViewHolder sets
 * the bitmap at the given position and wires the tap. The list is stored by reference, so changes
 * the caller makes to it appear after a RecyclerView notify call.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bramerel.repeat.gif.R;

import common.AppConfig;

import java.util.ArrayList;

public class BitmapListAdapter extends RecyclerView.Adapter<BitmapListAdapter.BitmapViewHolder> {

    Context context;
    AppConfig config;
    ArrayList<Bitmap> bitmaps;
    BitmapClickListener listener;

    public interface BitmapClickListener{
        void onItemClick(int index);
    }

    public BitmapListAdapter(Context context, ArrayList<Bitmap> bitmaps, BitmapClickListener listener){
        this.config = AppConfig.getInstance();
        this.context = context;
        this.bitmaps = bitmaps;
        this.listener = listener;
    }

    public class BitmapViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mainFrame;
        ImageView mainImage;
        ProgressBar progressBar;

        public BitmapViewHolder(View v){
            super(v);
            mainFrame = v.findViewById(R.id.main_frame);
            mainImage = v.findViewById(R.id.main_image);
            progressBar = v.findViewById(R.id.main_progress);

            mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tile side is half the screen width minus 2/1280 of the screen height; multiplication
            // happens before integer division, so on a 720x1280 screen size is 360 - 2 = 358 and
            // each margin below is 1 pixel, leaving room for two tiles per row with their side
            // margins.
            int size = config.screenWidth / 2 - config.screenHeight * 2 / 1280;
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(size, size);
            params0.bottomMargin = config.screenHeight * 1 / 1280;
            params0.leftMargin = config.screenHeight * 1 / 1280;
            params0.rightMargin = config.screenHeight * 1 / 1280;

            mainFrame.setLayoutParams(params0);
        }
    }

    @Override
    public BitmapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list, parent, false);

        return new BitmapViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BitmapViewHolder holder, final int position) {

        // The bitmap is already in memory, so it is set directly without a loader and the progress
        // bar is never touched.
        holder.mainImage.setImageBitmap(bitmaps.get(position));

        holder.mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
