/*
 * Tests GalleryActivity against Media, a fake content provider registered under the "media"
 * authority that answers queries from an in-memory row list. The tests check the album and photo
 * grids for contents, switching and back handling. They also check that every cursor handed out
 * gets closed and that tapping a photo starts CropActivity with the file's URI. open resets the
 * fake data, registers the provider and idles the looper before each test.
 */
package com.bramerel.repeat.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Rows and handed-out cursors are static because the framework creates the provider instance
     * itself. open clears them so that tests do not see each other's data.
     */
    public static class Media extends ContentProvider {
        static List<Object[]> rows = new ArrayList<>();
        static List<Cursor> given = new ArrayList<>();
        /**
         * Column order of each stored row: a query's projection is mapped through this list to
         * pick values from the row.
         */
        static final List<String> COLS = Arrays.asList("bucket_id", "bucket_display_name", "_data", "_id");

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (Object[] r : rows) {
                // Any selection other than the exact bucket-name clause drops every row. So only
                // unfiltered queries and queries for one album by name return data; for "Cam", the
                // argument match keeps both Cam rows.
                if (s != null && !(s.equals("bucket_display_name = ?") && r[1].equals(a[0]))) continue;
                Object[] v = new Object[p.length];
                for (int i = 0; i < p.length; i++) v[i] = r[COLS.indexOf(p[i])];
                c.addRow(v);
            }
            // Every cursor is recorded so that the tests can later assert each one was closed.
            given.add(c);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes b as a PNG into the app's files folder, or an empty file when b is null, for tests
     * that need an unreadable photo.
     */
    static File png(String name, Bitmap b) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (b != null) b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    File shot;

    GalleryActivity open(boolean withRows) throws Exception {
        Media.rows.clear();
        Media.given.clear();
        Robolectric.setupContentProvider(Media.class, "media");
        if (withRows) {
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            shot = png("s.png", b);
            // Four rows: two files in bucket 1 "Cam", one in "Shots", and an empty file in "Void"
            // that the album list is expected to leave out. The loop stores each path as text and
            // the row index as _id.
            Object[][] r = {{1, "Cam", png("c1.png", b)}, {2, "Shots", shot}, {3, "Void", png("e.png", null)}, {1, "Cam", png("c2.png", b)}};
            for (int i = 0; i < r.length; i++) Media.rows.add(new Object[]{r[i][0], r[i][1], r[i][2].toString(), i});
        }
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void tap(GalleryActivity a, int grid, int position) {
        RecyclerView r = a.findViewById(grid);
        r.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumsSkipEmptyFilesOpenAnAlbumAndGoBack() throws Exception {
        GalleryActivity a = open(true);
        RecyclerView albums = a.findViewById(R.id.recyclerView), photos = a.findViewById(R.id.recyclerView2);
        // The empty "Void" file must not produce a third album.
        assertEquals(2, albums.getAdapter().getItemCount());
        tap(a, R.id.recyclerView, 0);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(3, photos.getAdapter().getItemCount());
        a.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        assertFalse(a.isFinishing());
        // Album 1 opens "Shots"; the first back press then returns to the albums and the second
        // finishes the activity.
        tap(a, R.id.recyclerView, 1);
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Three queries are expected, the album list and one per opened album, and all must be
        // closed by the time the activity finishes.
        assertEquals(3, Media.given.size());
        for (Cursor c : Media.given) assertTrue(c.isClosed());
    }

    @Test
    public void tappingAPhotoOpensCropWithItsUri() throws Exception {
        GalleryActivity a = open(true);
        tap(a, R.id.recyclerView, 1);
        tap(a, R.id.recyclerView2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        // Album 1 is "Shots", whose only photo is shot, so the crop screen must get that file's
        // URI.
        assertEquals(Uri.fromFile(shot), next.getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noImagesShowsAToast() throws Exception {
        open(false);
        // With no rows the provider returns empty cursors, and the activity is expected to show a
        // toast instead of albums.
        assertEquals("No Image file available", ShadowToast.getTextOfLatestToast());
    }
}
