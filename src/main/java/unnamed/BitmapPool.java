package unnamed;

import android.graphics.Bitmap;

/**
 * How bitmaps are kept for reuse: put one, get one back that fits the attributes asked for, and
 * take out the least recently used one when the pool must shrink.
 */
public interface BitmapPool {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    int getSize(Bitmap bitmap);

    String logBitmap(Bitmap bitmap);

    String logBitmap(int width, int height, Bitmap.Config config);
}
