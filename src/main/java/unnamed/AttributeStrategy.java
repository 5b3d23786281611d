/*
 * Pools bitmaps keyed by exact width, height and config. put and get each build a Key from keyPool
 * with those three values and hand it to groupedMap, so a get only matches bitmaps stored with the
 * same three values. removeLast delegates to groupedMap, and the logging methods and toString
 * render sizes through describeDimensions.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;

public class AttributeStrategy implements BitmapPool 
{
    public final KeyPool keyPool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();

    @Override
    public void put(Bitmap bitmap) 
    {
        // The key is taken from the shared keyPool and handed to groupedMap. Equality is by value,
        // so the key a later get builds for the same size and config equals the one stored here.
        Key key = keyPool.obtainKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) 
    {
        Key key = keyPool.obtainKey(width, height, config);

        return groupedMap.get(key);
    }

    @Override
    public Bitmap removeLast() 
    {
        return groupedMap.removeLast();
    }

    @Override
    public int getSize(Bitmap bitmap) 
    {
        // The size comes from the bitmap's own byte count through Glide's Util, not from the key.
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String logBitmap(Bitmap bitmap) 
    {
        return describeBitmap(bitmap);
    }

    @Override
    public String logBitmap(int width, int height, Bitmap.Config config) 
    {
        return describeDimensions(width, height, config);
    }

    @Override
    public String toString() 
    {
        return "AttributeStrategy:\n  " + groupedMap;
    }

    public static String describeBitmap(Bitmap bitmap) 
    {
        return describeDimensions(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    public static String describeDimensions(int width, int height, Bitmap.Config config) 
    {
        // For 100, 50 and ARGB_8888 this yields "[100x50], ARGB_8888".
        return "[" + width + "x" + height + "], " + config;
    }

    @VisibleForTesting
    public static class KeyPool extends ObjectPool<Key> 
    {
        @Override
        public Key create() 
        {
            return new Key(this);
        }

        /**
         * Takes a Key through acquire, whose new instances come from create, and overwrites all
         * three fields so a reused Key carries no stale values.
         */
        public Key obtainKey(int width, int height, Bitmap.Config config) 
        {
            Key result = acquire();

            result.setDimensions(width, height, config);

            return result;
        }
    }

    @VisibleForTesting
    public static class Key implements Poolable 
    {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key(KeyPool pool) 
        {
            this.pool = pool;
        }

        public void setDimensions(int width, int height, Bitmap.Config config) 
        {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object other) 
        {
            if (other instanceof Key) 
            {
                Key otherKey = (Key) other;

                // config is compared by reference, which works for enum constants. Two keys are
                // equal only when all three fields agree.
                return width == otherKey.width && height == otherKey.height && config == otherKey.config;
            }
            return false;
        }

        @Override
        public int hashCode() 
        {
            int result = width;

            result = 31 * result + height;
            // A null config hashes as 0, so width 100, height 50 and no config give 31 * 100 + 50
            // = 3150.
            result = 31 * result + (config != null ? config.hashCode() : 0);

            return result;
        }

        @Override
        public String toString() 
        {
            return describeDimensions(width, height, config);
        }

        @Override
        public void offer() 
        {
            // Hands this Key back to the KeyPool that created it.
            pool.release(this);
        }
    }
}
