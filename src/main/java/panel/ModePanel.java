/*
 * Lists the six blend modes as tiles and passes the tapped one to the Callback. Tile i shows the
 * asset named after MODES[i], such as "MULTIPLY.png" for i = 1. A tap on that tile sends MODES[i],
 * so the array order fixes both the strip order and the mode each tile applies.
 */
package panel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;

import app.adapter.EffectListAdapter;

import java.util.ArrayList;

/**
 * The MODE tab: the PorterDuff modes that the overlay is blended in.
 */
public class ModePanel extends StripPanel implements EffectListAdapter.EffectSelectListener {

    public interface Callback {
        void setBlendMode(PorterDuff.Mode mode);
    }

    static final PorterDuff.Mode[] MODES = {PorterDuff.Mode.ADD, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN,
            PorterDuff.Mode.OVERLAY, PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN};

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    RecyclerView.Adapter createAdapter(Context context) {
        ArrayList<String> tiles = new ArrayList<>();
        for (PorterDuff.Mode mode : MODES) {
            tiles.add("file:///android_asset/mode/" + mode.name() + ".png");
        }
        return new EffectListAdapter(context, tiles, this);
    }

    @Override
    public void onSelect(int index) {
        // The index must lie in 0..5, the range of tiles built from MODES.
        callback.setBlendMode(MODES[index]);
    }
}
