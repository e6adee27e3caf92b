/*
 * Home screen: a button that opens GalleryActivity and a two-column grid of the files in
 * SaveTask's save folder, newest first. loadImages rebuilds AppConfig.imagePaths and a fresh
 * ImagePreviewAdapter on every onResume and after every delete. Preview and delete callbacks get
 * an index into that shared list: preview passes it to PagerActivity as INDEX, delete removes the
 * file and reloads.
 */
package com.bramerel.repeat.gif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.adapter.ImagePreviewAdapter;
import common.AppConfig;
import task.SaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The start: a way to the gallery and a grid of the saved pictures, newest first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ImagePreviewAdapter.ImageActionListener {

    AppConfig settings = AppConfig.getInstance();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.gallery).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        settings.applyToolbar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, picks up files that other screens saved while this
        // one was hidden.
        loadImages();
    }

    private void loadImages() {
        File[] files = SaveTask.getSaveFolder(this).listFiles();
        // Newest first because compare(b, a) puts the larger timestamp ahead, e.g. files modified
        // at 300 and 100 come out as 300, 100.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // A new list replaces the old one rather than clearing it, so an adapter still holding the
        // old list keeps its contents; the new adapter below gets this one.
        settings.imagePaths = new ArrayList<>();
        for (File file : files) {
            settings.imagePaths.add(file.getAbsolutePath());
        }
        recyclerView.setAdapter(new ImagePreviewAdapter(this, settings.imagePaths, this));
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    @Override
    public void onPreview(int index) {
        Intent intent = new Intent(this, PagerActivity.class);
        intent.putExtra("INDEX", index);
        startActivity(intent);
    }

    @Override
    public void onDelete(int index) {
        // The index refers to the list from the last loadImages, and the reload that follows
        // rebuilds it without the deleted file.
        new File(settings.imagePaths.get(index)).delete();
        loadImages();
    }
}
