/*
 * Encodes a list of bitmaps into an animated GIF on a background thread and reports the result on
 * the UI thread. doInBackground returns the file's absolute path or null, and onPostExecute turns
 * that into onGifSaved or onSaveFailed. The file goes into SaveTask's shared folder under a name
 * built from a millisecond timestamp.
 */
package task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the frames as one looping GIF into the save folder, then reports its path.
 */
public class GifSaveTask extends AsyncTask<String, Void, String> {

    public interface SaveCallback {
        void onGifSaved(String path);

        void onSaveFailed();
    }

    Activity activity;
    ArrayList<Bitmap> frames;
    SaveCallback callback;

    public GifSaveTask(Activity activity, ArrayList<Bitmap> frames, SaveCallback callback) {
        this.activity = activity;
        this.frames = frames;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute arguments are not read; the file name comes from the clock.
        File file = new File(SaveTask.getSaveFolder(activity), "GIF_" + System.currentTimeMillis() + ".gif");
        // Try-with-resources closes the stream even when encoding throws. Any exception, such as
        // one from a missing folder, yields null and so onSaveFailed.
        try (OutputStream out = new FileOutputStream(file)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            // Loops forever, one frame per polygon animation step.
            encoder.setRepeat(0);
            // The delay is in milliseconds, so 40 gives 25 frames per second.
            encoder.setDelay(40);
            for (Bitmap frame : frames) {
                encoder.addFrame(frame);
            }
            // finish returning false also maps to null and so to failure.
            return encoder.finish() ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            callback.onGifSaved(path);
        } else {
            callback.onSaveFailed();
        }
    }
}
