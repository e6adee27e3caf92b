/*
 * Fills the filter strip with nine tiles and turns tile taps into calls on a Callback. Row 0
 * clears the overlay, rows 1 to 8 load the matching asset image, and a tap that the adapter
 * reports as locked asks for an unlock instead. setCallback must run before any tile is tapped,
 * because both listener methods call the callback without a null check.
 */
package panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.adapter.EffectAdapter;

import java.util.ArrayList;

/**
 * The FILTER tab: the "no effect" tile, then the overlay effects, the locked ones marked.
 */
public class FilterPanel extends StripPanel implements EffectAdapter.EffectActionListener {

    public interface Callback {
        void loadOverlayImage(String path);

        void resetOverlay(int index);

        void showUnlockDialog(int index);
    }

    Callback callback;
    EffectAdapter adapter;
    ArrayList<String> effects = new ArrayList<>();

    public FilterPanel() {
        // Row 0 is the "no effect" tile, whose path is never read.
        effects.add("");
        for (int i = 1; i <= 8; i++) {
            effects.add("file:///android_asset/effect/" + i + ".png");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    RecyclerView.Adapter createAdapter(Context context) {
        adapter = new EffectAdapter(context, effects, this);
        return adapter;
    }

    /**
     * Redraws the tiles after a lock state changed.
     */
    public void refreshLockState() {
        // The adapter stays null until the strip's view has been created, so a lock change that
        // arrives earlier is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelect(int index) {
        // Row 0 has no image behind it, so it resets the overlay instead of loading a path.
        if (index == 0) {
            callback.resetOverlay(index);
        } else {
            callback.loadOverlayImage(effects.get(index));
        }
    }

    @Override
    public void onLocked(int index) {
        callback.showUnlockDialog(index);
    }
}
