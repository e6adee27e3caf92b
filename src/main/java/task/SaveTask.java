/*
 * Compresses one bitmap to PNG on a background thread and reports the path or a failure on the UI
 * thread. getSaveFolder is also the folder GifSaveTask writes into, so both kinds of output land
 * side by side.
 */
package task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.bramerel.repeat.gif.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes one frame as a PNG into the save folder, then reports its path.
 */
public class SaveTask extends AsyncTask<Void, Void, String> {

    public interface SaveCallback {
        void onImageSaved(String path);

        void onSaveFailed();
    }

    Activity activity;
    Bitmap bitmap;
    SaveCallback callback;

    public SaveTask(Activity activity, Bitmap bitmap, SaveCallback callback) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    /**
     * The folder that saved GIFs and frames go to: external storage / app_name.
     */
    public static File getSaveFolder(Context context) {
        // The result of mkdirs is ignored. If a plain file occupies this path, the folder is
        // returned anyway, the later FileOutputStream throws, and doInBackground turns that into
        // null.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    @Override
    protected String doInBackground(Void... params) {
        File file = new File(getSaveFolder(activity), "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. A false return from compress
            // gives null, just as an exception does.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            callback.onImageSaved(path);
        } else {
            callback.onSaveFailed();
        }
    }
}
