/*
 * Sets RESULT_OK in onCreate, before any way out, so back and the up arrow both hand the same
 * result to the starting activity. The picture comes from the PATH extra as a local file loaded by
 * Glide; a missing extra makes new File throw.
 */
package com.bramerel.repeat.gif;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import common.AppConfig;

import java.io.File;

/**
 * Shows the saved file of the PATH extra; a GIF animates. Leaving returns RESULT_OK.
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView image = findViewById(R.id.main_image);
        Glide.with(this).load(new File(getIntent().getStringExtra("PATH"))).into(image);
        setResult(RESULT_OK);
        AppConfig.getInstance().applyToolbar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
