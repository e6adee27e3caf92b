/*
 * Builds one tile per entry of AppConfig's shapes list and hands the tapped index straight to the
 * Callback. The tile count is read when the adapter is created, so a later change to the list
 * shows only in a strip built afterwards.
 */
package panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.adapter.EffectListAdapter;
import common.AppConfig;

import java.util.ArrayList;

/**
 * The SHAPE tab: one tile per shape of AppConfig's shapes.
 */
public class ShapePanel extends StripPanel implements EffectListAdapter.EffectSelectListener {

    public interface Callback {
        void onShapeSelected(int index);
    }

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    RecyclerView.Adapter createAdapter(Context context) {
        ArrayList<String> tiles = new ArrayList<>();
        for (int i = 0; i < AppConfig.getInstance().shapes.size(); i++) {
            // Tiles are named by position only, so the third shape's tile is "shape/2.png".
            tiles.add("file:///android_asset/shape/" + i + ".png");
        }
        return new EffectListAdapter(context, tiles, this);
    }

    @Override
    public void onSelect(int index) {
        callback.onShapeSelected(index);
    }
}
