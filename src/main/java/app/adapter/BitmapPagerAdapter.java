/*
 * Feeds a ViewPager one ImageView per bitmap in the list, in list order. instantiateItem adds the
 * new view to the container and returns that same view as the page key, so isViewFromObject
 * compares by identity and destroyItem removes exactly that view.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page per bitmap already in memory.
 */
public class BitmapPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Kept as passed in, not copied; getCount and instantiateItem read it live, so every position
     * asked for must stay below its current size.
     */
    ArrayList<Bitmap> bitmaps;

    public BitmapPagerAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmaps.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
