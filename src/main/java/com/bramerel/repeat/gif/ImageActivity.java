/*
 * Shows the frame bitmaps held in AppConfig in a two-column grid and opens BitmapActivity for the
 * tapped one. The grid reads settings.bitmaps directly, so that list must be filled before this
 * screen starts. The tapped frame travels only as its index in the INDEX extra, which means
 * something only against that same shared list.
 */
package com.bramerel.repeat.gif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.adapter.BitmapListAdapter;
import common.AppConfig;

/**
 * Every frame of the animation in a two-column grid; a tap opens that frame in BitmapActivity.
 */
public class ImageActivity extends AppCompatActivity implements BitmapListAdapter.BitmapClickListener {

    AppConfig settings = AppConfig.getInstance();

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just made the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Frames");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new BitmapListAdapter(this, settings.bitmaps, this));
        // Runs after the title is set, since applyToolbar only reaches views that are already
        // children of the toolbar.
        settings.applyToolbar(toolbar);
    }

    @Override
    public void onItemClick(int index) {
        Intent intent = new Intent(this, BitmapActivity.class);
        intent.putExtra("INDEX", index);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this screen, going back to the one that started it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
