/*
 * Tests MainActivity's list of saved outputs. Files in the save folder are shown newest first by
 * modification time, the gallery button opens GalleryActivity, and tapping a tile opens
 * PagerActivity at that position. A tile's delete button must remove both the file and its tile.
 * Each test builds one activity only to get a Context for the folder, writes files, then builds a
 * second activity so its list includes them.
 */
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

    /**
     * Creates an empty file with a set modification time, so the tests fix the order with explicit
     * times.
     */
    static File write(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsSavedFilesNewestFirstOpensGalleryAndPager() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File folder = SaveTask.getSaveFolder(activity);
        write(folder, "a.png", 1000);
        File recent = write(folder, "b.gif", 5000);
        // The second activity scans the folder after the files exist, and idling runs any posted
        // loading.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // b.gif at 5000 is newer than a.png at 1000, so it comes first.
        assertEquals(recent.getAbsolutePath(), AppConfig.getInstance().imagePaths.get(0));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.gallery).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_frame).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), next.getComponent().getClassName());
        // Tile position 1 must be passed on as INDEX.
        assertEquals(1, next.getIntExtra("INDEX", -1));
    }

    @Test
    public void deleteRemovesTheFileFromDiskAndGrid() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File folder = SaveTask.getSaveFolder(activity);
        File kept = write(folder, "c.png", 1000);
        File gone = write(folder, "d.png", 5000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Position 0 is d.png, the newer file, so it is the one deleted and c.png then moves to
        // the front.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(kept.getAbsolutePath(), AppConfig.getInstance().imagePaths.get(0));
    }
}
