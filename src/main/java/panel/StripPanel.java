/*
 * Base fragment for the editor's tile strips: it builds a horizontal RecyclerView in code and asks
 * the subclass for an adapter each time the view is created.
 */
package panel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel of the editor: one horizontal strip of tiles.
 */
abstract class StripPanel extends Fragment {

    abstract RecyclerView.Adapter createAdapter(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView strip = new RecyclerView(getContext());
        strip.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // createAdapter runs on every view creation, so subclasses that keep the adapter in a
        // field always hold the one currently on screen.
        strip.setAdapter(createAdapter(getContext()));
        return strip;
    }
}
