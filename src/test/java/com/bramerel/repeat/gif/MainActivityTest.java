package com.bramerel.repeat.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import task.SaveTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsSavedFilesNewestFirstAndOpensGallery() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File folder = SaveTask.getSaveFolder(activity);
        File old = new File(folder, "a.png");
        new FileOutputStream(old).close();
        old.setLastModified(1000);
        File recent = new File(folder, "b.gif");
        new FileOutputStream(recent).close();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recent.getAbsolutePath(), AppConfig.getInstance().imagePaths.get(0));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        activity.findViewById(R.id.gallery).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }
}
