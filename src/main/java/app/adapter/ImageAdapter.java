/*
 * Feeds a ViewPager one ImageView per file path, with Glide filling each view from a local file.
 * The view is also the page key: instantiateItem adds and returns it, isViewFromObject compares by
 * identity and destroyItem removes it.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per saved file, loaded with Glide.
 */
public class ImageAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> paths;

    public ImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.addView(imageView);
        // Glide fills the view later, so the still empty view is already in the container and is
        // returned at once; the picture appears when loading finishes.
        Glide.with(context).load(new File(paths.get(position))).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
