/*
 * Two passes over the same Uri: the first reads only the size, the second decodes with the largest
 * power-of-two sample size that still leaves the long side at least maxSide, and a final scale
 * brings an oversize result down to maxSide. Both streams are closed by try-with-resources.
 */
package helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image so that its longer side is at most maxSide: sampled down on decode, then scaled
 * to size.
 */
public class BitmapLoader {

    public static Bitmap load(ContentResolver resolver, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // E.g. long side 4000 with maxSide 1000: 4000/2 and 4000/4 are still at least 1000 but
        // 4000/8 is not, so the sample size stops at 4, the decode is 1000 long and no scaling
        // follows.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }
}
