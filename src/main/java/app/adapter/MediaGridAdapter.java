/*
 * Shows media folders as a two-column grid, each cell a square thumbnail loaded from the item's
 * path with its bucket name written beneath it. Items whose bucketName equals a marker string
 * become native ad slots in place of both image and title. The holder sizes the image, title row
 * and ad container from the screen dimensions in AppConfig. Each bind shows either the ad
 * container or the image-and-title pair. Thumbnail taps reach MediaClickListener by position when
 * a listener was given.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

    Context context;
    AppConfig config;
    ArrayList<MediaItem> items;
    MediaClickListener listener;

    public interface MediaClickListener{
        void onItemClick(int index);
    }

    public MediaGridAdapter(Context context, ArrayList<MediaItem> items, MediaClickListener listener){
        this.config = AppConfig.getInstance();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mainFrame;
        ImageView thumbImage;
        ProgressBar progressBar;
        TextView titleText;
        FrameLayout adBar;

        public MediaViewHolder(View v){
            super(v);
            mainFrame = v.findViewById(R.id.main_frame);
            thumbImage = v.findViewById(R.id.main_image);
            progressBar = v.findViewById(R.id.main_progress);
            titleText = v.findViewById(R.id.main_text);
            adBar = v.findViewById(R.id.adbar);
            titleText.setVisibility(View.VISIBLE);
            // Text size is set in raw pixels scaled to screen width: 720 * 28 / 720 = 28 px on a
            // 720-wide screen.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 28 / 720);
            titleText.setTypeface(config.typeface);

            thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 358 pixels on a 720x1280 screen (360 - 2), with 1-pixel margins on all sides.
            int size = config.screenWidth / 2 - config.screenHeight * 2 / 1280;
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(size, size);
            params0.topMargin = config.screenHeight * 1 / 1280;
            params0.leftMargin = config.screenHeight * 1 / 1280;
            params0.rightMargin = config.screenHeight * 1 / 1280;
            params0.bottomMargin = config.screenHeight * 1 / 1280;
            mainFrame.setLayoutParams(params0);

            // The title row is 80 pixels tall on a 1280-tall screen and as wide as the image. It
            // has no top margin, so it sits right under the image frame's 1-pixel bottom margin.
            int height = config.screenHeight * 80 / 1280;
            LinearLayout.LayoutParams params01 = new LinearLayout.LayoutParams(size, height);
            params01.bottomMargin = config.screenHeight * 1 / 1280;
            params01.leftMargin = config.screenHeight * 1 / 1280;
            params01.rightMargin = config.screenHeight * 1 / 1280;
            titleText.setLayoutParams(params01);

            // the ad slot covers the image and the title below it
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size + height);
            params.topMargin = config.screenHeight * 1 / 1280;
            params.bottomMargin = config.screenHeight * 1 / 1280;
            params.leftMargin = config.screenHeight * 1 / 1280;
            params.rightMargin = config.screenHeight * 1 / 1280;
            adBar.setLayoutParams(params);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list, parent, false);

        return new MediaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, final int position) {

        // bucketName must be non-null for every item, since equals is called on it.
        String title = items.get(position).bucketName;

        // entries with this marker title hold a native ad slot
        if (title.equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")){
            holder.adBar.setVisibility(View.VISIBLE);
            holder.mainFrame.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);

            // The title is hidden as well because the ad container already spans the title row's
            // height.
            AdManager.getInstance().showNativeAd(context, holder.adBar, R.layout.native_browse);
        }
        else{

            holder.adBar.setVisibility(View.GONE);
            holder.mainFrame.setVisibility(View.VISIBLE);
            // All three visibilities are set in both branches because a holder that last showed an
            // ad may be reused for a folder, and the reverse.
            holder.titleText.setVisibility(View.VISIBLE);

            Glide.with(context).load(new File(items.get(position).path)).asBitmap().placeholder(R.drawable.empty_photo).into(holder.thumbImage);
            holder.titleText.setText(items.get(position).bucketName);

            holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Of the adapters here, only this tap handler checks for a null listener; with
                    // null, thumbnail taps do nothing.
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
